package epic.mychart.android.library;

import android.app.Application;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.utilities.DeviceUtil;
import com.brivitra.patientengagement.happeningsoon.HappeningSoonComponent;
import com.brivitra.patientengagement.mychartnow.MyChartNowComponentAPI;

/**
 * The app's start: registers every component API the app implements.
 */
public class MyChartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtil.initialize(this);
        registerComponents(ComponentAPIProvider.getInstance());
    }

    private static void registerComponents(ComponentAPIProvider provider) {
        provider.register(ComponentAPIKey.MyChartNow, new MyChartNowComponentAPI());
        provider.register(ComponentAPIKey.HappeningSoon, new HappeningSoonComponent());
    }
}
