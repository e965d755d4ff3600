/*
 * Robolectric tests for shared helpers: rgba parsing, contrasting text colour, string utilities,
 * bidi wrapping per layout direction, inverse dip conversion, and a string looked up by its
 * literal resource id. Locale and density qualifiers are set per test with @Config.
 */
package com.brivitra.patientengagement.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.brivitra.patientengagement.core.utilities.color.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseRgbaReadsCssColoursAndRefusesOthers() {
        // Each channel maps to one byte, so 119, 0 and 16 become 0x77, 0x00 and 0x10. Alpha 0.5
        // times 255 is 127.5, which comes out as 0x7F.
        assertEquals(Integer.valueOf(0x7F770010), ColorUtil.parseRgba("rgba(119, 0, 16, 0.5)"));
        // Hex notation, a missing alpha, a channel above 255 and a non-numeric channel must each
        // give null rather than a colour.
        assertNull(ColorUtil.parseRgba("#770010"));
        assertNull(ColorUtil.parseRgba("rgba(1, 2, 3)"));
        assertNull(ColorUtil.parseRgba("rgba(300, 0, 0, 1)"));
        assertNull(ColorUtil.parseRgba("rgba(1, x, 3, 1)"));
    }

    @Test
    public void contrastingTextColourComesFromResources() {
        // An opaque dark blue background takes white text, and a mostly transparent yellow takes
        // black.
        assertEquals(Color.WHITE, ColorUtil.getContrastingTextColor(context, 0xFF00558C));
        assertEquals(Color.BLACK, ColorUtil.getContrastingTextColor(context, 0x10FFEE00));
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isBlank(" \t"));
        assertEquals("", StringUtils.capitalize(null));
        assertEquals("HELLO", StringUtils.capitalize("hELLO"));
        assertEquals("", StringUtils.toLowerCaseSafe(null));
        assertEquals("Bold", StringUtils.stripHtml("<b>Bold</b>"));
        assertEquals("\u05e9\u05dc\u05d5\u05dd", StringUtils.bidiWrap(context, "\u05e9\u05dc\u05d5\u05dd"));
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void rightToLeftLayoutsWrapText() {
        // Under an Arabic right-to-left layout the text gains extra characters around it but keeps
        // its content; with the default qualifiers above it comes back unchanged.
        String wrapped = StringUtils.bidiWrap(context, "abc");
        assertTrue(wrapped.length() > 3 && wrapped.contains("abc"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void inverseDipConversionDividesByTheDensity() {
        // xhdpi has a density of 2, so 10 pixels become 5 dips.
        assertEquals(5f, UiUtil.dipToPixelsInverse(context, 10f), 0.001f);
    }

    @Test
    public void pinnedStringKeepsItsNumber() {
        // The literal resource id and the generated constant must resolve to the same text, so the
        // id assignment has to stay fixed.
        assertEquals("OK", context.getString(0x7f110582));
        assertEquals("OK", context.getString(com.brivitra.patientengagement.todo.R.string.wp_generic_ok));
    }
}
