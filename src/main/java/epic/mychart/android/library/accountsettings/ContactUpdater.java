package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.telemedicine.OkResponse;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.AsyncRequest;
import epic.mychart.android.library.utilities.ContextManager;
import epic.mychart.android.library.utilities.ResultCallback;
import epic.mychart.android.library.utilities.SoapEnvelopeBuilder;
import epic.mychart.android.library.utilities.XmlUtils;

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
        // getSystemService can return null when the device lacks the service, so null is tested
        // before the manager is queried; the server flag is checked first.
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return server.isFingerprintEnabled() && manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Told whether the server saved the settings (onSave), turned them down (onFailSave), or could
     * not be reached (OnServerError).
     */
    public interface Callback {
        void onFailSave();

        void onSave();

        void OnServerError(ErrorDetails details);
    }

    /**
     * Saves the device's notification status on the server.
     *
     * @param allDevices set the status of every device of the account, not just this one
     */
    public static void save(ContextManager settings, boolean allDevices, final Callback callback) {
        AsyncRequest<String> request = new AsyncRequest<>(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any reply that doesn't parse to an OK status, null included, counts as a
                // refusal, not a server error.
                OkResponse response = XmlUtils.parseResponse(result, "UpdateDeviceStatusResponse", OkResponse.class);
                if (response != null && response.getStatus() == OkResponse.Status.OK) {
                    callback.onSave();
                } else {
                    callback.onFailSave();
                }
            }

            @Override
            public void onError(ErrorDetails error) {
                callback.OnServerError(error);
            }
        });
        request.setShowProgress(false);
        // A failure while building or starting the request goes to OnServerError, so the caller
        // gets an error callback instead of an exception.
        try {
            SoapEnvelopeBuilder builder = new SoapEnvelopeBuilder(AsyncRequest.ServiceType.MyChart_2013_Service);
            builder.startEnvelope();
            builder.startMethod("UpdateDeviceStatus");
            builder.addElement("DeviceID", settings.getDeviceId());
            // name() sends the constant's name; a null status throws here and is reported through
            // OnServerError.
            builder.addElement("Status", settings.getDeviceStatus().name());
            // Sent as the text true or false.
            builder.addElement("AllDevices", Boolean.toString(allDevices));
            builder.endMethod("UpdateDeviceStatus");
            builder.endEnvelope();
            request.execute("AccountSettings/UpdateDeviceStatus", builder.toString(), AppUtils.getRequestTimeout());
        } catch (Exception e) {
            callback.OnServerError(new ErrorDetails(e));
        }
    }
}
