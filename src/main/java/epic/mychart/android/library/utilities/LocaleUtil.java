package epic.mychart.android.library.utilities;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The device locale as the server and number entry need it.
 */
public class LocaleUtil {
    public static Locale getLocale() {
        // The locale is read on every call, so a locale change takes effect without a restart.
        return Locale.getDefault();
    }

    /**
     * The locale as a language tag, e.g. "en-US".
     */
    public static String getLocaleIdentifier() {
        return getLocale().toLanguageTag();
    }

    public static char getDecimalSeparator() {
        // This gives, e.g., '.' for en-US and ',' for de-DE.
        return DecimalFormatSymbols.getInstance(getLocale()).getDecimalSeparator();
    }
}
