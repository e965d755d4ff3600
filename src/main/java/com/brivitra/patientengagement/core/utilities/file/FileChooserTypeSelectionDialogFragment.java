/*
 * Shows a dialog that lists the file chooser types passed in when it was created, then forwards
 * the user's pick or cancellation to a listener. newInstance stores the types' integer values in
 * the arguments bundle, and getAllowedTypes rebuilds them, sorted, when the dialog is built. The
 * listener is the target fragment if it implements FileUtil.FileChooserTypeSelectionListener;
 * otherwise it is the hosting activity. A pick goes to FileUtil.openFileChooser with that
 * listener, and a cancel calls onFileChooserTypeSelectionCancelled; if neither fragment nor
 * activity implements the interface, nothing is notified.
 */
package com.brivitra.patientengagement.core.utilities.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FileChooserTypeSelectionDialogFragment extends DialogFragment {
    @Override
    public void onCancel(DialogInterface dialog) {
        // The back press reaches this method; touches outside the dialog do not, because
        // onCreateDialog turns them off.
        super.onCancel(dialog);

        notifyCancelled();
    }

    public static FileChooserTypeSelectionDialogFragment newInstance(Set<FileChooserType> allowedTypes){
        Bundle args = new Bundle();
        // The bundle holds an Integer list, so each type travels as its getValue number. Since the
        // input is a Set, no value is stored twice.
        ArrayList<Integer> types = new ArrayList<>();
        for (FileChooserType type : allowedTypes) {
            types.add(type.getValue());
        }
        args.putIntegerArrayList(FILE_CHOOSER_TYPES_KEY, types);
        FileChooserTypeSelectionDialogFragment fragment = new FileChooserTypeSelectionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static <T extends Fragment & FileUtil.FileChooserTypeSelectionListener> FileChooserTypeSelectionDialogFragment newInstanceWithTarget(Set<FileChooserType> allowedTypes, T targetFragment){
        FileChooserTypeSelectionDialogFragment fragment = newInstance(allowedTypes);
        // The bound on T makes the target both a Fragment for setTargetFragment and a listener for
        // the later instanceof check. The request code is 0.
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    /**
     * Get the Target Fragment if it exists and is of the correct type
     * @param <T> The Fragment Listener type
     * @return The target fragment. Null if the provided fragment doesn't implement {@link FileUtil.FileChooserTypeSelectionListener}.
     */
    private <T extends Fragment & FileUtil.FileChooserTypeSelectionListener> T getTargetFragmentListener(){
        Fragment fragment = getTargetFragment();
        if(fragment instanceof FileUtil.FileChooserTypeSelectionListener){
            @SuppressWarnings("unchecked") T listenerFragment = (T) fragment;
            return listenerFragment;
        }
        return null;
    }

    /**
     * Get the parent Activity if it exists and is of the correct type
     * @param <T> The Activity Listener type
     * @return The activity. Null if this fragment isn't attached or the attached activity doesn't implement {@link FileUtil.FileChooserTypeSelectionListener}.
     */
    private <T extends FragmentActivity & FileUtil.FileChooserTypeSelectionListener> T getActivityListener(){
        FragmentActivity act = getActivity();
        if(act instanceof FileUtil.FileChooserTypeSelectionListener){
            @SuppressWarnings("unchecked") T listenerActivity = (T) act;
            return listenerActivity;
        }
        return null;
    }

    private void notifyCancelled(){
        // The target fragment takes priority, so when both the fragment and the activity implement
        // the listener, only the fragment is told.
        if(getTargetFragmentListener() != null){
            getTargetFragmentListener().onFileChooserTypeSelectionCancelled();
        } else if(getActivityListener() != null){
            getActivityListener().onFileChooserTypeSelectionCancelled();
        }
    }

    private void notifyTypeSelected(FileChooserType selectedType){
        if(getTargetFragmentListener() != null){
            FileUtil.openFileChooser(getTargetFragmentListener(), selectedType);
        } else if(getActivityListener() != null){
            FileUtil.openFileChooser(getActivityListener(), selectedType);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The click listener captures this same sorted list, so the index it receives matches the
        // order of the labels built below.
        final List<FileChooserType> allowedTypes = getAllowedTypes();

        final List<String> options = new ArrayList<>();
        for (FileChooserType fileChooserType : allowedTypes) {
            options.add(getString(fileChooserType.getButtonText()));
        }

        final CharSequence[] buttons = options.toArray(new CharSequence[0]);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.wp_core_filechooser_attachmenttitle);
        alertDialog.setItems(buttons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This check keeps which a valid index into allowedTypes; for example, three types
                // give indexes 0 to 2.
                if(which >= 0 && which < allowedTypes.size()){
                    FileChooserType pressedType = allowedTypes.get(which);
                    notifyTypeSelected(pressedType);
                }
            }
        });
        alertDialog.setNegativeButton(R.string.wp_generic_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyCancelled();
            }
        });
        Dialog dialog = alertDialog.create();
        // With this off, the dialog closes only through an item, Cancel or the back press, and
        // each of these notifies a listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * newInstance writes the type values under this key and getAllowedTypes reads them back.
     */
    private static final String FILE_CHOOSER_TYPES_KEY = "FileChooserChooserDialogFragment.ALLOWED_TYPES_KEY";

    private List<FileChooserType> getAllowedTypes(){
        List<FileChooserType> result = new ArrayList<>();
        // Missing arguments, or a missing key below, yield an empty list, which gives a dialog
        // with only a title and Cancel.
        if(getArguments() == null){
            return  result;
        }
        List<Integer> resultAsInts = getArguments().getIntegerArrayList(FILE_CHOOSER_TYPES_KEY);
        if(resultAsInts == null){
            return result;
        }
        // Sorting by value fixes the display order whatever order the Set gave; for example,
        // stored [3, 1] shows 1 then 3. The sort reorders the argument list in place.
        Collections.sort(resultAsInts);
        for (Integer resultAsInt : resultAsInts) {
            // Values that fromValue maps to null are dropped, so the list can be shorter than what
            // was stored.
            FileChooserType type = FileChooserType.fromValue(resultAsInt);
            if(type != null) {
                result.add(type);
            }
        }
        return result;
    }
}
