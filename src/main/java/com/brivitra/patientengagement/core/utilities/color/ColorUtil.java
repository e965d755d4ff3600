package com.brivitra.patientengagement.core.utilities.color;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public class ColorUtil {

    public static int toArgb( int a, int r, int g, int b) {
        // The inputs are not masked, so each must already be in 0-255 or it bleeds into the next
        // channel. For example, (255, 119, 0, 0) gives 0xFF770000.
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * This function will parse a color string that specifies RGB values does not follow the Android specification.
     * For example: rgba(119, 0, 0, 1)
     *
     * Android spec: "#RRGGBB" or "#AARRGGBB"
     *
     * @param colorStr color string
     * @return returns the integer representation of the color in Android format (0xAARRGGBB) OR null if the string is
     * not in supported format
     */
    public static Integer parseRgba(String colorStr) {
        try {
            if (StringUtils.isBlank(colorStr)) {
                return null;
            }
            if (!colorStr.startsWith("rgba(")) {
                return null;
            }
            int end = colorStr.indexOf(')');
            if (end == -1) {
                return null;
            }
            // The text between "rgba(" and the first ')' is split on commas. Spaces are left in
            // place; Float.parseFloat trims them.
            String[] color = colorStr.substring(5, end).split(",");
            if (color.length != 4) {
                return null;
            }
            String r = color[0];
            String g = color[1];
            String b = color[2];
            String a = color[3];
            int i = 0;
            int[] colorInt = new int[4];
            for (String cStr: new String[]{r,g,b,a}) {
                float cFloat = Float.parseFloat(cStr);
                // Alpha is the fourth value and runs from 0 to 1. For example, 0.5 * 255 = 127.5,
                // which truncates to 127.
                if (i == 3) {//convert alpha from 0-1 to 0-255
                    cFloat = cFloat * 255;
                }
                // The cast truncates toward zero, so 119.9 becomes 119 and -0.5 becomes 0, which
                // passes the range check.
                colorInt[i] = (int)cFloat;
                if (colorInt[i] < 0 || colorInt[i] > 255) {
                    return null;
                }
                i++;
            }
            return ColorUtil.toArgb(colorInt[3], colorInt[0], colorInt[1], colorInt[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get a contrasting text color over the color specified based on srgb conventions
     * @param context the android context
     * @param backgroundColor the background color on which the text will be visible
     * @return the color to use when displaying text on the background specified
     */
    public static int getContrastingTextColor(Context context, int backgroundColor) {
        int colorWhite = context.getResources().getColor(R.color.wp_White);
        int colorBlack= context.getResources().getColor(R.color.wp_Black);
        // The background is forced fully opaque before the contrast with white is measured, so its
        // alpha does not affect the choice.
        double whiteContrastRatio = ColorUtils.calculateContrast(colorWhite, ColorUtils.setAlphaComponent(backgroundColor, 255));

        //Choose black or white text color to maximize visibility using srgb standards.  If the contrast ratio is
        // >= 4.5 use white and use black otherwise
        final double MAX_BRIGHTNESS_CONTRAST_RATIO = 4.5;
        // Black is chosen only when white falls below a 4.5:1 contrast ratio.
        if(whiteContrastRatio < MAX_BRIGHTNESS_CONTRAST_RATIO) {
            return colorBlack;
        } else {
            return colorWhite;
        }
    }
}
