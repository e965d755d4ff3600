/*
 * Resolves a colour resource id to its ARGB int, using the context's theme where the platform
 * supports it.
 */
package epic.mychart.android.library.utilities;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours of the app's resources.
 */
public class ColorUtils {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
