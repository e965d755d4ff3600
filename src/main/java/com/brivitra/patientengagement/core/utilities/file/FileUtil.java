package com.brivitra.patientengagement.core.utilities.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.session.UserContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Opens the file choosers of {@link FileChooserType}, asking for the camera permission first when
 * the app declares it and does not have it yet; and copies streams.
 */
public class FileUtil {

    /**
     * Copies the rest of the input to the output; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops at the end of the stream, when read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it; a null stream gives "".
     */
    public static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Closed even when reading fails; the stream belongs to this method from here on.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(stream, out);
            // Bytes are gathered first so a character split across two buffer reads decodes whole.
            return out.toString("UTF-8");
        }
    }

    public interface FileChooserTypeSelectionListener {
        void onFileChooserTypeSelected(FileChooserType fileChooserType);

        void onFileChooserTypeSelectionCancelled();
    }

    public static <T extends Fragment & FileChooserTypeSelectionListener> void openFileChooser(T fragment, FileChooserType type) {
        // The type's value is the request code, so the result handler can tell which chooser to
        // open.
        if (needsPermission(fragment.requireContext(), type)) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, type.getValue());
        } else {
            fragment.onFileChooserTypeSelected(type);
        }
    }

    public static <T extends FragmentActivity & FileChooserTypeSelectionListener> void openFileChooser(T activity, FileChooserType type) {
        if (needsPermission(activity, type)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, type.getValue());
        } else {
            activity.onFileChooserTypeSelected(type);
        }
    }

    /**
     * Opens the chooser the permission was asked for once it is granted; a refusal cancels the choice.
     */
    public static <T extends Fragment & FileChooserTypeSelectionListener> void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults, T fragment, UserContext userContext) {
        FileChooserType type = FileChooserType.fromValue(requestCode);
        if (type == null) {
            return;
        }
        // Only the camera is asked for, so only the first result matters; an empty result, as from
        // an interrupted request, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fragment.onFileChooserTypeSelected(type);
        } else {
            fragment.onFileChooserTypeSelectionCancelled();
        }
    }

    private static boolean needsPermission(Context context, FileChooserType type) {
        // Only taking a photo needs the camera permission, and only when the manifest declares it.
        return type == FileChooserType.TAKE_PHOTO && declaresCamera(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** A camera app may be started without the permission only by an app that does not declare it. */
    private static boolean declaresCamera(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up; if it is not found, the camera is treated as
            // undeclared.
            return false;
        }
    }
}
