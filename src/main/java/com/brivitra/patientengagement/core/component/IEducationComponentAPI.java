package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Education entry points for encounter and patient contexts. Access checks mirror the two fragment
 * factories.
 */
public interface IEducationComponentAPI extends IComponentAPI {
    /**
     * Create an instance of the Education fragment with the given encounter context and order id
     *
     * @param encounterContext the encounter context
     * @param orderId        the order id
     * @return the instance of the Education fragment
     */
    Fragment createEncounterEducationFragment(@NonNull EncounterContext encounterContext,
                                                    @Nullable String orderId);
    /**
     * Create an instance of the Education list fragment with the given patient context and order id
     *
     * @param patientContext the patient context
     * @param orderId        the order id
     * @return the instance of the Education list fragment
     */
    Fragment createEducationListFragment(@NonNull PatientContext patientContext,
                                         @Nullable String orderId);

    /**
     * Check for access permissions for the provided encounter context
     *
     * @param encounterContext the associated encounter context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkEncounterAccess(@NonNull EncounterContext encounterContext);

    /**
     * Check for access permissions for the provided patient context
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkPatientAccess(@NonNull PatientContext patientContext);

    /**
     * Instantiates a {@link MyChartWebViewFragment} that is used to display a handout in a web view.
     *
     * @param patientContext the user's {@link PatientContext}
     * @param handoutTitle     the title of the handout
     * @param webServiceName name of the webservice for which a fallback url is to be determined
     * @param pathParams     path parameters passed to the call
     * @param filePath     the file path of the handout
     * @param shouldShowHandoutStatusButtons     whether the handout status buttons should be shown
     * @param handoutStyle     the style of the handout buttons
     * @return the fragment
     */
    MyChartWebViewFragment createEducationWebFragment(@NonNull PatientContext patientContext, @Nullable String handoutTitle, @NonNull String webServiceName,
                                                @Nullable String pathParams, @Nullable String filePath,
                                                boolean shouldShowHandoutStatusButtons,
                                                MyChartWebViewFragment.ButtonStyle handoutStyle);

}
