package epic.mychart.android.library.general;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.color.ColorConverter;
import com.brivitra.patientengagement.core.utilities.color.ColorUtil;
import com.brivitra.patientengagement.core.utilities.color.HuslColor;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;

/**
 * A helper class for dealing with the color scheme. A branded color is looked up in this order:
 * 1. An app color resource override for the color.
 * 2. A value from the back-end branding configuration.
 * 3. A color derived from the brand color, if one was set.
 * 4. A built-in default color.
 */
public class BrandingColors {
    /**
     * The singleton holds all branding state; reset() swaps in a fresh instance, so code that
     * keeps a reference to the old instance sees stale values.
     */
    private static BrandingColors instance = new BrandingColors();

    private String serverUrl;
    private BrandingAssets assets;
    /**
     * Null until initialize() gets non-empty JSON, and isConfigured() stays false until then, so
     * step (2) of the lookup is skipped.
     */
    private BrandingConfig brandingConfig; // for accessing color definitions from the back-end branding settings

    // Colors derived from the brand color
    private Integer backgroundColor;
    /**
     * These four derived colors stay null until setBrandColor() runs with a value other than -1,
     * and step (3) then falls through to the defaults.
     */
    private Integer barTintColor;
    private Integer headerTextColor;
    private Integer tintColor;

    private String webPath;

    private BrandingColors() {}

    ///////////////////////////////////////////////////////////////////////////
    // Color Getters
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Helper to return a branded color based on the BrandedColor enumeration.
     *
     * @param context Android context
     * @param brandedColor a BrandedColor enumerated value to lookup
     * @return the matching color
     */
    public static int getBrandedColor(Context context, IPETheme.BrandedColor brandedColor) {
        // Null means "not found yet"; each later step runs only while this is still null.
        Integer cachedColor = null;
        BrandedColorMapping mapping = BrandedColorMapping.getMapping(brandedColor);
        if (mapping != null) {
            // (1) Try to find the app style sheet color
            Integer appColor = mapping.getBrandedAppColorRes();
            // Only mappings that name an app color resource take part in step (1).
            if (appColor != null) {
                // A missing or unresolvable resource is swallowed here, so the lookup continues to
                // the back-end color instead of failing.
                try {
                    //noinspection deprecation
                    cachedColor = context.getResources().getColor(appColor);
                } catch (Exception ignore) { }
            }

            // (2) Try to find the back-end style sheet color
            String colorKey = mapping.getWebCSSColorKey();
            // A back-end color is used only when no app resource override was found, so app
            // resources always take precedence over the server.
            if ((cachedColor == null) && (colorKey != null)) {
                cachedColor = instance.lookupWebColor(colorKey);
            }

            // (3) Try a color derived from the brand color
            if (cachedColor == null) {
                // Only these five enum values have a color derived from the brand color; every
                // other value skips straight to the default.
                switch (brandedColor) {
                    case BACKGROUND_COLOR:
                        cachedColor = BrandingColors.instance.backgroundColor;
                        break;
                    case BAR_TINT_COLOR:
                        cachedColor = BrandingColors.instance.barTintColor;
                        break;
                    case HEADER_TEXT_COLOR:
                        cachedColor = BrandingColors.instance.headerTextColor;
                        break;
                    case TINT_COLOR:
                    // The tab bar selected item shares the tint color, and both come from
                    // makeTabBarColor.
                    case TAB_BAR_SELECTED_ITEM_COLOR:
                        cachedColor = BrandingColors.instance.tintColor;
                        break;
                }
            }

            // (4) Try the last resort default color
            if (cachedColor == null) {
                cachedColor = mapping.getDefaultColor(context);
            }
        }

        // Black is returned when no mapping exists for the value, or when the default provider
        // gave nothing (for example, a null context).
        if (cachedColor != null) {
            return cachedColor;
        }
        return context.getResources().getColor(R.color.wp_Black);
    }

    public static boolean isConfigured() {
        // All four pieces must be present; a blank server URL alone makes every URL getter return
        // null and disables back-end color lookup.
        return !StringUtils.isBlank(BrandingColors.instance.serverUrl) &&
                BrandingColors.instance.webPath != null &&
                BrandingColors.instance.assets != null &&
                BrandingColors.instance.brandingConfig != null;
    }

