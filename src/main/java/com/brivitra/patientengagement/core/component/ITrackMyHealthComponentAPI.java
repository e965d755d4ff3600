package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Intent component for track my health.
 */
public interface ITrackMyHealthComponentAPI extends IComponentAPI {

    /**
     * Creates a track my health intent.
     *
     * @param patientContext The patient context.
     * @param context        The context used to launch the activity.
     * @return A track my health intent.
     */
    Intent createTrackMyHealthIntent(@NonNull final PatientContext patientContext, @NonNull final Context context);

}
