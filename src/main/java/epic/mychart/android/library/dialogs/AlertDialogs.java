package epic.mychart.android.library.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialogs.
 */
public class AlertDialogs {
    /**
     * Told which button of a visit's dialog was pressed, and when it goes away.
     */
    public interface VisitLifecycleCallback {
        void onNeutralButtonClick(DialogInterface dialog, int which);

        void onNegativeButtonClick(DialogInterface dialog, int which);

        void onPositiveButtonClick(DialogInterface dialog, int which);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Told when a button of the dialog is pressed and when it goes away.
     */
    public interface OnDialogDismissListener {
        void onButtonClick(DialogInterface dialog, int position);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Told when the alert's button is pressed and when the alert goes away.
     */
    public interface ClickDismissListener {
        void onClick(DialogInterface dialog, int which);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Told which of a preview-or-download choice was made, and when the dialog goes away.
     */
    public interface ChoiceDismissListener {
        void onPreviewChosen(DialogInterface dialog, int which);

        void onDownloadChosen(DialogInterface dialog, int which);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Told which button of a yes/no question was pressed, and when it goes away.
     */
    public interface ButtonListener {
        void onPositive(DialogInterface dialog, int which);

        void onNegative(DialogInterface dialog, int which);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * A yes/no question; the texts are string resources, a title of 0 means none.
     */
    public static void showConfirmDialog(Context context, int title, int message, int yes, int no, ButtonListener listener) {
        // A title of 0 passes null, so the dialog has no title. listener must not be null, because
        // the method references throw NullPointerException before the dialog is built.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title == 0 ? null : context.getString(title)).setMessage(message)
                .setPositiveButton(yes, listener::onPositive).setNegativeButton(no, listener::onNegative).create();
        // onDismiss runs whenever the dialog closes, after either button as well as on back or an
        // outside touch.
        dialog.setOnDismissListener(listener::onDismiss);
        dialog.show();
    }

    /**
     * An alert with one button.
     */
    public static void showAlertDialog(Context context, String title, String message, String button, ClickDismissListener listener) {
        // A null listener still gives a button, and that button only closes the alert.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener == null ? null : listener::onClick).create();
        if (listener != null) {
            dialog.setOnDismissListener(listener::onDismiss);
        }
        dialog.show();
    }

    /**
     * An alert with one button; the listener is told of the button and of the alert going away.
     */
    public static void showAlertDialog(Context context, String message, String button, OnDialogDismissListener listener) {
        // listener must not be null, because its method references are taken here.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener::onButtonClick).create();
        dialog.setOnDismissListener(listener::onDismiss);
        dialog.show();
    }

    /**
     * Asks whether to download (positive button) or preview (negative button).
     */
    public static void showChoiceDialog(Context context, String title, String message, String downloadLabel, String previewLabel,
                                        boolean cancelable, ChoiceDismissListener listener) {
        // Download is the positive button and preview the negative. With cancelable false, back
        // and outside touches do not close the dialog, so one of the buttons has to be pressed.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(downloadLabel, listener::onDownloadChosen)
                .setNegativeButton(previewLabel, listener::onPreviewChosen).create();
        dialog.setOnDismissListener(listener::onDismiss);
        dialog.show();
    }
}
