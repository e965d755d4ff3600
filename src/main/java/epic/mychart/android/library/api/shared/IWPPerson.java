package epic.mychart.android.library.api.shared;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A person the library shows to the app that hosts it: the user or a patient.
 */
public interface IWPPerson {
    Bitmap getPhoto(Context context, boolean getAvatarIfNull);

    int getColor(Context context);

    String getNickname();
}
