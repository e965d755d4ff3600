package epic.mychart.android.library.utilities;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPatientIndex;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.UrlProvider;
import com.brivitra.patientengagement.core.webservice.UserAgentProvider;
import com.brivitra.patientengagement.core.webservice.WebProcessorProvider;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.springboard.CustomFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * The current session as the core's contexts see it.
 */
public class AppUtils2 {
    /**
     * The base of the current server's web services.
     */
    public static String getWebServiceUrl() {
        return MyChartManager.getUrlForWebServices();
    }

    /**
     * The types of alert shown over the app's screens: the visits'.
     */
    public static Set<String> getAlertOptions() {
        return Collections.singleton("Appointment");
    }

    /**
     * Drops the features the app cannot open: those of a type it does not know.
     */
    public static void filterFeatures(ArrayList<CustomFeature> features) {
        Iterator<CustomFeature> iterator = features.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFeatureType() == null) {
                iterator.remove();
            }
        }
    }

    public static IPEOrganization getOrganization() {
        OrganizationContext context = ContextProvider.getInstance().getOrganizationContext();
        return context == null ? null : context.getOrganization();
    }

    public static IPEUser getUser() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        return context instanceof UserContext ? ((UserContext) context).getUser() : null;
    }

    /**
     * The context of the patient in view, or null without a session.
     */
    public static PatientContext getPatientContext() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        return context instanceof PatientContext ? (PatientContext) context : null;
    }

    /**
     * The identifier of the patient in view, or null without a session.
     */
    public static String getCurrentIdentifier() {
        PatientContext context = getPatientContext();
        return context == null || context.getPatient() == null ? null : context.getPatient().getIdentifier();
    }

    public static boolean isCareTeamDirectEnabled() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled(AuthenticateResponse.ViewerFeatures.CARETEAM_SCHEDULING.name());
    }

    public static String getOrganizationName() {
        IPEOrganization organization = getOrganization();
        return organization == null ? "" : organization.getName();
    }

    /**
     * A JSON web service of the signed-in user for the patient, at _2016/&lt;patient index&gt;/path;
     * null without a signed-in user.
     */
    public static <T> IWebService<T> createWebService(IPEPatient patient, String path, Class<T> type) {
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        if (!(current instanceof UserContext) || ((UserContext) current).getUser() == null) {
            return null;
        }
        UserContext context = (UserContext) current;
        IPEUser user = context.getUser();
        String url = patient == null ? null : patient.getWebServiceUrl(UrlType.Interconnect);
        if (StringUtils.isBlank(url)) {
            url = user.getWebServiceUrl(UrlType.Interconnect);
        }
        if (StringUtils.isBlank(url)) {
            url = UrlProvider.getInstance().getUrl(UrlType.Interconnect);
        }
        String index = patient instanceof IPEPatientIndex ? "" + ((IPEPatientIndex) patient).getPatientIndex() : "{PatientIndex}";
        IWebService<T> service = new WebService<>(false);
        service.setUrl(url + "_2016/" + index + "/" + path);
        service.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
        service.setAuthorization("MyChart " + user.getToken(TokenType.MyChart));
        service.setRequestProcessor(WebProcessorProvider.getRequestProcessor(RequestFormat.JSON));
        service.setResponseProcessor(WebProcessorProvider.getResponseProcessor(ResponseFormat.JSON, type, context));
        return service;
    }

    /**
     * True when the server can show TIFF documents as a web page.
     */
    public static boolean canPreviewTiff() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled("TIFF_PREVIEW");
    }

    /**
     * True when the patient can message providers of other organizations.
     */
    public static boolean isExternalMessagingSupported() {
        IPEUser user = getUser();
        return user != null && user.isFeatureEnabled("H2G_MESSAGING");
    }
}
