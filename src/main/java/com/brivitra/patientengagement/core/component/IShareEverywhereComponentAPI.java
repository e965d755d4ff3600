package com.brivitra.patientengagement.core.component;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Share Everywhere entry point. Both methods are annotated non-null.
 */
public interface IShareEverywhereComponentAPI extends IComponentAPI {
    /**
     * Create a fragment for viewing the Share Everywhere list.
     *
     * @param patientContext The patient context.
     * @return The fragment for viewing the shared alerts.
     */
    @NonNull
    Fragment createShareFragment(@NonNull final PatientContext patientContext);

    /**
     * Check for Share Everywhere access.
     *
     * @param patientContext The patient context.
     * @return The access result.
     */
    @NonNull
    ComponentAccessResult checkShareAccess(@NonNull final PatientContext patientContext);
}
