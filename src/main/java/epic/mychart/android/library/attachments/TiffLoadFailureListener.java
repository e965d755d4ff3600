/*
 * Closes the TIFF screen when the load-failure alert is confirmed or dismissed, so a failed load
 * always ends with the screen closing.
 */
package epic.mychart.android.library.attachments;

import android.content.DialogInterface;

import epic.mychart.android.library.dialogs.AlertDialogs;

class TiffLoadFailureListener implements AlertDialogs.ClickDismissListener {
    final TiffDocumentCallback callback;
    TiffLoadFailureListener(TiffDocumentCallback callback) {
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
