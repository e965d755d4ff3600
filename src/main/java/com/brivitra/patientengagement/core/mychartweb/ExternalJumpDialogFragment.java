/*
 * Shows a confirm dialog before leaving to another app or downloading a file. newInstance packs
 * the action, address and file into the arguments so they survive re-creation. onCreateDialog
 * reads them back to choose the title and message. OK hands the same three values to the target
 * fragment when it implements Listener; Cancel only closes the dialog.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.R;

/**
 * Asks before a page leaves the app or downloads a file; a confirmation reaches the target fragment.
 */
public class ExternalJumpDialogFragment extends DialogFragment {
    private static final String KEY_ACTION = "ExternalJumpDialogFragment.KEY_ACTION";
    private static final String KEY_URI = "ExternalJumpDialogFragment.KEY_URI";
    private static final String KEY_FILE = "ExternalJumpDialogFragment.KEY_FILE";

    public enum Action {
        LAUNCH_APP,
        DOWNLOAD_FILE
    }

    public interface Listener {
        void onExternalJumpConfirmed(Action action, Uri uri, FileDownloadArgs fileDownloadArgs);
    }

    public static ExternalJumpDialogFragment newInstance(Action action, Uri uri, FileDownloadArgs fileDownloadArgs) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION, action);
        args.putParcelable(KEY_URI, uri);
        args.putParcelable(KEY_FILE, fileDownloadArgs);
        ExternalJumpDialogFragment fragment = new ExternalJumpDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the dialog unless the manager has already saved its state.
     */
    public void showDialog(FragmentManager manager, String tag) {
        // show commits a fragment transaction, which throws once the manager has saved its state;
        // here the dialog is simply not shown instead.
        if (!manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Action action = (Action) requireArguments().getSerializable(KEY_ACTION);
        final Uri uri = requireArguments().getParcelable(KEY_URI);
        final FileDownloadArgs file = requireArguments().getParcelable(KEY_FILE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Any action other than DOWNLOAD_FILE, null included, gets the leave-the-app text.
        if (action == Action.DOWNLOAD_FILE) {
            builder.setTitle(R.string.wp_core_mychartweb_download_title)
                    .setMessage(getString(R.string.wp_core_mychartweb_download_message, file == null ? "" : file.getFileName()));
        } else {
            // The message names the address's host, or the whole address when it has no host, as
            // with mailto: addresses. A missing address gives an empty name.
            builder.setTitle(R.string.wp_core_mychartweb_leave_title)
                    .setMessage(getString(R.string.wp_core_mychartweb_leave_message, uri == null ? "" : uri.getHost() == null ? uri.toString() : uri.getHost()));
        }
        builder.setPositiveButton(R.string.wp_generic_ok, (dialog, which) -> {
            // The target is looked up when OK is pressed. With no target, or one that is not a
            // Listener, confirming does nothing.
            if (getTargetFragment() instanceof Listener) {
                ((Listener) getTargetFragment()).onExternalJumpConfirmed(action, uri, file);
            }
        }).setNegativeButton(R.string.wp_generic_cancel, null);
        return builder.create();
    }
}
