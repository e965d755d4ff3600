package epic.mychart.android.library.dialogs;

import android.content.DialogInterface;

/**
 * The app's alert dialogs.
 */
public class AlertDialogs {
    /**
     * Told when a button of the dialog is pressed and when it goes away.
     */
    public interface OnDialogDismissListener {
        void onButtonClick(DialogInterface dialog, int position);

        void onDismiss(DialogInterface dialog);
    }
}
