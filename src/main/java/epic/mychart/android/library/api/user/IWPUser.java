package epic.mychart.android.library.api.user;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The signed-in user, as the library shows it to the app that hosts it.
 */
public interface IWPUser {
    String getAccountId();

    String getName();

    String getNickname();

    Bitmap getPhoto(Context context, boolean getAvatarIfNull);

    int getColor(Context context);
}
