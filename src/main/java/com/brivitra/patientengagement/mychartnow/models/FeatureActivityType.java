/*
 * Each constant ties the activity string the server sends to the security point checked for it and
 * to three string resources. enumFromActivity turns the server string into a constant.
 * hasSecurityForEncounter decides whether the bedside patient may use the activity.
 * getTabLabelResId picks the label by whether the switcher is inside the encounter. Custom has a
 * null security point, so it is granted without a check. Schedule also has none but overrides the
 * check.
 */
package com.brivitra.patientengagement.mychartnow.models;

import com.brivitra.patientengagement.core.session.BedsideContext;

import epic.mychart.android.library.R;

/**
 * The activities an encounter can offer, each with the security point that grants it, its name,
 * and its switcher tab labels in the encounter and in the patient context.
 */
public enum FeatureActivityType {
    /**
     * Activity strings are lower case, and security point names can differ from them; for example,
     * Problems checks "ProblemList" and Results checks "TestResults".
     */
    CareTeam("careteam", "CareTeam", R.string.wp_now_activity_name_care_team, R.string.wp_now_tab_label_care_team_inpatient, R.string.wp_now_tab_label_care_team_no_context),
    Education("education", "Education", R.string.wp_now_activity_name_education, R.string.wp_now_tab_label_default_inpatient, R.string.wp_now_tab_label_default_no_context),
    Medications("medications", "Medications", R.string.wp_now_activity_name_medications, R.string.wp_now_tab_label_medications_inpatient, R.string.wp_now_tab_label_medications_no_context),
    Problems("problems", "ProblemList", R.string.wp_now_activity_name_problems, R.string.wp_now_tab_label_problems_list_inpatient, R.string.wp_now_tab_label_problems_list_no_context),
    /**
     * Questionnaires, Schedule and Custom share Education's default tab labels.
     */
    Questionnaires("questionnaires", "Questionnaires", R.string.wp_now_activity_name_questionnaires, R.string.wp_now_tab_label_default_inpatient, R.string.wp_now_tab_label_default_no_context),
    Results("results", "TestResults", R.string.wp_now_activity_name_results, R.string.wp_now_tab_label_test_results_inpatient, R.string.wp_now_tab_label_test_results_no_context),
    /** The bedside schedule is granted unless the patient's security denies it. */
    Schedule("schedule", null, R.string.wp_now_activity_name_schedule, R.string.wp_now_tab_label_default_inpatient, R.string.wp_now_tab_label_default_no_context) {
        @Override
        public boolean hasSecurityForEncounter(BedsideContext context) {
            // A missing patient means no access. Otherwise only holding DENYBEDSIDESCHEDULE blocks
            // Schedule, the reverse of the other constants, where holding the point grants access.
            return context.getPatient() != null && !context.getPatient().hasSecurityPoint("DENYBEDSIDESCHEDULE");
        }
    },
    Custom("custom", null, R.string.wp_now_activity_name_custom, R.string.wp_now_tab_label_default_inpatient, R.string.wp_now_tab_label_default_no_context);

    private final String activity;
    private final String securityPoint;
    private final int nameResId;
    private final int encounterTabResId;
    private final int patientTabResId;

    FeatureActivityType(String activity, String securityPoint, int nameResId, int encounterTabResId, int patientTabResId) {
        this.activity = activity;
        this.securityPoint = securityPoint;
        this.nameResId = nameResId;
        this.encounterTabResId = encounterTabResId;
        this.patientTabResId = patientTabResId;
    }

    /**
     * The type named by the activity string (case ignored), or null.
     */
    public static FeatureActivityType enumFromActivity(String activity) {
        for (FeatureActivityType type : values()) {
            // The comparison ignores case, so "CareTeam" matches careteam; a null or unknown
            // string returns null.
            if (type.activity.equalsIgnoreCase(activity)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The inverse of enumFromActivity for a constant; null maps to null.
     */
    public static String getFeatureActivityDescriptor(FeatureActivityType type) {
        return type == null ? null : type.activity;
    }

    public boolean hasSecurityForEncounter(BedsideContext context) {
        // A null security point grants access even with no patient. Otherwise the patient must
        // exist and hold the point; for example, Medications needs "Medications". context itself
        // must be non-null.
        return securityPoint == null || (context.getPatient() != null && context.getPatient().hasSecurityPoint(securityPoint));
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getTabLabelResId(boolean inEncounter) {
        // true gives the label used inside the encounter, false the label used in the patient
        // context.
        return inEncounter ? encounterTabResId : patientTabResId;
    }
}
