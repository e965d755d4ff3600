/*
 * Closes the attachment activity when the load-failure alert is confirmed or dismissed. Either
 * way, the user does not remain on the empty loading screen.
 */
package epic.mychart.android.library.attachments;

import android.content.DialogInterface;

import epic.mychart.android.library.dialogs.AlertDialogs;

class AttachmentLoadFailureListener implements AlertDialogs.ClickDismissListener {
    final AttachmentLauncherCallback callback;
    AttachmentLoadFailureListener(AttachmentLauncherCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.activity.finish();
    }
}
