package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AppUtils2;
import epic.mychart.android.library.utilities.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's visits.
 */
public class AppointmentsHelper {
    /**
     * True when a patient is in view, so that their visits can be shown.
     */
    public static boolean isReady() {
        return AppUtils2.getPatientContext() != null;
    }

    /**
     * The visit's details page (web mode "visitdetails"), or null without a patient in view.
     *
     * @param csnEncrypted  the CSN is the encrypted one (sent as eCSN)
     * @param organization  the organization holding the visit; null for the server's own
     * @param dat           the visit's DAT, or null
     * @param refreshAlerts refresh the patient's alerts when the page closes
     */
    public static Intent createVisitIntent(Context context, String csn, boolean csnEncrypted, OrganizationInfo organization,
                                           String dat, boolean refreshAlerts) {
        PatientContext patientContext = AppUtils2.getPatientContext();
        if (patientContext == null) {
            return null;
        }
        List<Parameter> parameters = new ArrayList<>();
        parameters.add(new Parameter(csnEncrypted ? "eCSN" : "csn", csn));
        if (!StringChecks.isEmpty(dat)) {
            parameters.add(new Parameter("dat", dat));
        }
        PEOrganizationInfo organizationInfo = organization == null ? null
                : new PEOrganizationInfo(organization.getOrganizationId(), "", "", 0, organization.isH2g());
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "visitdetails", parameters, organizationInfo);
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(webArgs, null,
                CustomStrings.lookupString(context, CustomStrings.StringType.AppointmentsTitle), MyChartWebViewFragment.ButtonStyle.CLOSE, refreshAlerts);
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }
}
