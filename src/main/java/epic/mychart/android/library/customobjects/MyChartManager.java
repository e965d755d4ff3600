package epic.mychart.android.library.customobjects;

import android.app.Activity;
import android.os.Handler;

import com.vidyo.LmiDeviceManager.LmiClient;

import epic.mychart.android.library.R;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.telemedicine.vidyo.VidyoMessageType;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * App-wide names and addresses, and the video SDK's client, whose events go to the visit screen's
 * handler as VidyoMessageType codes (server mutes with "true"/"false" as the message's object).
 */
public class MyChartManager {
    private static MyChartManager videoManager;

    private final LmiClient client = new LmiClient(this::post);
    private Handler handler;

    public static synchronized MyChartManager getMyChartManager() {
        if (videoManager == null) {
            videoManager = new MyChartManager();
        }
        return videoManager;
    }

    private synchronized void post(String event, String value) {
        VidyoMessageType type;
        try {
            type = VidyoMessageType.valueOf(event);
        } catch (IllegalArgumentException e) {
            type = VidyoMessageType.UNKNOWN;
        }
        if (handler != null) {
            handler.obtainMessage(type.getValue(), value).sendToTarget();
        }
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Ends the client's session when the handler is still the one events go to.
     */
    public synchronized void uninitialize(Handler handler) {
        if (this.handler == handler) {
            client.uninitialize();
            this.handler = null;
        }
    }

    /**
     * @param certPath the CA bundle the client trusts the portal by
     * @return false when the client cannot use it
     */
    public boolean initialize(String certPath, Activity activity) {
        return client.initialize(certPath);
    }

    public void login(String portal, String username, String password) {
        client.login(portal, username, password);
    }

    public void signoff() {
        client.signoff();
    }

    public void setCameraDevice(int device) {
        client.setCameraDevice(device);
    }

    public void toggleCamera() {
        client.toggleCamera();
    }

    /**
     * Reports the camera's current state again.
     */
    public void sendToggleCameraEvent() {
        post(client.isCameraMuted() ? "MUTE_VIDEO" : "UNMUTE_VIDEO", null);
    }

    public void muteCamera(boolean muted) {
        client.muteCamera(muted);
    }

    public void muteMicrophone(boolean muted) {
        client.muteMicrophone(muted);
    }

    public void setOrientation(int orientation) {
        client.setOrientation(orientation);
    }

    public void enableAllVideoStreams() {
        client.setStreamsEnabled(true);
    }

    public void disableAllVideoStreams() {
        client.setStreamsEnabled(false);
    }

    public void render() {
        client.render();
    }

    public void renderRelease() {
        client.renderRelease();
    }

    public void resize(int width, int height) {
        client.resize(width, height);
    }

    public static String getLoginIdLabel() {
        return AppUtils.getContext().getString(R.string.wp_login_username);
    }

    public static String getLoginPasswordLabel() {
        return AppUtils.getContext().getString(R.string.wp_login_password);
    }

    /**
     * The base of the current server's web services.
     */
    public static String getUrlForWebServices() {
        return WebServer.getCurrentServer(AppUtils.getContext()).getWebServicesUrl();
    }

    public static String getAppId() {
        return AppUtils.getContext().getPackageName();
    }
}
