package epic.mychart.android.library.general;

import android.content.Context;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.StringChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for pulling text from custom translations files using a standard format
 */
public final class CustomStrings {
    // Cache of custom strings by key
    private static final Map<String, Map<String, String>> cachesByKey = new HashMap<>();
    /**
     * Starts null until setDefaultKey is called, so until then the default cache is the map stored
     * under a null key, which HashMap allows.
     */
    private static String defaultKey;

    /**
     * Returns the cache of custom strings for a given key, creating an empty one if none exists yet.
     * An empty key is replaced by the default key.
     * @param key The key for a role.
     * @return A key value map of string tokens -> custom translations.
     */
    public static Map<String, String> getCacheFor(String key) {
        // A null or empty key falls back to defaultKey, so callers without a role read and write
        // the shared default cache.
        if (StringChecks.isEmpty(key)) {
            key = defaultKey;
        }
        // Creates the map on first access, so callers never get null and anything they put into
        // the returned map stays cached under this key.
        if (!cachesByKey.containsKey(key)) {
            cachesByKey.put(key, new HashMap<String, String>());
        }
        // The map handed out is the live cached instance, not a copy, so changes by the caller
        // show up for every later reader of the same key.
        return cachesByKey.get(key);
    }

    /**
     * Returns the cache of custom strings for the default, fallback strings.
     * @return A key value map of string tokens -> custom translations.
     */
    public static Map<String, String> getDefaultCache() {
        // When defaultKey is null this resolves to the null-key entry, which is created empty on
        // first use.
        return getCacheFor(defaultKey);
    }

    /**
     * Clears all cached custom strings.
     */
    public static void clearAll() {
        // Each inner map is emptied before the outer map is cleared, so callers still holding a
        // map from getCacheFor see it empty instead of keeping stale strings.
        for (String key : cachesByKey.keySet()) {
            cachesByKey.get(key).clear();
        }
        // defaultKey is left as it is; only the cached strings are dropped.
        cachesByKey.clear();
    }

    /**
     * Sets the key used to get the default, fallback strings.
     * @param defaultKey A key that is mapped to the default, fallback strings.
     */
    public static void setDefaultKey(String defaultKey) {
        CustomStrings.defaultKey = defaultKey;
    }

    /**
     * Gets a string using a StringType from the given tokens.
     * @param context The {@link Context} to use to load the resources.
     * @param type Custom string type.
     * @param tokens Token and value replacement map.
     * @return The String resolved for the given type.
     */
    public static String resolveString(Context context, StringType type, Map<String, String> tokens) {
        // A type with no custom value and a zero default resource looks up null, which
        // replaceTokens turns into an empty string.
        return replaceTokens(lookupString(context, type), tokens);
    }

    /**
     * Searches a string for occurrences of the tokens and replaces them with their accompanying
     * values.
     * @param text Text to search.
     * @param tokens Tokens to substitute into the larger text.
     * @return Modified string.
     */
    public static String replaceTokens(String text, Map<String, String> tokens) {
        // Null text gives an empty string, so resolveString never returns null.
        if (text == null) {
            return "";
        }

        // Tokens must not be null. Keys are wrapped in at signs, so the key "name" with value
        // "Ann" turns "Hi @name@" into "Hi Ann". Every occurrence is replaced.
        for (String key : tokens.keySet()) {
            String fullKey = "@" + key + "@";
            // A value that itself contains another @key@ may or may not be expanded, depending on
            // HashMap iteration order.
            if (text.contains(fullKey)) {
                String value = tokens.get(key);
                // A null value for a token that is present makes String.replace throw a
                // NullPointerException.
                text = text.replace(fullKey, value);
            }
        }

        return text;
    }

    /**
     * Gets the String that matches a given {@link StringType}.
     * If the type's key is present in the default cache, that value will be used.
     * If not, the given default resource (if any) will be used.
     * @param context The {@link Context} to use to load the resources.
     * @param type The {@link StringType} representing the String to retrieve.
     * @return The String value identified by the given {@link StringType},
     *          from the custom strings or default resources.
     */
    public static String lookupString(Context context, StringType type) {
        // A null type gives null, not an empty string.
        if (type == null) return null;
        String text = null;

        // If no key we can skip to fallback
        String cacheKey = StringChecks.normalizeKey(type.key());
        // Only the default cache is consulted; caches stored under other keys are never used here.
        // An empty normalized key skips the cache entirely.
        if (!StringChecks.isEmpty(cacheKey) && getDefaultCache().containsKey(cacheKey)) {
            text = getDefaultCache().get(cacheKey);
        }

        // Fall back on the given default resource, if necessary
        if (StringUtils.isBlank(text) && type.defaultRes() != 0) {
            text = context.getString(type.defaultRes());
        }

        // May be null when there is neither a usable custom string nor a default resource.
        return text;
    }

