package epic.mychart.android.library.general;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The organization's branding configuration as the server sends it (JSON): the colours of its style sheet.
 */
class BrandingConfig {
    /**
     * Either casing of the key is accepted, as with colors.
     */
    @SerializedName(value = "colorSettings", alternate = "ColorSettings")
    private ColorSettings colorSettings;

    /**
     * Gson returns null for null or empty JSON, so callers can get null rather than an empty
     * configuration.
     */
    static BrandingConfig parse(String json) {
        return new Gson().fromJson(json, BrandingConfig.class);
    }

    ColorSettings getColorSettings() {
        return colorSettings;
    }

    static class ColorSettings {
        /**
         * Style sheet colour names ("WPColor-BrandPrimary") to CSS colours ("rgba(31,92,153,1)").
         */
        @SerializedName(value = "colors", alternate = "Colors")
        private Map<String, String> colors;

        Map<String, String> getColors() {
            return colors;
        }
    }
}