    public static String getImageDirectory() {
        if (!isConfigured()) {
            return null;
        }

        // An asset-supplied image directory is used before the one built from the web path, and
        // both are appended directly to the server URL.
        if (!StringUtils.isBlank(BrandingColors.instance.assets.getBaseImageDirectory())) {
            return BrandingColors.instance.serverUrl + BrandingColors.instance.assets.getBaseImageDirectory();
        } else {
            return BrandingColors.instance.serverUrl + BrandingColors.instance.webPath + "/images/";
        }
    }
    public static String getBackgroundImageUrl() {
        if (!isConfigured()) {
            return null;
        }

        return BrandingColors.instance.serverUrl + BrandingColors.instance.assets.getBackgroundImageUrl();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private derived color logic
    ///////////////////////////////////////////////////////////////////////////

    private static int makeBarTintColor(HuslColor barColor) {
        // barTintColor = HSL(h: barColor.h, s: barColor.s, l: min(barColor.l, 76))
        return ColorConverter.toColor(
                new HuslColor(barColor.getHue(), barColor.getSaturation(), Math.min(barColor.getLightness(), 76))
        );
    }

    /**
     * Saturation is capped at 60 and lightness is bar lightness minus 10, held within 20 to 45.
     * Example: L 80 gives 45, and L 25 gives 20.
     */
    private static int makeHeaderTextColor(HuslColor barColor) {
        // headerTextColor = HSL(h: barColor.h, s: min(barColor.s, 60), l: max(min(barColor.l-10, 45), 20))
        return ColorConverter.toColor(
                new HuslColor(barColor.getHue(), Math.min(barColor.getSaturation(), 60), Math.max(Math.min(barColor.getLightness()- 10, 45), 20))
        );
    }

    /**
     * Saturation is raised to at least 75 and lightness is bar lightness minus 10, held within 30
     * to 60. Example: L 50 gives 40.
     */
    private static int makeTabBarColor(HuslColor barColor) {
        // tabBarSelectedItemColor = HSL(h: barColor.h, s: max(barColor.s, 75), l: max(min(barColor.l-10, 60), 30))
        return ColorConverter.toColor(
                new HuslColor(barColor.getHue(), Math.max(barColor.getSaturation(), 75), Math.max(Math.min(barColor.getLightness()- 10, 60), 30))
        );
    }

    /**
     * Fixed lightness 96 with boosted saturation gives a pale wash of the brand hue. The result
     * goes through toBackgroundColor rather than toColor.
     */
    private static int makeBackgroundColor(HuslColor barColor) {
        // backgroundColor = HSL(h: barColor.h, s: max(barColor.s, 75), l: 96)
        return ColorConverter.toBackgroundColor(
                new HuslColor(barColor.getHue(), Math.max(barColor.getSaturation(), 75), 96)
        );
    }

    /**
     * Lightness drops by 15 and is capped at 61. Example: L 80 gives 61, and L 50 gives 35. Used
     * for the status bar default.
     */
    private static int darkenColor(HuslColor color) {
        return ColorConverter.toColor(
                new HuslColor(color.getHue(), color.getSaturation(), Math.min(color.getLightness() - 15, 61))
        );
    }

    /**
     * This discards the server URL, assets, config and derived colors together, so isConfigured()
     * returns false afterward.
     */
    public static void reset() {
        instance = new BrandingColors();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Branding Initializers
    ///////////////////////////////////////////////////////////////////////////

    public static void setBrandColor(int colorInt) {
        // -1 is the "no change" sentinel, so previously derived colors are kept. It is also the
        // int value of opaque white, so white cannot be set as a brand color.
        if (colorInt == -1) {
            // Don't change brand color
            return;
        }

        // All four derived colors come from the same input and are set together.
        HuslColor barTintColorHusl = ColorConverter.toHuslColor(colorInt);
        instance.backgroundColor = BrandingColors.makeBackgroundColor(barTintColorHusl);
        instance.barTintColor = BrandingColors.makeBarTintColor(barTintColorHusl);
        instance.headerTextColor = BrandingColors.makeHeaderTextColor(barTintColorHusl);
        instance.tintColor = BrandingColors.makeTabBarColor(barTintColorHusl);
    }

    ///////////////////////////////////////////////////////////////////////////
    // People Color lookups
    ///////////////////////////////////////////////////////////////////////////

    /**
     * NOTE: The use of the getPersonColor style of methods in this class is not recommended.
     * These methods operate on the assumption that you know the index of the person, and give you the color for that person.
     * Instead, consider using {@link #getPersonColorFor(Context, IPEPerson)} for a mapping of color based on the
     * person's position in the current context.
     */
    public static int[] getPersonColors(Context context) {
        return new int[] {
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_1),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_2),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_3),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_4),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_5),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_6),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_COLOR_7)
        };
    }
    // Indices start at 1; an index out of range returns 0
    public static int getPersonColor(Context context, int proxyIndicatorIndex) {
        // Valid indices are 1 to 7; anything else returns 0, which callers get instead of an
        // exception.
        if (proxyIndicatorIndex < 1 || proxyIndicatorIndex > 7) { return 0; }
        return getPersonColors(context)[proxyIndicatorIndex - 1];
    }
    /**
     * This returns the first index from 1 to 7 whose resolved color equals brandColor, or 0 if
     * there is none. When two slots resolve to the same color, the lower index wins.
     */
    public static int getPersonColorIndex(Context context, int brandColor) {
        // Each iteration rebuilds all seven colors, so a full scan does 49 branded-color lookups.
        for (int i = 1; i <= 7; i++) {
            if (getPersonColor(context, i) == brandColor) {
                return i;
            }
        }
        return 0;
    }
    public static int[] getPersonTextColors(Context context) {
        return new int[] {
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_1),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_2),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_3),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_4),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_5),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_6),
                BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.PERSON_TEXT_COLOR_7)
        };
    }
    /**
     * Same range rule as getPersonColor: from 1 to 7, otherwise 0.
     */
    public static int getPersonTextColor(Context context, int proxyIndicatorIndex) {
        if (proxyIndicatorIndex < 1 || proxyIndicatorIndex > 7) { return 0; }
        return getPersonTextColors(context)[proxyIndicatorIndex - 1];
    }

    /**
     * Returns the color to use for an IPEPerson.
     * The person's index in the current context's person list, modulo the number of colors, selects the color.
     *
     * @param context Android context
     * @param person  The person that 'owns' the model you are displaying the color for
     * @return An int representing a person color
     */
    public static int getPersonColorFor(Context context, IPEPerson person) {
        // A person who is not in the list takes the first colour.
        int personIndex = Math.max(0, ContextProvider.getInstance()
                .getContext(AppUtils.getOrganization(), AppUtils.getUser()).getPersons()
                .indexOf(person));
        int[] colors = BrandingColors.getPersonColors(context);
        // The modulo wraps past seven people. Example: index 8 gives colors[1], the same color as
        // index 1.
        return colors[personIndex % colors.length];
    }

    /**
     * Returns the text color to use for an IPEPerson.
     * The person's index in the current context's person list, modulo the number of colors, selects the color.
     *
     * @param context Android context
     * @param person  The person that 'owns' the model you are displaying the color for
     * @return An int representing a person text color
     */
    public static int getPersonTextColorFor(Context context, IPEPerson person) {
        // As in getPersonColorFor, a person who is not in the list takes the first colour.
        int personIndex = Math.max(0, ContextProvider.getInstance()
                .getContext(AppUtils.getOrganization(), AppUtils.getUser()).getPersons()
                .indexOf(person));
        int[] colors = BrandingColors.getPersonTextColors(context);
        return colors[personIndex % colors.length];
    }

    ///////////////////////////////////////////////////////////////////////////
    // Branded Value Getters
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This is just like the getBrandedColor method except that the result
     * is passed through clampLightness
     *
     * @param brandedColor color to define in branding theme
     * @return              the color, calculated or explicitly defined
     */
    public static int getBrandedColorValue(IPETheme.BrandedColor brandedColor, Context context) {
        // The resolved color is darkened to lightness at most 35. Person text defaults use this to
        // derive a readable text color from the matching person color.
        return clampLightness(getBrandedColor(context, brandedColor));
    }

    /**
     * This method returns the color with an HSL lightness value clamped to at most 35
     *
     * @param color     The color to clamp.
     *
     * @return          The clamped color instance.
     */
    public static int clampLightness(int color) {
        // Only lightness changes. Example: a color at L 70 comes back at L 35, and one at L 20 is
        // returned unchanged.
        HuslColor hsl = ColorConverter.toHuslColor(color);
        return ColorConverter.toColor(
                new HuslColor(hsl.getHue(), hsl.getSaturation(), Math.min(hsl.getLightness(), 35))
        );
    }

    /**
     * Looks up a branding color in the branding configuration based on a string matching the name of a branding color style
     *
     * @param colorKey          String color key
     * @return                  the color, if the branding configuration contained information about it
     */
    private Integer lookupWebColor(String colorKey) {
        if (!isConfigured()) {
            return null;
        }

        Integer cachedColor;
        // Each level of the back-end config may be absent; any gap yields null so the caller falls
        // through to the derived or default color.
        if ((this.brandingConfig.getColorSettings() != null) &&
            (this.brandingConfig.getColorSettings().getColors() != null) &&
            (this.brandingConfig.getColorSettings().getColors().containsKey(colorKey))) {
            // The stored value is parsed as an RGBA string.
            cachedColor = ColorUtil.parseRgba(this.brandingConfig.getColorSettings().getColors().get(colorKey));
        } else {
            cachedColor = null;
        }

        return cachedColor;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Branding Initializer
    ///////////////////////////////////////////////////////////////////////////

    public static void initialize(String url, String webPath, BrandingAssets assets, String json)
    {
        // Store branding information, resetting it on failure
        try {
            // Fields are assigned one by one, so a parse failure below leaves them partly set
            // until reset() clears everything.
            instance.serverUrl = url;
            instance.webPath = webPath;
            instance.assets = assets;
            // With empty JSON, the previous brandingConfig is kept rather than cleared.
            if (!StringChecks.isNullOrEmpty(json)) {
                instance.brandingConfig = BrandingConfig.parse(json);
            }
        } catch (Exception ex) {
            // Any failure wipes all branding state, including brand-derived colors set earlier.
            BrandingColors.reset();
            ex.printStackTrace();
        }
    }

    public static class BrandingAssets {
        /**
         * The alternate names let Gson read both camelCase and PascalCase keys.
         */
        @SerializedName(value = "baseImageDirectory", alternate = "BaseImageDirectory")
        private String baseImageDirectory;

        @SerializedName(value = "backgroundImage", alternate = "BackgroundImage")
        private String backgroundImage;

        @SerializedName(value = "brandingSettings", alternate = "BrandingSettings")
        private String brandingSettings;

        @SerializedName(value = "hasAcordexLicense", alternate = "HasAcordexLicense")
        private boolean hasAcordexLicense;

        /**
         * Builds default asset paths under the given base URL when none come from the server.
         */
        public BrandingAssets(String url) {
            this.brandingSettings = url + "/styles/brandingsettings.css";
            this.backgroundImage = url + "/images/background_mobile.png";
            this.baseImageDirectory = url + "/images/";
        }

        public static String buildMobileAssetsUrl(String serverUrl, String languageCode) {
            // No separator is inserted, so serverUrl must end with "/". The language code is
            // appended as is.
            return serverUrl + "api/MobileAssets/LoadMobileAssets?lang=" + languageCode;
        }

        public String getBrandingSettingsUrl() { return brandingSettings; }

        public String getBackgroundImageUrl() { return backgroundImage; }

        public boolean hasAcordexLicense() { return hasAcordexLicense; }

        public String getBaseImageDirectory() { return baseImageDirectory; }
    }

    ///////////////////////////////////////////////////////////////////////////
    // BrandedColorMapping
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This enum represents a series of progressive lookups to find a branding color, i.e. order of precedence
     * ... it's like a chart to know where to find various pieces of information that might allow us to determine a color
     */
    private enum BrandedColorMapping {
        /**
         * Each entry lists, in order: the enum value, the app color resource override (or null),
         * the back-end color key (or null), and the last-resort default provider.
         */
        BACKGROUND_COLOR(
                IPETheme.BrandedColor.BACKGROUND_COLOR,
                R.color.Branding_BackgroundColor,
                "WPColor-ThemedFadedContainerBack",
                context -> Color.parseColor("#EDF3F9")),
        PERSON_COLOR_1(
                IPETheme.BrandedColor.PERSON_COLOR_1,
                null,
                "WPColor-ProxyIndicator1",
                context -> context.getResources().getColor(R.color.wp_default_person_color_1)),
        PERSON_COLOR_2(
                IPETheme.BrandedColor.PERSON_COLOR_2,
                null,
                "WPColor-ProxyIndicator2",
                context -> context.getResources().getColor(R.color.wp_default_person_color_2)),
        PERSON_COLOR_3(
                IPETheme.BrandedColor.PERSON_COLOR_3,
                null,
                "WPColor-ProxyIndicator3",
                context -> context.getResources().getColor(R.color.wp_default_person_color_3)),
        PERSON_COLOR_4(
                IPETheme.BrandedColor.PERSON_COLOR_4,
                null,
                "WPColor-ProxyIndicator4",
                context -> context.getResources().getColor(R.color.wp_default_person_color_4)),
        PERSON_COLOR_5(
                IPETheme.BrandedColor.PERSON_COLOR_5,
                null,
                "WPColor-ProxyIndicator5",
                context -> context.getResources().getColor(R.color.wp_default_person_color_5)),
        PERSON_COLOR_6(
                IPETheme.BrandedColor.PERSON_COLOR_6,
                null,
                "WPColor-ProxyIndicator6",
                context -> context.getResources().getColor(R.color.wp_default_person_color_6)),
        PERSON_COLOR_7(
                IPETheme.BrandedColor.PERSON_COLOR_7,
                null,
                "WPColor-ProxyIndicator7",
                context -> context.getResources().getColor(R.color.wp_default_person_color_7)),
        /**
         * The text color default comes from the matching person color with lightness clamped to
         * 35, so each text color follows its person color.
         */
        PERSON_TEXT_COLOR_1(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_1,
                null,
                "WPColor-ProxyTextIndicator1",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_1, context)),
        PERSON_TEXT_COLOR_2(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_2,
                null,
                "WPColor-ProxyTextIndicator2",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_2, context)),
        PERSON_TEXT_COLOR_3(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_3,
                null,
                "WPColor-ProxyTextIndicator3",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_3, context)),
        PERSON_TEXT_COLOR_4(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_4,
                null,
                "WPColor-ProxyTextIndicator4",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_4, context)),
        PERSON_TEXT_COLOR_5(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_5,
                null,
                "WPColor-ProxyTextIndicator5",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_5, context)),
        PERSON_TEXT_COLOR_6(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_6,
                null,
                "WPColor-ProxyTextIndicator6",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_6, context)),
        PERSON_TEXT_COLOR_7(
                IPETheme.BrandedColor.PERSON_TEXT_COLOR_7,
                null,
                "WPColor-ProxyTextIndicator7",
                context -> BrandingColors.getBrandedColorValue(IPETheme.BrandedColor.PERSON_COLOR_7, context)),
        BAR_BUTTON_COLOR(
                IPETheme.BrandedColor.BAR_BUTTON_COLOR,
                R.color.Branding_BarButtonColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        BAR_TEXT_COLOR(
                IPETheme.BrandedColor.BAR_TEXT_COLOR,
                R.color.Branding_BarTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        BAR_TINT_COLOR(
                IPETheme.BrandedColor.BAR_TINT_COLOR,
                R.color.Branding_BarTintColor,
                "WPColor-BrandPrimary",
                context -> Color.parseColor("#246FB5")),
        HEADER_BACKGROUND_COLOR(
                IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR,
                R.color.Branding_HeaderBackgroundColor,
                "WPColor-BrandBackground",
                context -> Color.parseColor("#246FB5")),
        HEADER_TEXT_COLOR(
                IPETheme.BrandedColor.HEADER_TEXT_COLOR,
                R.color.Branding_HeaderTextColor,
                "WPColor-ThemedHeader",
                context -> Color.parseColor("#246FB5")),
        INCONCLUSIVE_BUTTON_COLOR(
                IPETheme.BrandedColor.INCONCLUSIVE_BUTTON_COLOR,
                R.color.Branding_InconclusiveButtonColor,
                "WPColor-ActionButtonInconclusiveBack",
                context -> Color.parseColor("#a67CDE")),
        NEGATIVE_TEXT_COLOR(
                IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR,
                null,
                "WPColor-NegativeBright",
                context -> Color.parseColor("#D80000")),
        NEGATIVE_BACKGROUND_COLOR(
                IPETheme.BrandedColor.NEGATIVE_BACKGROUND_COLOR,
                null,
                "WPColor-NegativeFaint",
                context -> Color.parseColor("#FFE8E8")),
        INFORMATIONAL_BACKGROUND_COLOR(
                IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR,
                null,
                "WPColor-InformationalWarningBack",
                context -> Color.parseColor("#e0f1ff")),
        LINK_COLOR(
                IPETheme.BrandedColor.LINK_COLOR,
                R.color.Branding_LinkColor,
                "WPColor-BrandTertiary",
                context -> Color.parseColor("#00A1DB")),
        LOGIN_BUTTON_COLOR(
                IPETheme.BrandedColor.LOGIN_BUTTON_COLOR,
                R.color.Branding_LoginButtonColor,
                null,
                context -> Color.parseColor("#0eAA71")),
        LOGIN_BUTTON_TEXT_COLOR(
                IPETheme.BrandedColor.LOGIN_BUTTON_TEXT_COLOR,
                R.color.Branding_LoginButtonTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        NEGATIVE_BUTTON_COLOR(
                IPETheme.BrandedColor.NEGATIVE_BUTTON_COLOR,
                R.color.Branding_NegativeButtonColor,
                "WPColor-ActionButtonNegativeBack",
                context -> Color.parseColor("#D75E56")),
        NEGATIVE_BUTTON_TEXT_COLOR(
                IPETheme.BrandedColor.NEGATIVE_BUTTON_TEXT_COLOR,
                R.color.Branding_NegativeButtonTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        NEUTRAL_BUTTON_COLOR(
                IPETheme.BrandedColor.NEUTRAL_BUTTON_COLOR,
                R.color.Branding_NeutralButtonColor,
                "WPColor-ActionButtonDefaultBack",
                context -> Color.parseColor("#0091ea")),
        NEUTRAL_BUTTON_TEXT_COLOR(
                IPETheme.BrandedColor.NEUTRAL_BUTTON_TEXT_COLOR,
                R.color.Branding_NeutralButtonTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        POSITIVE_BACKGROUND_COLOR(
                IPETheme.BrandedColor.POSITIVE_BACKGROUND_COLOR,
                null,
                "WPColor-PositiveFaint",
                context -> Color.parseColor("#ccffd8")),
        POSITIVE_BUTTON_COLOR(
                IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR,
                R.color.Branding_PositiveButtonColor,
                "WPColor-ActionButtonPositiveBack",
                context -> Color.parseColor("#0eAA71")),
        POSITIVE_BUTTON_TEXT_COLOR(
                IPETheme.BrandedColor.POSITIVE_BUTTON_TEXT_COLOR,
                R.color.Branding_PositiveButtonTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_White)),
        SIGNUP_BUTTON_COLOR(
                IPETheme.BrandedColor.SIGNUP_BUTTON_COLOR,
                R.color.Branding_SignUpButtonColor,
                null,
                context -> Color.parseColor("#EEEEEE")),
        SIGNUP_BUTTON_TEXT_COLOR(
                IPETheme.BrandedColor.SIGNUP_BUTTON_TEXT_COLOR,
                R.color.Branding_SignUpButtonTextColor,
                null,
                context -> context.getResources().getColor(R.color.wp_Black)),
        /**
         * The default darkens the fully resolved bar tint color, so it follows any override,
         * back-end value or brand color for the bar tint.
         */
        STATUS_BAR_TINT_COLOR(
                IPETheme.BrandedColor.STATUS_BAR_TINT_COLOR,
                R.color.Branding_StatusBarTintColor,
                null,
                context -> BrandingColors.darkenColor(ColorConverter.toHuslColor(BrandingColors.getBrandedColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR)))),
        TAB_BAR_SELECTED_ITEM_COLOR(
                IPETheme.BrandedColor.TAB_BAR_SELECTED_ITEM_COLOR,
                R.color.Branding_TabBarSelectedItemColor,
                "WPColor-BrandPrimary",
                context -> Color.parseColor("#246FB5")),
        TINT_COLOR(
                IPETheme.BrandedColor.TINT_COLOR,
                R.color.Branding_TintColor,
                "WPColor-BrandPrimary",
                context -> Color.parseColor("#246FB5")),
        UNREAD_INDICATOR_COLOR(
                IPETheme.BrandedColor.UNREAD_INDICATOR_COLOR,
                R.color.Branding_UnreadIndicatorColor,
                "WPColor-BrandPrimary",
                context -> Color.parseColor("#246FB5")),
        UNREAD_INDICATOR_DOT_COLOR(
                IPETheme.BrandedColor.UNREAD_INDICATOR_DOT_COLOR,
                null,
                "WPColor-UnviewedIndicatorBack",
                context -> Color.parseColor("#41A0FF")),
        WARNING_BACKGROUND_COLOR(
                IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR,
                null,
                "WPColor-VerySoftWarningBack",
                context -> Color.parseColor("#FFFFD0")),
        /**
         * The fallback for an unknown value is black, the same as the final fallback in
         * getBrandedColor.
         */
        UNKNOWN(
                IPETheme.BrandedColor.UNKNOWN,
                null,
                null,
                context -> context.getResources().getColor(R.color.wp_Black));


        private interface ColorProvider {
            int getColor(Context context);
        }

        private final IPETheme.BrandedColor _brandedColor;
        private final Integer _brandedAppColorRes;
        private final String _webCSSColorKey;
        private final ColorProvider _defaultColorProvider;


        BrandedColorMapping(IPETheme.BrandedColor brandedColor, Integer brandedAppColorRes, String webCSSColorKey, ColorProvider defaultColorProvider) {
            _brandedColor = brandedColor;
            _brandedAppColorRes = brandedAppColorRes;
            _webCSSColorKey = webCSSColorKey;
            _defaultColorProvider = defaultColorProvider;
        }

        /**
         * Fetches a mapping with the given branded color enumeration value
         * @param brandedColor Branded color enumeration value
         * @return Mapping enumeration value
         */
        public static BrandedColorMapping getMapping(IPETheme.BrandedColor brandedColor) {
            // This is a linear scan over every entry; it returns null for a value with no entry,
            // and the caller then falls back to black.
            for (BrandedColorMapping mapping : values()) {
                if (mapping._brandedColor.equals(brandedColor)) {
                    return mapping;
                }
            }
            return null;
        }

        /**
         * Gets a default color
         * @param context Android context
         * @return A default color, or null if one cannot be made
         */
        public Integer getDefaultColor(Context context) {
            // A null context yields null rather than a color, because some providers need
            // resources.
            if (_defaultColorProvider != null && context != null) {
                return _defaultColorProvider.getColor(context);
            }
            return null;
        }

        /**
         * Gets the branded style color resource ID
         * @return Branded style color resource ID
         */
        public Integer getBrandedAppColorRes() {
            return _brandedAppColorRes;
        }

        /**
         * Gets the derived WebCSSColor Key
         * @return Derived WebCSSColor key
         */
        public String getWebCSSColorKey() {
            return _webCSSColorKey;
        }
    }
}
