package epic.mychart.android.library.utilities;

import android.text.TextUtils;

/**
 * Tests on text shown in views.
 */
public final class TextUtil {
    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
