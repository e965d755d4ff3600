/*
 * Describes the organization behind a session. It gives the id, its names, feature checks, its
 * theme and the strings it may customise, chosen by OrganizationCustomString keys.
 */
package com.brivitra.patientengagement.core.session;

import android.content.Context;

/**
 * The health-system organization whose server the session talks to.
 */
public interface IPEOrganization {
    /**
     * OrganizationContext writes this id into parcels, and ContextProvider.findContext matches it
     * with equals against the id it reads back.
     */
    String getOrganizationId();

    String getName();

    String getWebsiteName();

    boolean isFeatureAvailable(SupportedFeature feature);

    IPETheme getTheme();

    String getCustomString(Context context, OrganizationCustomString customString);

    boolean shouldSkipOnboarding(Context context);

    enum OrganizationCustomString {
        TestResults,
        Messages,
        Medications,
        ListSeparatorPrimary,
        Questionnaires,
        PreventiveCare,
        PregnancyHub,
        EVisitName,
        ToDo,
        ShareEverywhere,
        TestResultsPreText,
        TestResultsPostText,
        ShareEverywhereAdditionalText,
        MedicationsHospitalAdmissionBannerText,
        MedicationsHospitalAdmissionBannerProxyText,
        EmergencyPhoneNumber,
        SwitchPatients,
        SelectPatientToView,
        SelectPatientToViewAccessibility
    }
}
