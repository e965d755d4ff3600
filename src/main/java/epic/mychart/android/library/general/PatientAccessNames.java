package epic.mychart.android.library.general;

import android.content.Context;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Name helpers for PatientAccess.
 */
public final class PatientAccessNames {
    /**
     * Gets the patient name as it should appear in the UI.
     *
     * @param user   The patient.
     * @return The name as it should appear.
     */
    public static String getDisplayName(PatientAccess user) {
        // A non-blank preferred name wins; otherwise the plain name is used.
        String preferredName = user.getPreferredName();
        if (!StringUtils.isBlank(preferredName)) {
            return preferredName;
        }

        return user.getName();
    }

    /**
     * Gets a refused patient's name as it should appear in the UI. If patient has not been refused,
     * then returns an empty string.
     *
     * @param context The application context.
     * @param patient The patient.
     * @param useNickname If true, use the nickname of the patient.
     * @return The patient's name as it should appear.
     */
    public static String getRefusalName(Context context, PatientAccess patient, boolean useNickname) {
        // Non-refused patients get an empty string, so callers can test for emptiness.
        if (!patient.isRefused()) {
            return "";
        }

        // The same format string is used in both branches; only the name passed in differs, and
        // the refusal details come second.
        if (useNickname) {
            return context.getString(R.string.wp_patient_refusal_name, patient.getNickname(), AppUtils.getRefusalDetails(context, patient));
        } else {
            return context.getString(R.string.wp_patient_refusal_name, getDisplayName(patient), AppUtils.getRefusalDetails(context, patient));
        }
    }
}
