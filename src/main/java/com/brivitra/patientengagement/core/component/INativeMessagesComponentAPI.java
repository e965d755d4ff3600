package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Native messages component intents.
 */
public interface INativeMessagesComponentAPI extends IComponentAPI {

    /**
     * Creates a native messages intent.
     *
     * @param patientContext    The patient context.
     * @param context           The context used to launch the activity.
     * @param contactProvider   Provider responsible for providing a message recipient and to, if applicable.
     * @return A native messages activity intent.
     */
    Intent createNativeMessagesIntent(@NonNull final PatientContext patientContext,
                                      @NonNull final Context context,
                                      @Nullable final IMessagesComponentAPI.IMessageProvider contactProvider);

}
