package epic.mychart.android.library.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's links to its features, {@code epichttp://<mode>?<parameters>}: each opens the
 * feature's page, a {@link MyChartWebViewFragment} for that mode, in a {@link ComponentActivity}.
 */
public class DeepLinkComponentAPI implements IDeepLinkComponentAPI {
    private static final String SCHEME = "epichttp";
    private static final String EXTRA_QUERY_PARAMETERS = "queryparameters";

    @Override
    public String buildDeepLink(String mode, HashMap<String, String> parameters) {
        // The HashMap form only delegates.
        return buildDeepLinkUrl(mode, parameters);
    }

    @Override
    public String buildDeepLinkUrl(String mode, Map<String, String> parameters) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(mode);
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * @param patient        the patient whose page it is; null for the session's current patient
     * @param organizationId the organization whose website shows the page; blank or the session's
     *                       own for that one
     */
    @Override
    public void launchDeepLink(Context context, IPEPatient patient, String link, String organizationId) {
        Intent intent = getDeepLinkIntent(link, patient, context);
        if (intent == null) {
            return;
        }
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        // The organization is added only when it is given and differs from the current one. When
        // it is blank or matches, or there is no current organization, the session's own website
        // is used.
        if (!StringUtils.isBlank(organizationId) && current != null && current.getOrganization() != null
                && !organizationId.equals(current.getOrganization().getOrganizationId())) {
            ArrayList<Parameter> query = new ArrayList<>();
            query.add(new Parameter("h2g_org_id", organizationId));
            // This goes on the intent as an extra, not into the fragment arguments.
            intent.putParcelableArrayListExtra(EXTRA_QUERY_PARAMETERS, query);
        }
        if (!(context instanceof Activity)) {
            // NEW_TASK is needed when starting from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent showing the link's page for the person, who must be a patient of the session (or
     * null for the current one); null for a link that is not the app's or without a signed-in user.
     */
    @Override
    public Intent getDeepLinkIntent(String link, IPEPerson person, Context context) {
        Uri uri = link == null ? null : Uri.parse(link);
        OrganizationContext current = ContextProvider.getInstance().getCurrentContext();
        // The scheme is matched in any case. Links with no host, and sessions without a signed-in
        // user, give null.
        if (uri == null || !SCHEME.equalsIgnoreCase(uri.getScheme()) || StringUtils.isBlank(uri.getHost())
                || !(current instanceof UserContext)) {
            return null;
        }
        UserContext user = (UserContext) current;
        PatientContext patientContext;
        if (person instanceof IPEPatient) {
            // A patient gets a context under the signed-in user. Any other person falls back to
            // the current patient.
            patientContext = ContextProvider.getInstance().getPatientContext(user.getOrganization(), user.getUser(), (IPEPatient) person);
        } else if (current instanceof PatientContext) {
            patientContext = (PatientContext) current;
        } else {
            // A null or non-patient person with no current patient gives null.
            return null;
        }
        List<Parameter> parameters = new ArrayList<>();
        // Names come as a set, and getQueryParameter returns the first value, so a repeated
        // parameter keeps only its first value.
        for (String name : uri.getQueryParameterNames()) {
            parameters.add(new Parameter(name, uri.getQueryParameter(name)));
        }
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, uri.getHost(), parameters);
        // There is no title here; the page has a close button.
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(webArgs, null, null, MyChartWebViewFragment.ButtonStyle.CLOSE);
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }
}
