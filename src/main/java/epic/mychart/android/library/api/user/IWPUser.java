package epic.mychart.android.library.api.user;

import android.content.Context;
import android.graphics.Bitmap;

import epic.mychart.android.library.api.shared.IWPPerson;

/**
 * The signed-in user, as the library shows it to the app that hosts it.
 */
public interface IWPUser extends IWPPerson {
    String getAccountId();

    String getName();

    /**
     * These three repeat IWPPerson's methods with the same signatures and add nothing to them.
     */
    String getNickname();

    Bitmap getPhoto(Context context, boolean getAvatarIfNull);

    int getColor(Context context);
}
