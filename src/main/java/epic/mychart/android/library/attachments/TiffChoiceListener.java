/*
 * Routes the preview-or-download dialog to TiffLauncherActivity: preview opens the preview page,
 * and download loads and fetches the document. Dismissing the dialog does nothing, so the activity
 * stays on its loading view.
 */
package epic.mychart.android.library.attachments;

import android.content.DialogInterface;

import epic.mychart.android.library.dialogs.AlertDialogs;

class TiffChoiceListener implements AlertDialogs.ChoiceDismissListener {
    final TiffLauncherActivity activity;
    TiffChoiceListener(TiffLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewChosen(DialogInterface dialog, int which) {
        activity.launchPreview();
    }

    @Override
    public void onDownloadChosen(DialogInterface dialog, int which) {
        activity.fetchDocument();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
