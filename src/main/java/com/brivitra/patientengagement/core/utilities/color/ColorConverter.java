/*
 * Converts an Android colour to HUSL in several steps: it linearises sRGB, maps it to CIE XYZ,
 * then to LUV and polar LCh, and expresses chroma as a percentage of the largest chroma the sRGB
 * gamut allows at that lightness and hue. toColor and toBackgroundColor run the same chain
 * backwards. The gamut limits come from bounds, which gives six lines in the UV plane for one
 * lightness. maxChroma intersects those lines with the hue's ray, and maxSafeChroma takes the
 * largest circle that fits inside them.
 */
package com.brivitra.patientengagement.core.utilities.color;

import android.graphics.Color;

/**
 * Converts between Android colours and HUSL (HSLuv), through CIE XYZ, LUV and LCh. Background
 * colours use the pastel variant (HPLuv), whose saturation keeps every hue in gamut.
 */
public class ColorConverter {
    /**
     * Maps XYZ to linear sRGB; M_INV below is its inverse, from linear sRGB to XYZ.
     */
    private static final double[][] M = {
            {3.240969941904521, -1.537383177570093, -0.498610760293},
            {-0.96924363628087, 1.87596750150772, 0.041555057407175},
            {0.055630079696993, -0.20397695888897, 1.056971514242878}};
    private static final double[][] M_INV = {
            {0.41239079926595, 0.35758433938387, 0.18048078840183},
            {0.21263900587151, 0.71516867876775, 0.072192315360733},
            {0.019330818715591, 0.11919477979462, 0.95053215224966}};
    /**
     * Chromaticity of the reference white, subtracted so that neutral greys get zero u and v.
     */
    private static final double REF_U = 0.19783000664283;
    private static final double REF_V = 0.46831999493879;
    /**
     * CIE constants: below EPSILON in Y, lightness is KAPPA times Y instead of the cube-root form.
     */
    private static final double KAPPA = 903.2962962;
    private static final double EPSILON = 0.0088564516;

    public static HuslColor toHuslColor(int color) {
        double[] rgb = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        double[] xyz = new double[3];
        for (int i = 0; i < 3; i++) {
            xyz[i] = M_INV[i][0] * toLinear(rgb[0]) + M_INV[i][1] * toLinear(rgb[1]) + M_INV[i][2] * toLinear(rgb[2]);
        }
        double divider = xyz[0] + 15 * xyz[1] + 3 * xyz[2];
        double l = yToL(xyz[1]);
        // Black has zero lightness and an all-zero XYZ, which would make the u and v divisions
        // undefined, so it maps straight to (0, 0, 0).
        if (l == 0 || divider == 0) {
            return new HuslColor(0, 0, 0);
        }
        double u = 13 * l * (4 * xyz[0] / divider - REF_U);
        double v = 13 * l * (9 * xyz[1] / divider - REF_V);
        double c = Math.sqrt(u * u + v * v);
        // Greys have near-zero chroma, where atan2 gives no meaningful angle, so their hue is
        // fixed at 0. Other hues are wrapped from -180..180 into 0..360.
        double h = c < 1e-8 ? 0 : Math.toDegrees(Math.atan2(v, u));
        if (h < 0) {
            h += 360;
        }
        if (l > 99.9999999) {
            return new HuslColor(h, 0, 100);
        }
        // Saturation is chroma as a percent of the gamut limit: a chroma of 30 where maxChroma is
        // 60 gives 50.
        return new HuslColor(h, c / maxChroma(l, h) * 100, l);
    }

    public static int toColor(HuslColor husl) {
        return fromLch(husl, false);
    }

    public static int toBackgroundColor(HuslColor husl) {
        return fromLch(husl, true);
    }

