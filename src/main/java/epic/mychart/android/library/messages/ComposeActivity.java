/*
 * Gates and builds the compose screen for a medical-advice message. canCompose asks the messages
 * component whether the patient in view may compose. makeIntent wraps a web view of the
 * medicaladvice page, with the recipient ids and subject as page parameters, in the component
 * host's intent. makeIntent itself checks no access, so callers run canCompose first when that
 * matters.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IMessagesComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The page where the patient writes a medical-advice message.
 */
public final class ComposeActivity {
    /**
     * Only static members, so there are no instances.
     */
    private ComposeActivity() {
    }

    /**
     * True when the patient in view may write messages.
     */
    public static boolean canCompose() {
        IMessagesComponentAPI messages = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Messages, IMessagesComponentAPI.class);
        PatientContext patientContext = AppUtils.getPatientContext();
        // A missing messages component or a missing patient context counts as not allowed rather
        // than failing.
        return messages != null && patientContext != null
                && messages.checkComposeAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * The compose page addressed to the recipients, with the subject, on the organization's website.
     */
    public static Intent makeIntent(Context context, List<MessageRecipient> recipients, String subject, OrganizationInfo organization) {
        // The same patient context is passed as both context arguments of the web args further
        // down.
        PatientContext patientContext = AppUtils.getPatientContext();
        List<String> ids = new ArrayList<>();
        for (MessageRecipient recipient : recipients) {
            ids.add(recipient.getId());
        }
        ArrayList<Parameter> parameters = new ArrayList<>();
        // The recipient ids become one comma-joined value: ids 12 and 34 give provRecip=12,34, and
        // an empty list gives an empty value.
        parameters.add(new Parameter("provRecip", TextUtils.join(",", ids)));
        parameters.add(new Parameter("subject", subject));
        PEOrganizationInfo org = null;
        // Only an organization marked external is passed on. For a null organization, a
        // non-external one, or one whose isExternal is null, org stays null.
        if (organization != null && Boolean.TRUE.equals(organization.isExternal())) {
            // Only the organization id is filled in; the other fields are empty or zero, and the
            // last flag is true.
            org = new PEOrganizationInfo(organization.getOrganizationId(), "", "", 0, true);
        }
        MyChartWebArgs args = new MyChartWebArgs(patientContext, patientContext, "medicaladvice", parameters, org);
        // The fragment is built only for its argument bundle, which goes into the host intent
        // together with the fragment class.
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(args, null, null, MyChartWebViewFragment.ButtonStyle.CLOSE, true);
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }
}
