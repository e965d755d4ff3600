// Stand-in for the video SDK's client (the calls behind customobjects.MyChartManager); joins the main build as the SDK jar would.
package com.vidyo.LmiDeviceManager;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The patient's endpoint on the video portal. Signed in, it asks the portal for its events (the
 * call starting once the patient joins its conference, the layout to show, server mutes) and
 * reports them, with its own camera and microphone changes, to the listener by name, on any
 * thread. HTTPS portals are trusted by the CA file given to initialize.
 */
public class LmiClient {
    public interface EventListener {
        void onEvent(String event, String value);
    }

    private static final long POLL_MILLIS = 50;

    private final EventListener listener;
    private SSLSocketFactory tls;
    private volatile Thread session;
    private String portal;
    private String authorization;
    private boolean cameraMuted;
    private boolean microphoneMuted;
    private int cameraDevice;
    private int orientation;
    private int width;
    private int height;
    private boolean streamsEnabled = true;
    private long framesRendered;

    public LmiClient(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new session with the camera and microphone on.
     *
     * @return false when the file holds no CA certificate
     */
    public synchronized boolean initialize(String caFile) {
        cameraMuted = false;
        microphoneMuted = false;
        try (InputStream in = new FileInputStream(caFile)) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null);
            int count = 0;
            for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                store.setCertificateEntry("ca" + count++, certificate);
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            tls = context.getSocketFactory();
            return count > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Signs in to the portal in the background: LOGIN_SUCCESSFUL, or VIDYO_ERROR when refused.
     */
    public synchronized void login(String portalUrl, String user, String password) {
        portal = portalUrl.endsWith("/") ? portalUrl : portalUrl + "/";
        authorization = "Basic " + Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Thread thread = new Thread(this::run, "video-session");
        thread.setDaemon(true);
        session = thread;
        thread.start();
    }

    private void run() {
        Thread self = Thread.currentThread();
        try {
            if (post("client/login") == null) {
                listener.onEvent("VIDYO_ERROR", null);
                return;
            }
            listener.onEvent("LOGIN_SUCCESSFUL", null);
            for (String events; session == self && (events = post("client/events")) != null; Thread.sleep(POLL_MILLIS)) {
                for (String line : events.split("\n")) {
                    int space = line.indexOf(' ');
                    if (session == self && !line.isEmpty()) {
                        listener.onEvent(space < 0 ? line : line.substring(0, space), space < 0 ? null : line.substring(space + 1));
                    }
                }
            }
        } catch (IOException e) {
            if (session == self) {
                listener.onEvent("VIDYO_LOST_CONNECTION", null);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The reply's text, or null when the portal refused the request.
     */
    private String post(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(portal + path).openConnection();
        if (connection instanceof HttpsURLConnection && tls != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(tls);
        }
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", authorization);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Leaves the portal in the background, then reports LOGOUT.
     */
    public void signoff() {
        final boolean signedIn = session != null;
        session = null;
        Thread thread = new Thread(() -> {
            try {
                if (signedIn) {
                    post("client/logout");
                }
            } catch (IOException ignored) {
                // leaving anyway
            }
            listener.onEvent("LOGOUT", null);
        }, "video-signoff");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops the session without reporting anything.
     */
    public synchronized void uninitialize() {
        session = null;
        tls = null;
    }

    public synchronized void muteCamera(boolean muted) {
        if (cameraMuted != muted) {
            cameraMuted = muted;
            listener.onEvent(muted ? "MUTE_VIDEO" : "UNMUTE_VIDEO", null);
        }
    }

    public synchronized void toggleCamera() {
        muteCamera(!cameraMuted);
    }

    public synchronized boolean isCameraMuted() {
        return cameraMuted;
    }

    public synchronized void muteMicrophone(boolean muted) {
        if (microphoneMuted != muted) {
            microphoneMuted = muted;
            listener.onEvent(muted ? "MUTE_AUDIO" : "UNMUTE_AUDIO", null);
        }
    }

    public synchronized void setCameraDevice(int device) {
        cameraDevice = device;
    }

    public synchronized void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public synchronized void setStreamsEnabled(boolean enabled) {
        streamsEnabled = enabled;
    }

    /**
     * Draws a frame while streams are on and the camera capture runs.
     */
    public synchronized void render() {
        if (streamsEnabled && !LmiVideoCapturer.isPaused()) {
            framesRendered++;
        }
    }

    public synchronized void renderRelease() {
        framesRendered = 0;
    }

    public synchronized void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