    /**
     * Value from the current custom strings key.
     * @return The default key that is currently set.
     */
    public static String getDefaultKey() {
        return defaultKey;
    }

    /**
     * An enum of all the strings that can be customized.
     * Each enum value provides a fallback resource string (if available) and the key of the custom
     * string. This key will pull the custom string (if present under {@link #getDefaultKey()}),
     * falling back to the given default string when the custom string is blank.
     */
    public enum StringType {
        /**
         * Arguments are the fallback resource id (0 for none), the custom strings key, and
         * optionally the organization custom string that links to this type.
         */
        TestResultsTitle(R.string.wp_testresults_title, "TestResults", IPEOrganization.OrganizationCustomString.TestResults),
        MessagesTitle(R.string.wp_messages_component_title, "Messages", IPEOrganization.OrganizationCustomString.Messages),
        AppointmentsTitle(R.string.wp_appointments_title, "Appointments"),
        SchedulingTitle(R.string.wp_scheduling_title, "Scheduling"),
        MedAdviceTitle(R.string.wp_compose_title, "MedicalAdvice"),
        CustSvcTitle(R.string.wp_compose_title, "CustomerService"),
        MedAdviceType(R.string.wp_message_type_medadvice, "MedicalAdviceType"),
        CustSvcType(R.string.wp_message_type_custsvc, "CustomerServiceType"),
        HealthAdvisoriesTitle(R.string.wp_healthadvisories_title, "HealthAdvisories"),
        PreventiveCareTitle(R.string.wp_preventivecare_title, "PreventiveCare"),
        HealthSummaryTitle(R.string.wp_healthsummary_title, "HealthSummary"),
        MedicationsTitle(R.string.wp_medications_title, "Medications", IPEOrganization.OrganizationCustomString.Medications),
        MedicalAdviceHeader(R.string.wp_compose_medicaladviceheader, "MedicalAdviceHeader"),
        CustomerServiceHeader(R.string.wp_compose_customerserviceheader, "CustomerServiceHeader"),
        DoctorsCommentHeader(R.string.wp_testdetail_commenttitle, "DoctorsCommentHeader"),
        RxRefillListHeader(R.string.wp_medicationrefill_listTitle, "RxRefillListHeader"),
        RxRefillDetailsHeader(R.string.wp_medicationrefill_title, "RxRefillDetailsHeader"),
        RxRefillErrorAdmitted(R.string.wp_medications_refillMessageAdmitted, "RxRefillErrorAdmitted"),
        RxRefillListEmptyMessage(R.string.wp_medicationrefill_listEmpty, "RxRefillListEmptyMessage"),
        RxRefillButtonTextEnabled(R.string.wp_medicationrefill_refillButtonTextEnabled, "RxRefillButtonTextEnabled"),
        RxRefillButtonTextDisabled(R.string.wp_medicationrefill_refillButtonTextDisabled, "RxRefillButtonTextDisabled"),
        RxRefillButtonTextDisabledAdmitted(R.string.wp_medicationrefill_refillButtonTextAdmitted, "RxRefillButtonTextDisabledAdmitted"),
        RxRefillNoAvailablePharmacies(R.string.wp_medications_no_pharmacies_error, "RxRefillNoAvailablePharmacies"),
        RxRefillButtonDescriptionSingle(R.string.wp_medications_refillbuttondescriptionsingle, "RxRefillButtonDescriptionSingle"),
        RxRefillButtonDescription(R.string.wp_medications_refillbuttondescription, "RxRefillButtonDescription"),
        RxRefillBodyNoRefillsRemaining(R.string.wp_medicationbody_no_refills_remaining, "RxRefillBodyNoRefillsRemaining"),
        RxRefillBodyOneRefillRemaining(R.string.wp_medicationbody_1_refill_remaining, "RxRefillBodyOneRefillRemaining"),
        RxRefillBodyMultipleRefillRemaining(R.string.wp_medicationbody_n_refills_remaining, "RxRefillBodyMultipleRefillRemaining"),
        RxRefillBodyRefillPrefix(R.string.wp_medicationbody_refill_prefix, "RxRefillBodyRefillPrefix"),
        RxRefillRequestSuccess(R.string.wp_medications_refill_success_message, "RxRefillRequestSuccess"),
        RxRefillBillingMedicationLabel(R.string.wp_medicationrefill_refillMedsLabel, "RxRefillBillingMedicationLabel"),
        RxRefillBillingRenewLabel(R.string.wp_medicationrefill_renewMedsLabel, "RxRefillBillingRenewLabel"),
        RxRefillBillingPaymentTitle(R.string.wp_billing_medrefillpaymentselectiontitle, "RxRefillBillingPaymentTitle"),
        RxRefillDueAlertPatientSingle(R.string.wp_alert_rxrefilldue_single, "RxRefillDueAlertPatientSingle"),
        RxRefillDueAlertPatientMultiple(R.string.wp_alert_rxrefilldue_multiple, "RxRefillDueAlertPatientMultiple"),
        RxRefillDueAlertProxySingle(R.string.wp_alert_rxrefilldue_proxy_single, "RxRefillDueAlertProxySingle"),
        RxRefillDueAlertProxyMultiple(R.string.wp_alert_rxrefilldue_proxy_multiple, "RxRefillDueAlertProxyMultiple"),

