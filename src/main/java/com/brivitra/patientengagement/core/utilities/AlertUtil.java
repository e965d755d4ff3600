/*
 * Builds alert dialog fragments. The title and message go into the fragment's argument bundle,
 * while button labels and listeners are kept in plain fields set after creation. The caller takes
 * the fragment from createAlertDialog or makeAlert, adds buttons through the setters, and then
 * shows it. The setters must run before the dialog is created, because onCreateDialog reads those
 * fields only at that point.
 */
package com.brivitra.patientengagement.core.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Alert dialogs a component host shows with NavigationType.ALERT.
 */
public class AlertUtil {
    /**
     * Bundle keys shared by createAlertDialog, which writes them, and onCreateDialog, which reads
     * them back.
     */
    private static final String KEY_TITLE = "AlertUtil.title";
    private static final String KEY_MESSAGE = "AlertUtil.message";

    public static AlertDialogFragment createAlertDialog(Context context, UserContext userContext, String title, String message, boolean cancelable) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        // Cancelable is set on the fragment, so it controls whether back and outside touches
        // dismiss the dialog it shows.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /**
     * Gives the same result as createAlertDialog and only forwards its arguments.
     */
    public static AlertDialogFragment makeAlert(Context context, UserContext userContext, String title, String message, boolean cancelable) {
        return createAlertDialog(context, userContext, title, message, cancelable);
    }

    /**
     * A dialog with a title, a message and up to two buttons.
     */
    public static class AlertDialogFragment extends DialogFragment {
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * A null label leaves the positive button out. The listener may be null, in which case a
         * click only dismisses the dialog.
         */
        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        /**
         * An OK button.
         */
        public void setDefaultPositiveButton(Context context, DialogInterface.OnClickListener listener) {
            setPositiveButton(context.getString(R.string.wp_generic_ok), listener);
        }

        /**
         * Forwards to setDefaultPositiveButton, so the label is the generic OK string.
         */
        public void setOkButton(Context context, DialogInterface.OnClickListener listener) {
            setDefaultPositiveButton(context, listener);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireArguments throws when no bundle is set, so the fragment must come from
            // createAlertDialog rather than a bare constructor.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                    .setTitle(requireArguments().getString(KEY_TITLE))
                    .setMessage(requireArguments().getString(KEY_MESSAGE));
            // Each button is added only when its label was set, giving zero, one or two buttons.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            return builder.create();
        }
    }
}
