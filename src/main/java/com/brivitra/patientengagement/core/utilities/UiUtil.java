package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPETheme;

/**
 * Helper class for commonly used UI utilities.
 */
public class UiUtil {

    private UiUtil(){}

    /**
     * Applies the theme tint color to the provided drawable.
     * @param context The context to apply theme colors from.
     * @param drawable The drawable to apply the tint to.
     */
    public static void applyThemeTint(Context context, Drawable drawable){
        // First, attempt to apply the theme
        IPETheme theme =  ContextProvider.getCurrentTheme();
        if(theme != null){
            tintDrawable(drawable, theme.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR));
        }
    }

    /**
     * converts dip to pixel inverse
     * @param context the context
     * @param dp the dimension to change
     * @return the converted value
     */
    public static float dipToPixelsInverse(Context context, float dp) {
        // With a Context the value is divided by the display density. Without one it divides by 2,
        // so 10 becomes 5 and no device density is consulted.
        if (context != null) {
            return dp / context.getResources().getDisplayMetrics().density;
        } else {
            // A fixed factor is used only when there is no Context to supply display metrics.
            return (dp / 2);
        }
    }

    /**
     * This will attempt to resolve a theme attribute to a concrete color.  If possible use one
     * of the methods that operate on a TintableDrawable or other object that can store a
     * ColorStateList.  attrID attributes could point to solid colors, state lists, styles that
     * have tintable properties or any number of other types and this is a lossy method
     * (it may not return all of the source color information for a multi-state drawable);
     * helping us apply a more uniform appearance in client code is the primary intended use.
     * @param context provides access to the Theme used to resolve the attribute
     * @param attrID id of the Theme attribute that resolves to the color you want to use.
     * @return A resolved color either from the ColorStateList for the theme attribute or the
     * solid color associated with the attribute.
     */
    public static int resolveThemeColor(Context context, int attrID) {
        ColorOrStateList stateHolder = new ColorOrStateList();

        resolveColorInto(context, attrID, stateHolder);

        // A state list is reduced to its default color, so colors for other states are lost.
        return stateHolder.getColorStateList() != null ? stateHolder.getColorStateList().getDefaultColor() :
                stateHolder.getColor();
    }

    /**
     * Gets the color state list
     *
     * @param context   the app context
     * @param attr_id   the resource id of the color state list
     * @return          the color state list
     */
    public static ColorStateList getColorStateList(Context context, int attr_id) {
        // Context.getColorStateList exists only from API 23; older devices go through Resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(attr_id);
        } else {
            return context.getColorStateList(attr_id);
        }
    }

    /**
     * Get a BitmapDrawable for the provided drawable
     * @param context   the app context
     * @param drawable  the drawable to convert
     * @return          the BitmapDrawable for the provided drawable
     */
    public static BitmapDrawable toBitmapDrawable(Context context, Drawable drawable) {
        // A BitmapDrawable is returned as the same instance, not a copy.
        if(drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        } else {
            // Relies on the intrinsic size; a drawable that reports -1, such as a plain color,
            // makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap size, or the drawable draws at its old bounds or at
            // zero size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    /**
     * Gets the TypedValue for the specified resource in the specified Context's Theme.
     * @param context provides access the Theme used to resolve the attribute.
     * @param attrID id of the Theme attribute to resolve.
     * @return the TypedValue.
     */
    public static TypedValue resolveThemeAttribute(Context context, int attrID) {
        TypedValue val = new TypedValue();
        // Passing true follows references, so the TypedValue holds the final value and not a
        // reference to another attribute.
        context.getTheme().resolveAttribute(attrID, val, true);
        return val;
    }

    /**
     * Applies the specified tint color to the provided drawable. The drawable is mutated first.
     *
     * @param drawable  the drawable to tint
     * @param c         the color to use for the tint
     */
    public static void tintDrawable(Drawable drawable,
                                    int c) {

        if (drawable == null) {
            return;
        }

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP);
        // Mutating first keeps the filter off other drawables that share the same constant state
        // from the same resource.
        drawable.mutate();
        drawable.setColorFilter(colorFilter);
    }

    /**
     * Applies the color to the switch
     * @param theSwitch the switch
     * @param colorOn the color to apply
     */
    public static void tintSwitch(SwitchCompat theSwitch, int colorOn) {
        if (theSwitch == null) return;

        // The off color and the grey thumb are the same opaque light grey.
        int grey = 0xFFCCCCCC, colorOff = grey;

        // ColorStateList takes the first state set that matches, so the order matters. Disabled
        // comes first so a disabled checked switch stays grey. The empty set at the end matches
        // everything and must stay last.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_checked}, // checked
                new int[] { }  // default
        };

        int[] thumbColors = new int[] {
                grey,
                colorOn,
                grey
        };

        // The second argument sets alpha out of 255: 128 is about half opacity for the off track
        // and 64 is about a quarter for the on track.
        int[] trackColors = new int[] {
                ColorUtils.setAlphaComponent(colorOff, 128),
                ColorUtils.setAlphaComponent(colorOn, 64),
                ColorUtils.setAlphaComponent(colorOff, 128)
        };

        ColorStateList thumbCSL = new ColorStateList(states, thumbColors);
        DrawableCompat.setTintList(theSwitch.getThumbDrawable(), thumbCSL);
        ColorStateList trackCSL = new ColorStateList(states, trackColors);
        DrawableCompat.setTintList(theSwitch.getTrackDrawable(), trackCSL);
    }


    /**
     * Applies the color to the check box
     * @param cb the check box
     * @param color the color to apply
     */
    public static void tintCheckBox(CheckBox cb, int color) {
        if (cb == null) return;

        int greyColor = 0xFFCCCCCC;

        // The same first-match order applies here: disabled wins over checked, and the empty set
        // is the catch-all.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_checked}, // checked
                new int[] { }  // default
        };

        int[] colors = new int[] {
                greyColor,
                color,
                greyColor
        };

        ColorStateList cbColorStates = new ColorStateList(states, colors);
        cb.setButtonTintList(cbColorStates);
    }
    public static void tintMenuIcons(Context context, Menu menu, IPETheme theme) {
        if (context == null || menu == null || theme == null) return;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            // The bar color is the same for every item; it is looked up again on each pass through
            // the loop.
            int barButtonColor = theme.getBrandedColor(context, IPETheme.BrandedColor.BAR_BUTTON_COLOR);
            if (mi.getIcon() != null) {
                tintDrawable(mi.getIcon(), barButtonColor);
                if (!mi.isEnabled()) {
                    Drawable icon = mi.getIcon();
                    // An alpha of 85 out of 255, about a third, dims the icons of disabled items.
                    icon.setAlpha(85);
                }
            }
        }
    }

    /**
     * converts dip to pixel
     * @param context the context
     * @param dp the dimension to change
     * @return the converted value
     */
    public static float dipToPixels(Context context, float dp){
        if (context != null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        } else {
            // Without a Context, 10 dp gives 20, a fixed factor of 2 in place of the real density.
            return (dp * 2);
        }
    }

    /**
     * Loads the drawable resource as a BitmapDrawable.
     * @param context provides access to the resources
     * @param attrID id of the drawable resource to load.
     * @return the drawable as a BitmapDrawable
     */
    public static BitmapDrawable getBitmapDrawable(Context context, int attrID) {
        return toBitmapDrawable(context, context.getResources().getDrawable(attrID));
    }

    /**
     * Resolves the theme attribute to a color.  This will attempt to resolve a theme attribute to a
     * concrete color.  Note that non-solid attribute values may not be handled well by this method.
     * If possible use one of the methods {@linkplain #getColorStateList(android.content.Context, int)},
     * {@linkplain #resolveThemeColor(android.content.Context, int)} or
     * {@linkplain #resolveThemeAttribute(android.content.Context, int)}
     * that operate on a TintableDrawable or other object that can store a
     * ColorStateList.  attrID attributes could point to solid colors, state lists, styles that
     * have tintable properties or any number of other types and this is a lossy methods
     * (it may not return all of the source color information for a multi-state drawable);
     * helping us apply a more uniform appearance in client code is the primary intended use.
     * @param context provides access the Theme used to resolve the attribute
     * @param attrID id of the Theme attribute that resolves to the color you want to use.
     * @param targetColorStateHolder the color state holder used to translate/resolve the color
     */
    private static void resolveColorInto(Context context, int attrID, ColorOrStateList targetColorStateHolder) {
        if (targetColorStateHolder == null)
            return;

        TypedValue themeVal = resolveThemeAttribute(context, attrID);
        // A string-typed value is taken as a resource path, such as a color selector file, and
        // loaded by resourceId. Any other type is stored as the raw data int.
        if (themeVal.type == TypedValue.TYPE_STRING) {
            ColorStateList colorStateList = getColorStateList(context, themeVal.resourceId);
            targetColorStateHolder.setColorStateList(colorStateList);
        } else {
            targetColorStateHolder.setColor(themeVal.data);
        }
    }

    /**
     * Class that supports holding typed values from resolving a theme.
     */
    public static class ColorOrStateList {
        /**
         * Stays 0, which is transparent, unless setColor is called.
         */
        private int color = 0;
        private ColorStateList colorStateList = null;

        public ColorOrStateList() {
            // default constructor
        }

        public int getColor() {
            return color;
        }

        public ColorStateList getColorStateList() {
            return colorStateList;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setColorStateList(ColorStateList colorStateList) {
            this.colorStateList = colorStateList;
        }
    }

    /**
     * Checks if the TextView is ellipsized
     * @param textView textView
     * @return true if ellipsized, false if not
     */
    public static boolean isEllipsized(TextView textView) {
        Layout textViewLayout = textView.getLayout();
        if (textViewLayout == null) {
            return false;
        }
        int lines = textViewLayout.getLineCount();
        if (lines == 0) {
            return false;
        }
        // Only the last line is checked, which is where a maxLines limit truncates.
        return textViewLayout.getEllipsisCount(lines - 1) > 0;
    }
}