        ScheduleReasonForVisitNote(R.string.wp_reasonforvisit_instructions, "ScheduleReasonForVisitNote"),
        ScheduleHeader(R.string.wp_scheduling_preslotheader, "ScheduleHeader"),

        ListSeparatorPrimary(R.string.wp_general_listseparatorprimary, "ListSeparatorPrimary", IPEOrganization.OrganizationCustomString.ListSeparatorPrimary),
        /**
         * The constant name is spelled differently from its key, "ListSeparatorSecondary";
         * anything referencing it by name must use the constant's spelling.
         */
        ListSeparatorSeconday(R.string.wp_general_listseparatorsecondary, "ListSeparatorSecondary"),
        PCPIndicator(R.string.wp_general_pcp, "PCPIndicator"),
        BillingTitle(R.string.wp_billing_title, "Billing"),

        /**
         * An empty key means lookupString skips the custom cache and always uses the resource.
         */
        LoginUsernameHint(R.string.wp_login_username, ""),
        LoginPasswordHint(R.string.wp_login_password, ""),

        ECheckIn(R.string.wp_appointments_default_echeckin_name, "eCheckInName"),
        ECheckInForInpatient(R.string.wp_appointments_echeckin_name_inpatient, "eCheckInNameForInpatient"),
        ECheckInComplete(R.string.wp_futureappointment_checkinonline_title_complete, "eCheckInComplete"),
        /**
         * A zero resource means this type has no built-in text and only shows a custom value.
         */
        ECheckInCompleteDetails(0, "eCheckInCompleteDetails"),
        InpatientECheckInComplete(R.string.wp_futureappointment_checkinonline_title_complete, "InpatientEcheckInComplete"),
        Questionnaires(R.string.wp_questionnaires_title, "Questionnaires", IPEOrganization.OrganizationCustomString.Questionnaires),
        /**
         * The organization link here is distinct from PreventiveCareTitle, which shares the same
         * key and resource but has no link.
         */
        PreventiveCare(R.string.wp_preventivecare_title, "PreventiveCare", IPEOrganization.OrganizationCustomString.PreventiveCare),
        PregnancyHubTitle(R.string.wp_pregnancyhub_title, "PregnancyHub", IPEOrganization.OrganizationCustomString.PregnancyHub),
        AppointmentConfirmDetails(R.string.wp_future_appointment_not_confirmed_detail_message, "AppointmentConfirmDetails"),
        InsuranceTitle(R.string.wp_insurance_main_activity, "Insurance"),
        RescheduleInstructions(0, "RescheduleInstructions"),
        AvsPdfWarningHeader(R.string.wp_avs_pdf_warning_header, "AvsPdfWarningHeader"),
        QuickScheduleTitle(R.string.wp_scheduling_quickschedule_title, "QuickSchedule"),
        EVisitTitle(R.string.wp_evisit_title, "EVisitName", IPEOrganization.OrganizationCustomString.EVisitName),
        PatientEstimates(R.string.wp_patient_estimates_title, "Estimates"),

        ToDoTitle(R.string.wp_todo_title, "ToDo", IPEOrganization.OrganizationCustomString.ToDo),

