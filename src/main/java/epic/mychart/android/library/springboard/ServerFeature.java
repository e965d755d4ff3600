package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.CustomStrings;

import java.util.Collections;

/**
 * Features that are pages of the server's site, each shown for its web mode.
 */
public enum ServerFeature {
    QUICKSCHEDULE(CustomStrings.StringType.QuickScheduleTitle, "quickschedule"),
    WEB_SCHEDULE_APPOINTMENT(CustomStrings.StringType.SchedulingTitle, "scheduling"),
    /** A page named by its link (the fragment argument KEY_GENERIC_LINK). */
    GENERIC_MO_JUMP(null, "genericmojump");

    private final CustomStrings.StringType nameType;
    private final String mode;

    ServerFeature(CustomStrings.StringType nameType, String mode) {
        this.nameType = nameType;
        this.mode = mode;
    }

    public String getName(Context context) {
        // Null nameType falls back to the app's name.
        return nameType == null ? context.getString(R.string.app_name) : CustomStrings.lookupString(context, nameType);
    }

    /**
     * The component host showing the feature's page for the patient.
     */
    public Intent getComponentIntent(Context context, PatientContext patientContext) {
        // The same patient context fills both context arguments. mode picks the site's page.
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, mode, Collections.emptyList());
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(webArgs, null, getName(context), MyChartWebViewFragment.ButtonStyle.CLOSE);
        // The fragment is built only for its arguments; only those go into the intent.
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }
}