    private static int fromLch(HuslColor husl, boolean pastel) {
        // Lightness and saturation are clamped to 0..100, while hue is used as is because sine and
        // cosine wrap it.
        double l = Math.max(0, Math.min(100, husl.getLightness()));
        double h = husl.getHue();
        // The white and black shortcuts also avoid dividing by 13 * l below.
        if (l > 99.9999999) {
            return Color.WHITE;
        }
        if (l < 1e-8) {
            return Color.BLACK;
        }
        // The pastel maximum depends only on lightness, so a saturation of 100 stays inside the
        // gamut at every hue. The normal maximum is this hue's own limit.
        double max = pastel ? maxSafeChroma(l) : maxChroma(l, h);
        double c = max / 100 * Math.max(0, Math.min(100, husl.getSaturation()));
        double u = Math.cos(Math.toRadians(h)) * c;
        double v = Math.sin(Math.toRadians(h)) * c;
        double varU = u / (13 * l) + REF_U;
        double varV = v / (13 * l) + REF_V;
        // Inverse of yToL. Lightness 8 is where the linear branch ends, since KAPPA * EPSILON is
        // about 8.
        double y = l <= 8 ? l / KAPPA : Math.pow((l + 16) / 116, 3);
        double x = -(9 * y * varU) / ((varU - 4) * varV - varU * varV);
        double z = (9 * y - 15 * varV * y - varV * x) / (3 * varV);
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            double channel = fromLinear(M[i][0] * x + M[i][1] * y + M[i][2] * z);
            // Rounding can push a channel slightly outside 0..1, so each channel is clamped before
            // it is scaled to 0..255.
            rgb[i] = (int) Math.round(Math.max(0, Math.min(1, channel)) * 255);
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * The bounding lines, in the chroma plane, of the sRGB gamut at this lightness.
     */
    private static double[][] bounds(double l) {
        double[][] result = new double[6][];
        // 1560896 is 116 cubed, so sub1 is ((l + 16) / 116)^3, the Y for this lightness. sub2
        // switches to the linear branch at low lightness.
        double sub1 = Math.pow(l + 16, 3) / 1560896;
        double sub2 = sub1 > EPSILON ? sub1 : l / KAPPA;
        for (int c = 0; c < 3; c++) {
            double m1 = M[c][0], m2 = M[c][1], m3 = M[c][2];
            // For each RGB channel, t = 0 and t = 1 give the lines where that channel reaches 0
            // and 1. Each line is stored as {slope, intercept}, making six lines in all.
            for (int t = 0; t < 2; t++) {
                double top1 = (284517 * m1 - 94839 * m3) * sub2;
                double top2 = (838422 * m3 + 769860 * m2 + 731718 * m1) * l * sub2 - 769860 * t * l;
                double bottom = (632260 * m3 - 126452 * m2) * sub2 + 126452 * t;
                result[c * 2 + t] = new double[]{top1 / bottom, top2 / bottom};
            }
        }
        return result;
    }

    private static double maxChroma(double l, double h) {
        double hrad = Math.toRadians(h);
        double min = Double.MAX_VALUE;
        for (double[] line : bounds(l)) {
            // This is the distance along the hue's ray to where it meets the line. Negative values
            // mean the line lies behind the ray and are skipped, and the nearest positive hit is
            // the limit.
            double length = line[1] / (Math.sin(hrad) - line[0] * Math.cos(hrad));
            if (length >= 0) {
                min = Math.min(min, length);
            }
        }
        return min;
    }

    private static double maxSafeChroma(double l) {
        double min = Double.MAX_VALUE;
        for (double[] line : bounds(l)) {
            // Distance from the origin to the line is |intercept| / sqrt(slope^2 + 1). The minimum
            // over all six lines is a chroma that every hue can reach.
            min = Math.min(min, Math.abs(line[1]) / Math.sqrt(line[0] * line[0] + 1));
        }
        return min;
    }

    private static double yToL(double y) {
        return y <= EPSILON ? y * KAPPA : 116 * Math.cbrt(y) - 16;
    }

    private static double toLinear(double c) {
        // The sRGB transfer curve; fromLinear below is its inverse.
        return c > 0.04045 ? Math.pow((c + 0.055) / 1.055, 2.4) : c / 12.92;
    }

    private static double fromLinear(double c) {
        return c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
    }
}
