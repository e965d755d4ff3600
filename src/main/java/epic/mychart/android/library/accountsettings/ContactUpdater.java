package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import epic.mychart.android.library.prelogin.WebServer;

/**
 * The user's sign-in and contact settings on this device.
 */
public class ContactUpdater {
    /**
     * True when sign-in with a passcode is turned on for the server on this device.
     */
    public static boolean isPasscodeEnabledFor(WebServer server) {
        return server.isPasscodeEnabled();
    }

    /**
     * True when fingerprint sign-in is turned on for the server and the device can read an
     * enrolled fingerprint.
     */
    @SuppressWarnings("deprecation")
    public static boolean isFingerprintEnabledFor(Context context, WebServer server) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return server.isFingerprintEnabled() && manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
