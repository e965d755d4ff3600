package epic.mychart.android.library.utilities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.text.style.CharacterStyle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.patient.IWPPatient;
import epic.mychart.android.library.api.shared.IWPPerson;
import epic.mychart.android.library.customobjects.AvatarDrawable;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utilities for styling views
 */
public final class ViewStyleUtils {

    /**
     * Converts dips into pixels
     * @param dp dips to convert
     * @return the number of pixesl
     */
    public static float dipToPixels(Context context, float dp) {
        // If Context is available, use it.
        if (context != null) {
            Resources r = context.getResources();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }
        //if no Context, assume a density of 2.
        return dp * 2;
    }

    /**
     * Counts the number of theme colors available for proxy accounts, then returns the color in the list at the specified index. If the value at the
     * index is larger than the number of available colors, the selected color returned will be restarted from the beginning of the color array.
     */
    @ColorInt
    public static int getProxyColor(@NonNull Context context, int index) {
        TypedArray colors = getProxyColors(context);
        // The index wraps around the palette length. For example, with 6 colors, index 7 gives
        // color 1. A negative index gives a negative remainder, which makes getColor fall outside
        // the array. The TypedArray is not recycled here.
        return colors.getColor(index % colors.length(), 0);
    }

    /**
     * Returns the proxy color for the given token.
     */
    public static int getProxyColorForToken(Context context, int token) {
        return getProxyColor(context, SessionUtil.getProxyColorIndex(token));
    }

    /**
     * Returns "" when the key is empty or nothing is stored.
     */
    static String loadStoredString(@Nullable String key) {
        String value = "";
        if (!StringChecks.isNullOrEmpty(key)) {
            value = PreferenceUtil.getString(PersonUtil.getStringKey(key), value);
        }
        return value;
    }

    /**
     * Returns the next color for assigning to a proxy.
     */
    public static int getNextProxyColor(@NonNull Context context) {
        int colorIndex = SessionUtil.getNextProxyColorIndex();
        return getProxyColor(context, colorIndex);
    }

