/*
 * Creates toasts in two forms. Plain toasts are system toasts. Error, success and confirmation
 * toasts have their view replaced by a padded text view with a coloured background and white text.
 * Each kind has a string-resource overload that resolves the text and forwards to its String
 * overload, so all styling lives in tinted. Toasts are returned unshown, and the caller calls
 * show().
 */
package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts: plain, and tinted for an error, a success or a confirmation.
 */
public class ToastUtil {
    /**
     * Opaque ARGB background colours, one per toast kind; the leading FF byte is full alpha.
     */
    private static final int ERROR_COLOR = 0xFFB00020;
    private static final int SUCCESS_COLOR = 0xFF1B7A3A;
    private static final int CONFIRMATION_COLOR = 0xFF37474F;

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeErrorToast(Context context, int resId, int duration) {
        return makeErrorToast(context, context.getString(resId), duration);
    }

    public static Toast makeErrorToast(Context context, String text, int duration) {
        return tinted(context, text, duration, ERROR_COLOR);
    }

    public static Toast makeSuccessToast(Context context, int resId, int duration) {
        return makeSuccessToast(context, context.getString(resId), duration);
    }

    public static Toast makeSuccessToast(Context context, String text, int duration) {
        return tinted(context, text, duration, SUCCESS_COLOR);
    }

    public static Toast makeConfirmationToast(Context context, int resId, int duration) {
        return makeConfirmationToast(context, context.getString(resId), duration);
    }

    public static Toast makeConfirmationToast(Context context, String text, int duration) {
        return tinted(context, text, duration, CONFIRMATION_COLOR);
    }

    @SuppressWarnings("deprecation")
    private static Toast tinted(Context context, String text, int duration, int color) {
        // The toast is made with makeText first so that its duration is set, and then setView
        // swaps in the custom view. setView is deprecated, hence the suppressed warning.
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        // Padding of 12 density-independent pixels is converted to pixels so it looks the same
        // size at every screen density.
        int padding = (int) UiUtil.dipToPixels(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
