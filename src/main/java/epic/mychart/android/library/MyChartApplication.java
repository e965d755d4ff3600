/*
 * Sets up process-wide helpers when the application starts, then registers one component API per
 * ComponentAPIKey with the shared ComponentAPIProvider, and last initializes the component
 * registered under Application. The order matters: device and app utilities and the current server
 * are set up before any component exists, and the Application component can only be fetched once
 * registerComponents has run.
 */
package epic.mychart.android.library;

import android.app.Application;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.utilities.DeviceUtil;
import com.brivitra.patientengagement.messages.MessagesComponentAPI;
import com.brivitra.patientengagement.todo.component.ToDoComponentAPI;
import com.brivitra.patientengagement.happeningsoon.HappeningSoonComponent;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;
import com.brivitra.patientengagement.homepage.HomePageComponentAPI;

import epic.mychart.android.library.components.ApplicationComponentAPI;
import epic.mychart.android.library.components.DeepLinkComponentAPI;
import epic.mychart.android.library.components.MyChartRefComponentAPI;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * The app's start: sets up the session's stores and registers every component API the app
 * implements.
 */
public class MyChartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtil.initialize(this);
        AppUtils.initialize(this);
        // Called for its effect of loading the current server; the returned value is not used
        // here.
        WebServer.getCurrentServer(this);
        registerComponents(ComponentAPIProvider.getInstance());
        // Fetched back through the provider rather than kept from registerComponents, so whatever
        // instance is registered under Application is the one initialized with this application.
        ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class).initialize(this);
    }

    /**
     * Each key gets one instance here, on the shared provider that later lookups read.
     */
    private static void registerComponents(ComponentAPIProvider provider) {
        provider.register(ComponentAPIKey.MyChartNow, new MyChartNowComponentAPI());
        provider.register(ComponentAPIKey.HappeningSoon, new HappeningSoonComponent());
        provider.register(ComponentAPIKey.Application, new ApplicationComponentAPI());
        provider.register(ComponentAPIKey.HomePage, new HomePageComponentAPI());
        provider.register(ComponentAPIKey.MyChartRef, new MyChartRefComponentAPI());
        provider.register(ComponentAPIKey.DeepLinkManager, new DeepLinkComponentAPI());
        provider.register(ComponentAPIKey.Messages, new MessagesComponentAPI());
        provider.register(ComponentAPIKey.ToDo, new ToDoComponentAPI());
    }
}
