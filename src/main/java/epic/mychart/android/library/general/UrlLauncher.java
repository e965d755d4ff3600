package epic.mychart.android.library.general;

import android.content.Context;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.session.IPEPatient;

import java.util.HashMap;

/**
 * The app's own links (epichttp://&lt;page&gt;?&lt;parameters&gt;), built and opened through the
 * deep-link component.
 */
public class UrlLauncher {
    public static String buildUrl(String page, HashMap<String, String> parameters) {
        // The link's format is left entirely to the deep-link component.
        return deepLinks().buildDeepLink(page, parameters);
    }

    /**
     * Opens the link's page.
     *
     * @param patient the patient whose page it is; null for the one in view
     */
    public static void open(Context context, String url, IPEPatient patient) {
        deepLinks().launchDeepLink(context, patient, url, null);
    }

    private static IDeepLinkComponentAPI deepLinks() {
        // The component is looked up on every call rather than kept, so the one registered at call
        // time is used.
        return ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
    }
}
