package com.brivitra.patientengagement.core.utilities.color;

/**
 * A colour in the HUSL (HSLuv) space: hue 0-360, saturation and lightness 0-100, where equal
 * lightness looks equally light whatever the hue.
 */
public class HuslColor {
    private final double hue;
    private final double saturation;
    private final double lightness;

    /**
     * Values are kept as given; toColor and toBackgroundColor clamp lightness and saturation to
     * 0-100.
     */
    public HuslColor(double hue, double saturation, double lightness) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
    }

    public double getHue() {
        return hue;
    }

    public double getSaturation() {
        return saturation;
    }

    public double getLightness() {
        return lightness;
    }
}
