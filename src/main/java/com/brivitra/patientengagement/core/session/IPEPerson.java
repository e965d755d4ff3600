package com.brivitra.patientengagement.core.session;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A person the session knows: the signed-in user or a patient the user may access.
 */
public interface IPEPerson {
    /**
     * Patients are written into a context's parcel by this value, and hasProxies compares patients
     * by it.
     */
    String getIdentifier();

    String getFullName();

    Bitmap getPhoto(Context context, boolean getAvatarIfNull);

    String getNickname(Context context, boolean atWork);

    int getColor(Context context);

    int getTextColor(Context context);
}