        ExpiredPasswordTitle(R.string.wp_settings_password_expiry_title, "ExpiredPasswordTitle"),
        PasswordResetTitle(R.string.wp_settings_password_change_title, "PasswordResetTitle"),
        PasswordRequirements(R.string.wp_settings_password_change_requirements, "PasswordRequirements"),
        ShareEverywhereTitle(R.string.wp_share_everywhere_title, "ShareEverywhere", IPEOrganization.OrganizationCustomString.ShareEverywhere),
        SymptomCheckerTitle(R.string.wp_symptom_checker_title, "SymptomChecker"),
        TestResultsPreText(0, "TestResultsPreText", IPEOrganization.OrganizationCustomString.TestResultsPreText),
        TestResultsPostText(0, "TestResultsPostText", IPEOrganization.OrganizationCustomString.TestResultsPostText),
        TrackMyHealthTitle(R.string.wp_track_my_health_title, "TrackMyHealth"),
        AddFlowsheetReadingsTitle(R.string.wp_flowsheet_add_readings, "AddFlowsheetReadings"),
        AccountSettingsTitle(R.string.wp_device_title, "Settings"),
        LettersTitle(R.string.wp_letters_title, "Letters"),
        OnMyWayTitle(R.string.wp_onmyway_title, "OnMyWay"),
        PremiumBilling(R.string.wp_premium_billing_default_title, "PremiumBilling"),
        ShareEverywhereDisclaimer(0, "ShareEverywhereAdditionalText", IPEOrganization.OrganizationCustomString.ShareEverywhereAdditionalText),
        MedicationsHospitalAdmissionBannerText(0, "MedicationsHospitalAdmissionBannerText", IPEOrganization.OrganizationCustomString.MedicationsHospitalAdmissionBannerText),
        MedicationsHospitalAdmissionBannerProxyText(0, "MedicationsHospitalAdmissionBannerProxyText", IPEOrganization.OrganizationCustomString.MedicationsHospitalAdmissionBannerProxyText),
        TestResultDetailFDIRowBody(R.string.wp_testdetail_fdi_row_body, "TestResultDetailFDIRowBody"),
        AbnormalFlowsheetReadingAlert(R.string.wp_flowsheet_value_abnormal, "AbnormalFlowsheetReadingAlertText"),
        EducationTitle(R.string.wp_education_title, "Education"),
        DocumentCenterTitle(R.string.wp_document_center_default_title, "DocumentCenter"),
        NotAllowedToJoinVideoVisitMessage(R.string.wp_appointment_not_allowed_to_join_video_message, "NotAllowedToJoinVideoVisitMessage"),
        CannotJoinVideoVisitMessage(R.string.wp_appointment_cannot_join_video_visit_message, "CannotJoinVideoVisitMessage"),
        DirectCancelWorkflowPreText(0, "DirectCancelWorkflowPreText"),
        PersonalizePhotoDisclaimer(0, "PersonalizePhotoDisclaimer"),
        EmergencyPhoneNumber(0, "EmergencyPhoneNumber", IPEOrganization.OrganizationCustomString.EmergencyPhoneNumber),
        SwitchPatients(R.string.wp_home_header_switch_patients, "SwitchPatients", IPEOrganization.OrganizationCustomString.SwitchPatients),
        ChooseDefaultPatient(R.string.wp_account_settings_choose_default_person_setting_title_patient, "ChooseDefaultPatient"),
        ChangeDefaultPatient(R.string.wp_account_settings_change_default_person_setting_title_patient, "ChangeDefaultPatient"),
        NoPatientAccess(R.string.wp_login_alert_no_access, "NoPatientAccess"),
        GrantedPatientAccess(R.string.wp_login_proxy_disclaimer_alert, "GrantedPatientAccess"),
        SelectPatientToView(R.string.wp_home_header_select_a_patient, "SelectPatientToView", IPEOrganization.OrganizationCustomString.SelectPatientToView),
        SelectPatientToViewAccessibility(R.string.wp_homepage_accessibility_select_patient_or_cancel, "SelectPatientToViewAccessibility", IPEOrganization.OrganizationCustomString.SelectPatientToViewAccessibility);


        private final String _xmlKey;

        private final int _defaultRes;
        private final IPEOrganization.OrganizationCustomString _customString;

        /**
         * Types built with this constructor have no organization link, so getStringType never
         * returns them.
         */
        StringType(final int defaultRes, final String xmlKey) {
            _xmlKey = xmlKey;
            _defaultRes = defaultRes;
            _customString = null;
        }

        StringType(final int defaultRes, final String xmlKey, final IPEOrganization.OrganizationCustomString customString) {
            _xmlKey = xmlKey;
            _defaultRes = defaultRes;
            _customString = customString;
        }

        /**
         * Gets the string type that is linked to the given organization custom string type.
         *
         * @param customString The custom string type.
         * @return The string type, or null if none is linked.
         */
        public static StringType getStringType(IPEOrganization.OrganizationCustomString customString) {
            // Returns the first match in declaration order, so each organization string should be
            // linked by at most one constant.
            for (StringType t : StringType.values()) {
                // Passing null matches the first constant that has no link, which is
                // TestResultsTitle's neighbour AppointmentsTitle, rather than returning null.
                if (t._customString == customString) {
                    return t;
                }
            }
            return null;
        }

        /**
         * The default resource for this type of custom string
         */
        int defaultRes() {
            return _defaultRes;
        }

        /**
         * The xml key to use for this type of custom string
         */
        String key() {
            return _xmlKey;
        }
    }
}
