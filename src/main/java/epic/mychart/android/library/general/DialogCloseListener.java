package epic.mychart.android.library.general;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Wrapper class for sign out AlertDialog close events, so that those method calls can
 * get passed the context they need to sign out of.
 */
final class DialogCloseListener implements AlertDialogs.OnDialogDismissListener {
    final Context context;
    final Handler handler;

    DialogCloseListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int position) {
        // Any button signs out, the same as dismissing the dialog.
        AppUtils.signOut(context, false, false);
        // A null token removes every pending callback and message on this handler, including any
        // queued sign out, so it does not run a second time.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.signOut(context, false, false);
        // The same cleanup happens as for a button click, because one path may run without the
        // other.
        handler.removeCallbacksAndMessages(null);
    }
}
