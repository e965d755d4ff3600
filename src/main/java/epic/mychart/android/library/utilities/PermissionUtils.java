package epic.mychart.android.library.utilities;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import epic.mychart.android.library.customactivities.MyChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the person for runtime permissions. Granted ones go straight to onGranted; otherwise the
 * callback hears onRequired first, and the person is asked when it requests again with the same
 * callback. The answer comes back through the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {
    static final int REQUEST_CODE = 734;

    public enum ErrorMode {
        /** A refusal shows the error dialog before onDenied. */
        ALWAYS_SHOW_ERROR
    }

    public interface ResultCallback {
        void onCancel();

        void onRequired();

        void onDenied();

        void onGranted();
    }

    /**
     * This is static state, so one request is pending app-wide and a request with another callback
     * replaces it.
     */
    private static ErrorMode pendingMode;
    private static int pendingTitle;
    private static int pendingMessage;
    private static ResultCallback pending;

    public static void request(MyChartActivity activity, String[] permissions, ErrorMode mode, int titleRes, int messageRes,
                               ResultCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is granted, any pending request is dropped.
            pending = null;
            callback.onGranted();
        } else if (pending != callback) {
            pending = callback;
            pendingMode = mode;
            pendingTitle = titleRes;
            pendingMessage = messageRes;
            callback.onRequired();
        } else {
            // Only the permissions still missing are asked for.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * The person's answer: all granted, one refused, or no answer (the request was cancelled).
     */
    public static void onRequestPermissionsResult(MyChartActivity activity, int requestCode, int[] grantResults) {
        ResultCallback callback = pending;
        // Other request codes, and results with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // This is cleared before the callback runs, so the callback may start a new request.
        pending = null;
        // An empty result means the request was interrupted before the person answered.
        if (grantResults.length == 0) {
            callback.onCancel();
            return;
        }
        // One refusal is enough for onDenied, even if the others were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (pendingMode == ErrorMode.ALWAYS_SHOW_ERROR) {
                    activity.showErrorDialog(pendingMessage, pendingTitle, false);
                }
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