    /**
     * Shows a toast with a generic server error.
     */
    public static void showServerErrorToast(Context context) {
        Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast saying that the server is being contacted.
     */
    public static void showTalkToServerToast(Context context) {
        Toast.makeText(context, R.string.wp_generic_toast_talktoserver, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a drawable of the theme's bar tint color, or null if there is no theme.
     */
    public static Drawable getBarTintDrawable(Context context) {
        IPETheme theme = ContextProvider.getCurrentTheme();
        if (theme == null) {
            return null;
        }
        int color = theme.getBrandedColor(context, IPETheme.BrandedColor.BAR_TINT_COLOR);
        return new ColorDrawable(color);
    }

    /**
     * Returns a drawable of the theme's background color, or null if there is no theme.
     */
    public static Drawable getBackgroundDrawable(Context context) {
        IPETheme theme = ContextProvider.getCurrentTheme();
        if (theme == null) {
            return null;
        }
        int color = theme.getBrandedColor(context, IPETheme.BrandedColor.BACKGROUND_COLOR);
        return new ColorDrawable(color);
    }

    /**
     * Applies the necessary theme changes to the view for use as a list header.
     * @param view The view to apply the theme to
     */
    public static void applyHeaderTheme(@NonNull TextView view) {
        //Get our theme
        IPETheme theme = ContextProvider.getCurrentTheme();
        if (theme != null) {
            view.setBackgroundColor(theme.getBrandedColor(view.getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            view.setTextColor(theme.getBrandedColor(view.getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }
    }

    /**
     * Creates a List Header from R.layout.wp_list_header.
     * It will also apply the theme to it, and add it to the parent view group.
     * @param inflater An implementation of the <code>LayoutInflater</code> class.
     * @param parent The parent view group for the new header to live in.
     * @param headerTextResId The resource id for the String to get the text from.
     * @return The header view.
     */
    public static TextView createListHeader(LayoutInflater inflater, ViewGroup parent, int headerTextResId) {
        // An index of -1 makes addView append the header as the last child.
        return createListHeaderAt(inflater, parent, headerTextResId, -1);
    }

    /**
     * Creates a List Header from R.layout.wp_list_header.
     * It will also apply the theme to it, and add it to the parent view group.
     * @param inflater An implementaion of the <code>LayoutInflater</code> class.
     * @param parent The parent view group for the new header to live in.
     * @param headerTextResId The resource id for the String to get the text from.
     * @param index Position to place the header in the parent at.
     * @return The header view.
     */
    public static TextView createListHeaderAt(LayoutInflater inflater, ViewGroup parent, int headerTextResId, int index) {
        // The header is inflated without attaching, so that it can be themed and then inserted at
        // the chosen index.
        TextView header = (TextView) inflater.inflate(R.layout.wp_list_header, parent, false);
        header.setText(headerTextResId);
        applyHeaderTheme(header);
        parent.addView(header, index);
        return header;
    }

    /**
     * Displays a snackbar with a generic server error.
     * @param parentView A view to pass into the snackbar. The snackbar uses this to find the best parent to apply the animation to.
     */
    public static void showServerErrorSnackbar(View parentView){
        Snackbar.make(parentView, R.string.wp_generic_servererror, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns the total height of the bottom button, taking into account its margins.
     * @param context Context
     * @return The height of the button.
     */
    public static int getBottomButtonTotalHeight(Context context) {
        Resources resources = context.getResources();
        float buttonHeight = resources.getDimension(R.dimen.wp_general_bottom_button_height);
        float topMargin = resources.getDimension(R.dimen.wp_general_margin);
        // The margin is counted twice, once above and once below the button.
        return Math.round(buttonHeight + (topMargin * 2));
    }

    /**
     * Applies the given color to the status bar of the given activity.
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        // clear FLAG_TRANSLUCENT_STATUS flag:
        Window window = activity.getWindow();
        // A translucent status bar would cover the color set below, and the color is drawn only
        // while the window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(color);
    }

    /**
     * Parses a hex color string, with or without a leading '#'. A value without an alpha component is made opaque.
     * @return The parsed color, or -1 if the string is empty, invalid or opaque black.
     */
    public static int parseColor(@Nullable String colorString) {
        if (StringChecks.isNullOrEmpty(colorString)) {
            return -1;
        }
        String trimmed = colorString.trim();
        String hex = trimmed.startsWith("#") ? trimmed.substring(1) : trimmed;
        int color = -1;
        try {
            // Parsed unsigned, so an eight-digit string with a high alpha byte such as "FF112233" parses.
            color = Integer.parseUnsignedInt(hex, 16);
            // Only a zero alpha byte is treated as "no alpha given": "112233" becomes 0xFF112233,
            // while "01112233" keeps its alpha of 0x01.
            if ((color & 0xFF000000) == 0) {
                color |= 0xFF000000;
            }
        } catch (NumberFormatException e) {
        }
        // Opaque black and the -1 failure value are folded together: "#000000" becomes 0xFF000000
        // and is reported as -1, the same as empty or unparseable input. Note that -1 is itself
        // opaque white (0xFFFFFFFF), so a caller cannot tell "#FFFFFF" from a failure.
        return color == 0xFF000000 ? -1 : color;
    }

    /**
     * Configures a TextView to enable proper display and input of numeric values.
     * @param tv The TextView to set up.
     */
    public static void configureNumericInput(@NonNull TextView tv) {
        char separator = LocaleUtil.getDecimalSeparator();
        // On API 26+ the locale-aware digits listener accepts signed = false and decimal = true.
        // Older versions fall back to the input type or a separator filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tv.setKeyListener(DigitsKeyListener.getInstance(LocaleUtil.getLocale(), false, true));
        } else if (separator == '.') {
            // if the locale's System prefers a period, we can input it easily the normal way
            tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            // but if the locale prefers something else, we need to filter.
            tv.setFilters(new InputFilter[]{
                    new DecimalSeparatorFilter(separator)
            });
        }
        // setSingleLine runs last so that it applies on every branch above.
        tv.setSingleLine();
    }

    /**
     * Gets a string from the context and applies a set of StyleSpans by characters in the string. Characters to apply the styles to are specified by
     * the span characters params, which are in the order which they appear in the string.
     * @param context The context
     * @param styleCharacters The style character
     * @param templateResId The resId id of the string to find the characters to add the style around
     * @param styles An array of arrays of styles to add to the string
     * @return The SpannableString with the StyleSpans attached
     */
    public static CharSequence formatStyledString(@NonNull Context context, @NonNull String[] styleCharacters, int templateResId, @Nullable CharacterStyle[][] styles) {
        // Convert the style characters to something a c-string formatting directive can handle
        char[] spanCharacters = new char[styleCharacters.length];
        // Markers are the control characters 0x1, 0x2 and onward, one per slot. The id still
        // advances for an empty slot, so slot i always maps to character i + 1 and lines up with
        // styles[i].
        int id = 0x1;
        String[] style = new String[styleCharacters.length];
        for (int i = 0; i < style.length; ++i) {
            if (!StringChecks.isNullOrEmpty(styleCharacters[i])) {
                // An empty slot leaves spanCharacters[i] as the null character '\0' and style[i]
                // as null. The format call then inserts "null" for that argument, and
                // applyStyledSpans looks for '\0', which it normally will not find.
                spanCharacters[i] = (char) id;
                style[i] = Character.toString(spanCharacters[i]) + styleCharacters[i] + Character.toString(spanCharacters[i]);
            }
            id += 1;
        }
        // Get the template we're modifying
        CharSequence str = context.getString(templateResId, style);
        return applyStyledSpans(spanCharacters, str, styles);
    }

    /**
     * Apply the spans to the string, the spans are applied by characters in the string. Characters to apply the styles to are specified by
     * the spanCharacters params, which are in the order which they appear in the string.
     * @param spanCharacters The characters in the string to be replaced by the styles
     * @param str The string to add the style around
     * @param styles An array of styles to add to the string
     * @return The StyleSpans attached
     */
    public static CharSequence applyStyledSpans(@NonNull char[] spanCharacters, @NonNull CharSequence str, @Nullable CharacterStyle[][] styles) {
        int numEffectStyles = spanCharacters.length;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        String stringToSpan = str.toString();
        ArrayList<Pair<Integer, Integer>> stylePairs = new ArrayList<>(numEffectStyles);
        for (int i = 0; i < numEffectStyles; ++i) {
            char spanChar = spanCharacters[i];
            int start = stringToSpan.indexOf(spanChar);
            // Only the first two occurrences of each marker character are used, so each marker may
            // wrap a single region. If a marker appears fewer than twice, that style is skipped
            // and its marker characters stay in the text.
            int end = stringToSpan.indexOf(spanChar, start + 1);
            if (start < 0 || end < 0) {
                continue;
            }
            stylePairs.add(new Pair<>(start, end));
            if (styles != null && i < styles.length && styles[i] != null) {
                for (CharacterStyle style : styles[i]) {
                    // The span covers start up to end, which includes the opening marker but not
                    // the closing one. Once both markers are deleted, it covers exactly the text
                    // that sat between them.
                    builder.setSpan(style, start, end, 0);
                }
            }

        }
        // Markers are deleted from the highest index down so that each deletion leaves the
        // positions of markers still to be removed unchanged. Deleting from the front first would
        // shift every later pair left by one or two characters.
        Collections.sort(stylePairs, new DescendingPairComparator());
        for (Pair<Integer, Integer> pair : stylePairs) {
            // The closing marker is removed before the opening one, because deleting the opener
            // first would move the closer one place left. The spans set above are stretched or
            // shrunk by the builder as the markers are removed.
            builder.delete(pair.second, pair.second + 1);
            builder.delete(pair.first, pair.first + 1);
        }
        return builder;
    }

    /**
     * Builds the image drawable for the given person
     */
    public static AvatarDrawable createPersonAvatar(Context context, IWPPerson person){
        return createAvatar(context, person.getPhoto(context, true), person.getColor(context), person.getNickname());
    }

    /**
     * Builds the image drawable for the given patient.
     */
    public static AvatarDrawable createPatientAvatar(Context context, IWPPatient patient){
        return createAvatar(context, PersonUtil.getPhoto(context, SessionUtil.getPerson(patient)), patient.getColor(context), patient.getNickname());
    }

    /**
     * Builds an image drawable.
     */
    public static AvatarDrawable createAvatar(Context context, Bitmap photo, @ColorInt int color, CharSequence name) {
        AvatarDrawable toReturn = new AvatarDrawable(context, color, color);
        if (photo != null){
            toReturn.setPhoto(photo);
        } else {
            // name must be non-empty when there is no photo, or charAt(0) throws.
            toReturn.setInitial(name.charAt(0));
        }
        return toReturn;
    }

    /**
     * Creates a cropped bitmap of the avatar with the specified image/color
     * Any sort of bitmap manipulation should be done in a background thread!
     * @param context
     * @param photo The photo
     * @param color The color
     * @param name The name
     * @param size The desired width and height in px
     * @return The bitmap.
     */
    public static Bitmap createAvatarBitmap(@NonNull Context context, Bitmap photo, @ColorInt int color, CharSequence name, int size) {
        // ensures the background is filled
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);

        if(photo != null) {
            // add image
            // the bounds of the image
            RectF dstRect = new RectF(0, 0, size, size);
            // If the photo to display is not square, we need to not squish the image, so we crop it
            // we won't be resizing the photo, so we can just set the bounds of what should be drawn
            int dim = Math.min(photo.getWidth(), photo.getHeight());
            // Integer division happens before the float conversion. For a 300x200 photo, dim =
            // 200, left = 50 and right = 250, giving a centered square crop.
            float left = (photo.getWidth() - dim) / 2;
            float right = photo.getWidth() - left;
            float top = (photo.getHeight() - dim) / 2;
            float bottom = photo.getHeight() - top;

            // the bounds for the photo itself
            Rect photoBounds = new Rect((int)left, (int)top, (int)right, (int)bottom);
            canvas.drawBitmap(photo, photoBounds, dstRect, null);
        } else if(!StringUtils.isBlank(name)) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(0xEEFFFFFF);
            // Want to have about half the image space taken up by the letter
            textPaint.setTextSize(bmp.getHeight() / 2);
            Rect textBounds = new Rect();
            // Only the first character is drawn. The isBlank check above keeps name from being
            // empty here.
            textPaint.getTextBounds("" + name.charAt(0), 0, 1, textBounds);
            float textHeight = textBounds.height();
            float x = bmp.getWidth() / 2;
            // The baseline is set half the glyph height below the center, so the letter sits
            // roughly vertically centered.
            float y = bmp.getHeight() / 2 + textHeight / 2;
            // draw text from the center of the image and upwards - works best for the text size to change based
            // on what's displayed.
            canvas.drawText("" + name.charAt(0), 0, 1, x, y, textPaint);
        }

        return bmp;
    }

    /**
     * Creates a colored paint with an anti aliased look
     * @param context
     * @param colorId Color id of the context
     * @return The painter
     */
    public static Paint createColoredPaint(final Context context, int colorId) {
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        int color = ContextCompat.getColor(context, colorId);
        circlePaint.setColor(color);
        return circlePaint;
    }

    /**
     * Creates a painter for text, with an anti aliased look
     * @param context
     * @param styleId Style id of the context
     * @return The painter
     */
    public static TextPaint createTextPaint(@NonNull Context context, int styleId) {
        TextPaint textPainter = new TextPaint();
        textPainter.setAntiAlias(true);
        TypedArray textAppearance = context.obtainStyledAttributes(styleId,
                new int[]{android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor});
        int textSize = textAppearance.getDimensionPixelSize(0, 0);
        textPainter.setTextSize(textSize);
        int style = textAppearance.getInt(1, 0);
        textPainter.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        int defaultColor = Color.BLACK;
        textPainter.setColor(textAppearance.getColor(2, defaultColor));
        return textPainter;
    }

    /**
     * Animates the given view, scaling the view to a multiple of <code>scaleFactor</code> times its size and decreasing
     * the alpha to <code>alphaFactor</code>.
     * @param v
     * @param scaleFactor
     * @param alphaFactor
     */
    private static void runPulseAnimation(@NonNull View v, float scaleFactor, float alphaFactor) {
        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, scaleFactor, 1f);
        PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleFactor, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, alphaFactor, 1f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, scaleHolderX, scaleHolderY, alphaHolder);
        anim.start();
    }

    /**
     * Pulses the alpha of the given view, by decreasing to .2 and immediately returning to 1.
     * @param v
     */
    public static void pulseView(@NonNull View v) {
        runPulseAnimation(v, 1.1f, 0.2f);
    }

    /**
     * Returns an array of proxy colors (ColorInts).
     */
    public static TypedArray getProxyColors(@NonNull Context context) {
        return context.getResources().obtainTypedArray(R.array.wp_proxy_colors);
    }

    /**
     * Returns the index of the proxy color that matches the given color, or 0 if none matches.
     */
    public static int findProxyColorIndex(Context context, @ColorInt int color){
        TypedArray colors = getProxyColors(context);
        // Check each of our colors, return the first one that matches.
        for (int i = 0; i < colors.length(); i++){
            int color1 = colors.getColor(i, 0);
            // Compare the color as opaque
            if ((color1 | 0xFF000000) == color){
                return i;
            }
        }

        // If we haven't found something that matches, return zero.
        return 0;
    }

    /**
     * Stores a uri for a given key in a given token's preferences.
     */
    public static boolean storeUriForKey(@NonNull Uri uri, @Nullable String key, int token) {
        if (StringChecks.isNullOrEmpty(key)) {
            return false;
        }
        PreferenceUtil.putString(PersonUtil.getUriKey(key), uri.toString());
        SessionUtil.setPhotoUri(token, uri);
        // Listeners are notified only after both the preference and the session URI are updated.
        SessionUtil.getAccount(token).notifyChanged();
        return true;
    }

    /**
     * Stores a string for a given key in preferences.
     */
    public static boolean storeStringValue(@NonNull String value, @Nullable String key) {
        if (StringChecks.isNullOrEmpty(key)) {
            return false;
        }
        PreferenceUtil.putString(PersonUtil.getStringKey(key), value);
        return true;
    }

    /**
     * Stores a color value as opaque for a given key in a preference file.
     */
    public static boolean storeColorValue(@ColorInt int color, @Nullable String key) {
        if (StringChecks.isNullOrEmpty(key)) {
            return false;
        }
        // Forcing the alpha to 0xFF keeps getStoredColor from taking the stored value as a palette
        // index.
        color = color | 0xFF000000;
        PreferenceUtil.putInt(PersonUtil.getColorKey(key), color);
        return true;
    }

    /**
     * Loads a color for a key from preferences and returns it as an opaque color. A stored value that is not an opaque color
     * is used as an index into the proxy colors.
     */
    @ColorInt
    public static int getStoredColor(@NonNull Context context, @NonNull String colorKey) {
        int color = loadStoredColor(context, colorKey);
        // Make sure we return an opaque color
        if ((color & 0xFF000000) == 0xFF000000) {
            return color;
        }

        color = getProxyColor(context, color);
        return color | 0xFF000000;
    }

    /**
     * Reads the stored color value for a key from a preferences file. If there is none, proxy colors are assigned and it is read again.
     */
    private static int loadStoredColor(@NonNull Context context, String key){
        key = PersonUtil.getColorKey(key);
        int color = PreferenceUtil.getInt(key, -1);
        // If we don't have a color value stored, assign the proxy colors and read it again.
        if (color == -1){
            TypedArray proxyColors = getProxyColors(context);
            PersonUtil.assignProxyColors(SessionUtil.getCurrentUser(), proxyColors.length());
            color = PreferenceUtil.getInt(key, 0);
        }
        return color;
    }

    /**
     * Removes a value from preferences. Returns false if the key is empty.
     */
    public static boolean removeStoredValue(@Nullable String key, int token) {
        if (StringChecks.isNullOrEmpty(key)) {
            return false;
        }
        // This removes only the URI entry. Stored string and color values for the key are left in
        // place.
        PreferenceUtil.remove(PersonUtil.getUriKey(key));
        SessionUtil.getAccount(token).notifyChanged();
        return true;
    }

    /**
     * Returns a color to be used for text displayed over the color input.  Since we
     * don't know the opacity of the color we'll be displaying text over in advance, we
     * must currently assume 100% opacity.
     *
     * @param color Color to be used for binding the toolbar title text color.
     *
     * @return Returns a color to be used for the toolbar text.
     */
    public static @ColorInt int contrastingTextColor(@ColorInt int color) {
        // This is the Rec. 601 luma weighting, on a 0–255 scale. Alpha is ignored.
        double luminance = 0.299 * Color.red(color) + (0.587 * Color.green(color) + 0.114 * Color.blue(color));
        // If we have an RGB equivalent above 128, print black text. If lower, white.
        return 128 < luminance ? Color.BLACK : Color.WHITE;
    }

    /**
     * Given a Drawable resource, scales, tints, and sets into the out TextView. Doesn't validate sizing.
     * @param context
     * @param toSet The view that will have the drawable set into it
     * @param drawableResId Resource id of the drawable
     * @param drawableSize Width and height of the drawable in px
     * @param tint Color to tint the drawable to
     */
    public static void applyTintedDrawable(@NonNull Context context, @NonNull TextView toSet, int drawableResId, int drawableSize, @ColorInt int tint){
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        UiUtil.tintDrawable(drawable, tint);
        toSet.setTextColor(tint);
        toSet.setCompoundDrawablesRelative(null, drawable, null, null);
    }

    /**
     * Tints either a drawable or a findable layer of a layer drawable
     * @param toTint The drawable or layer drawable to tint
     * @param tint  The color to tint the layer/drawable to
     * @return The given drawable with the appropriate tint to set
     */
    public static Drawable tintDrawable(@NonNull Drawable toTint, @ColorInt int tint){
        LayerDrawable layerDrawable = null;
        Drawable drawable = toTint;
        if (toTint instanceof LayerDrawable){
            LayerDrawable candidate = (LayerDrawable)toTint;
            // Only multi-layer drawables that contain the tinted-layer id are tinted by layer.
            // Otherwise the whole drawable is tinted.
            if (candidate.getNumberOfLayers() > 1){
                Drawable toTintDrawable = candidate.findDrawableByLayerId(R.id.wp_drawable_tintedlayer);
                if (toTintDrawable != null) {
                    layerDrawable = candidate;
                    drawable = toTintDrawable;
                }
            }
        }
        drawable = DrawableCompat.wrap(drawable);
        // mutate keeps the tint from spreading to other drawables loaded from the same resource,
        // which share constant state.
        drawable.mutate();
        DrawableCompat.setTint(drawable, tint);

        if (layerDrawable != null){
            // The wrapped drawable must be put back into the layer, or the tint would not be
            // shown.
            layerDrawable.setDrawableByLayerId(R.id.wp_drawable_tintedlayer, drawable);
            return layerDrawable;
        }
        return drawable;
    }

    public static float computeItemWidth(float containerWidth, float baseItemWidth, int peekingItems, boolean shouldSpacePeekingEvenly) {
        // Each of peekingItems slots gets an equal share, minus half a pixel. peekingItems must be
        // nonzero: a value of 0 gives Infinity, and the first branch is taken.
        float itemWidth = (containerWidth / peekingItems) - 0.5f;
        // If the evenly divided width is larger than the base item width, use it or the base width.
        if (itemWidth > baseItemWidth) {
            return shouldSpacePeekingEvenly ? itemWidth : baseItemWidth;
        } else {
            // Count the whole items of the base width that fit, leaving room for half an item to peek.
            int items = (int) (Math.floor((containerWidth / baseItemWidth) - 0.5f) + 0.5);
            // Get the items to even across the remaining space
            return containerWidth / (items + 0.5f);
        }
    }

    /**
     * Hides the keyboard if it is showing.
     */
    public static void hideKeyboard(@NonNull Activity activity){
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @ColorInt
    public static int combineColorAlpha(int alpha, @ColorInt int color) {
        // Only the low 8 bits of alpha should be set. For example, alpha 0x80 with color
        // 0x00336699 gives 0x80336699. A larger alpha value shifts extra bits out of the top and
        // is truncated.
        int cleanedAlpha = alpha << 24;
        // Make the color opaque.
        color |= 0xFF000000;
        // Keep all color bits in the alpha mask.
        cleanedAlpha |= 0x00FFFFFF;
        return color & cleanedAlpha;
    }

    public static float resolveThemeDimension(@NonNull Context context, @StyleableRes int styleAttr) {
        float value = 0;
        TypedValue valueContainer = UiUtil.resolveThemeAttribute(context, styleAttr);
        switch(valueContainer.type) {
            case TypedValue.TYPE_DIMENSION:
                value = valueContainer.getDimension(context.getResources().getDisplayMetrics());
                break;
            case TypedValue.TYPE_ATTRIBUTE:
                // The attribute points to another attribute, so resolve that one.
                value = resolveThemeDimension(context, valueContainer.resourceId);
                break;
        }
        return value;
    }
}
