/*
 * An InputFilter for numeric fields that rebuilds each edit's inserted text from digits and at
 * most one separator, checked against the text that stays around the edit.
 */
package epic.mychart.android.library.utilities;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets digits and one decimal separator through; a typed '.' or ',' becomes the locale's separator.
 */
public class DecimalSeparatorFilter implements InputFilter {
    private final char separator;

    public DecimalSeparatorFilter(char separator) {
        this.separator = separator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text outside the replaced range; replacing a selection that holds the separator
        // allows a new one.
        String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        boolean hasSeparator = rest.indexOf(separator) >= 0;
        StringBuilder out = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c)) {
                out.append(c);
            } else if ((c == '.' || c == ',' || c == separator) && !hasSeparator) {
                out.append(separator);
                hasSeparator = true;
            }
        }
        // Returning null keeps the input unchanged. Typing "1,5" with '.' as the separator yields
        // "1.5", and typing "." into "3.2" yields "".
        return out.toString().contentEquals(source.subSequence(start, end)) ? null : out;
    }
}
