/*
 * Builds a lookup table that turns a SupportedFeature constant's ordinal into a fixed case number
 * from 1 to 42, so code branching on a feature can switch on these small numbers instead of on the
 * enum's declaration order. The table is filled once, by the static initializer, when the class is
 * first initialized. Each constant is handled in its own try block, so a constant that cannot be
 * resolved does not stop the rest from being mapped. Any ordinal not listed keeps the value 0.
 */
package epic.mychart.android.library.prelogin;

import com.brivitra.patientengagement.core.session.SupportedFeature;

/**
 * Maps each SupportedFeature ordinal to a case index for switch statements.
 */
class SupportedFeatureSwitchMap {
    /**
     * Sized from values().length at class initialization, so every ordinal of the loaded enum is a
     * valid index. Slots start at the int default of 0, and 0 is never assigned below, so 0 marks
     * an unmapped feature. The final modifier fixes only the array reference, not its contents.
     */
    static final int[] CASE_INDICES = new int[SupportedFeature.values().length];

    static {
        // NoSuchFieldError is thrown when the loaded SupportedFeature class lacks the named
        // constant. Catching it for each entry leaves that slot at 0 and lets the following
        // entries still run.
        try {
            // For instance, if SHARE_EVERYWHERE is declared third, its ordinal is 2 and
            // CASE_INDICES[2] becomes 1. Reordering the enum moves the slot but keeps the case
            // number.
            CASE_INDICES[SupportedFeature.SHARE_EVERYWHERE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MYC3_NOTIFICATION_SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PATIENT_FRIENDLY_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PATIENT_ENTERED_FLOWSHEETS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TO_DO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MYC3_PERSONALIZATION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MARK_HMTOPIC_COMPLETE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MOBILE_OPTIMIZED_WEB.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MYC3_TIMEZONE_CUSTOMIZATION.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers rise by one in the order listed here, not in ordinal order, so
            // HOME_PAGE gets 10 wherever it sits in the enum.
            CASE_INDICES[SupportedFeature.HOME_PAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PROBLEM_LIST.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.ENCOUNTERSPECIFIC_MEDICATIONS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.EDUCATION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PROVIDER_PHOTOS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.HAPPY_TOGETHER.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.HAPPENING_SOON.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TEST_RESULTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.CLINICAL_INFO.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TREATMENT_TEAM.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.CARETEAM_SCHEDULING.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MO_DIRECT_URL.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.NPP_MOBILE_OPTIMIZED_WEB.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TWO_FACTOR_OPT_IN.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.HM_SCHEDULING.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PATIENT_CREATED_TASK.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TO_DO_PROGRESS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.H2G_ACTIONS.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MYC3_TASK_TYPE_NOTIFICATIONS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TREATMENT_TEAM_2019.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.PANEL_APPOINTMENTS.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MO_MESSAGES.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MO_SHORTCUT_PERSONALIZATION.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.EXPLORE_MORE_AUDITING.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.COVID_STATUS.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.MO_TO_DO_CHANGE_DETAILS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.BRANDING_PATHS_LOOKUP.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.TO_DO_PERSISTENT_QUESTIONNAIRES.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            // Each case number is used once, so two features never map to the same branch. A new
            // entry needs a number not yet taken, such as 43.
            CASE_INDICES[SupportedFeature.TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.UPCOMING_ORDERS.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.HP_REMOVE_FUN_ICONS.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_INDICES[SupportedFeature.HOW_TO_VIDEOS.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            // Last mapping, giving the highest case number, 42. Any enum constant not named in
            // this block reads back 0 and so has no dedicated case.
            CASE_INDICES[SupportedFeature.LAUNCH_PREVENTIVE_CARE_FOR_HEALTH_MAINT.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
    }
}
