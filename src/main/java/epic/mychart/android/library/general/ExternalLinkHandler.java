package epic.mychart.android.library.general;

import android.content.Context;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.session.IPEPatient;

/**
 * Opens an app link (epichttp://&lt;mode&gt;?&lt;parameters&gt;) that a web page leads to.
 */
public class ExternalLinkHandler {
    /**
     * @param patient the patient whose feature opens; null for the one in view
     */
    public static void handle(Context context, String link, IPEPatient patient) {
        IDeepLinkComponentAPI deepLinks = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        // With no deep-link component registered, the link is ignored.
        if (deepLinks != null) {
            deepLinks.launchDeepLink(context, patient, link, null);
        }
    }
}
