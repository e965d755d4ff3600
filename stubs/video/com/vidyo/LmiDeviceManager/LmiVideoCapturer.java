// Stand-in for the video SDK's camera capturer (com.vidyo.LmiDeviceManager.LmiVideoCapturer); joins the main build as the SDK jar would.
package com.vidyo.LmiDeviceManager;

/**
 * The camera capture, which stops while the visit's screen is paused.
 */
public class LmiVideoCapturer {
    private static boolean paused;

    public static synchronized void onActivityPause() {
        paused = true;
    }

    public static synchronized void onActivityResume() {
        paused = false;
    }

    static synchronized boolean isPaused() {
        return paused;
    }
}
