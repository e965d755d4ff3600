package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Interface for interacting with the patient's care guide.
 */
public interface IUpcomingOrdersComponentAPI extends IComponentAPI {

    /**
     * Get the care guide fragment with the given patient context.
     *
     * @param patientContext The patient context.
     * @param applicationContext  The context passed to build the webview url.
     * @return The care guide fragment.
     */
    @NonNull
    MyChartWebViewFragment createUpcomingOrdersWebFragment(@NonNull PatientContext patientContext, @NonNull Context applicationContext);

    /**
     * Check for access permissions for the Care Guide.
     *
     * @param patientContext The patient context.
     * @return A {@link ComponentAccessResult} indicating access status.
     */
    @NonNull
    ComponentAccessResult checkUpcomingOrdersAccess(@NonNull PatientContext patientContext);

}
