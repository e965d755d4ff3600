package epic.mychart.android.library.springboard;

import android.app.Activity;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A feature the organization defines on its website (an FDI), opened as its page with values
 * from the screen that launches it.
 */
public class CustomFeature {
    public enum FeatureType {
        CONTEXTUAL_FDI
    }

    private String fdiId;
    private boolean encrypted;
    /**
     * Null when the server's type matched no FeatureType.
     */
    private FeatureType featureType;

    public CustomFeature() {
    }

    /**
     * @param encrypted true when the id is the server's encrypted form
     */
    public void setFdiId(String fdiId, boolean encrypted) {
        this.fdiId = fdiId;
        this.encrypted = encrypted;
    }

    public void setFeatureType(FeatureType featureType) {
        this.featureType = featureType;
    }

    /**
     * The type, or null for one the app does not know.
     */
    public FeatureType getFeatureType() {
        return featureType;
    }

    /**
     * Opens the feature's page (epichttp://&lt;type&gt;) with its id and the values, on the
     * organization's website.
     */
    public void launch(Activity activity, List<DynamicArgValue> values, OrganizationInfo organization) {
        IDeepLinkComponentAPI deepLinks = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("fdi", fdiId);
        if (encrypted) {
            // Present only for an encrypted id; the parameter is left out otherwise.
            parameters.put("encrypted", "1");
        }
        for (DynamicArgValue value : values) {
            // Put after fdi and encrypted, so a value named "fdi" or "encrypted" replaces them;
            // among values with the same name the last one wins.
            parameters.put(value.getParameterName(), value.getValue());
        }
        // featureType must be set here. Locale.US keeps the lowercasing independent of the device
        // language: CONTEXTUAL_FDI becomes "contextual_fdi".
        String link = deepLinks.buildDeepLink(featureType.name().toLowerCase(Locale.US), parameters);
        // A null organization passes a null organization id.
        deepLinks.launchDeepLink(activity, null, link, organization == null ? null : organization.getOrganizationId());
    }
}
