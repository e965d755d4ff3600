package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.ArrayList;

/**
 * Questionnaire entry points. The patient factories also require a Context, and the encounter
 * factory needs a questionnaire id.
 */
public interface IQuestionnairesComponentAPI extends IComponentAPI {

    /**
     * Create an instance of the Questionnaire summary fragment with the given patientContext and orderId
     * @param patientContext the patient context
     * @param orderId the order id
     * @return the instance of the Questionnaire summary fragment
     */
    Fragment createQuestionnaireFragment(@NonNull PatientContext patientContext,
                                           @NonNull Context context,
                                         @Nullable String orderId);

    /**
     * Create an instance of the Questionnaire list view summary fragment with the given patientContext
     * @param patientContext the patient context
     * @return the instance of the Questionnaire list summary fragment
     */
    Fragment createQuestionnaireListFragment(@NonNull PatientContext patientContext,
                                             @NonNull Context context);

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
     * Check for access permissions for the questionnaire summary view
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkSummaryAccess(@NonNull PatientContext patientContext);

    /**
     * Create an instance of the Questionnaire fragment for the provided EncounterContext and questionnaireId
     * @param encounterContext the encounter context
     * @param context the activity context
     * @param questionnaireId the id of the questionnaire
     * @return the instance of the Questionnaire fragment
     */
    Fragment createEncounterQuestionnaireFragment(@NonNull EncounterContext encounterContext, Context context, @NonNull String questionnaireId);

    /**
     * Check access for questionnaires
     *
     * @param patientContext the associated patient context
     * @return A {@link ComponentAccessResult} indicating access status
     */
    ComponentAccessResult checkQuestionnaireAccess(@NonNull PatientContext patientContext);

    /**
     * Create MyChartWebArgs for the questionnaire summary view
     *
     * @param patientContext the associated patient context
     * @param questionnaires the list of questionnaires to include
     * @return the MyChartWebArgs for that questionnaire
     */
    MyChartWebArgs buildQuestionnaireWebArgs(@NonNull PatientContext patientContext, @Nullable ArrayList<Parameter> questionnaires);

    /**
     * Create the MyChartWebArgs for launching the questionnaire summary view
     *
     * @param patientContext the associated patient context
     * @param questionnaires the list of questionnaires to include
     * @return the MyChartWebArgs for that questionnaire
     */
    MyChartWebArgs buildQuestionnaireArgs(@NonNull PatientContext patientContext, @Nullable ArrayList<Parameter> questionnaires);
}
