/*
 * Builds the intent that opens the patient's visit list as a web page inside ComponentActivity.
 * The fragment is created only for its argument bundle, which ComponentActivity uses to rebuild
 * the fragment from its class name.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.AppUtils;

import java.util.Collections;

/**
 * The list of the patient's visits.
 */
public class VisitListHelper {
    /**
     * The visit list page (web mode "appointments"), or null without a patient in view.
     */
    public static Intent createVisitListIntent(Context context) {
        PatientContext patientContext = AppUtils.getPatientContext();
        // With no patient in view, callers get null and must check for it before starting an
        // activity.
        if (patientContext == null) {
            return null;
        }
        // The same patient context fills both context arguments, and no extra query parameters are
        // passed.
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "appointments", Collections.emptyList());
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(webArgs, null,
                CustomStrings.lookupString(context, CustomStrings.StringType.AppointmentsTitle), MyChartWebViewFragment.ButtonStyle.CLOSE);
        // Only the arguments carry over; the fragment instance built above is discarded.
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }
}
