package epic.mychart.android.library.telemedicine.vidyo;

/**
 * Task that sets the camera orientation and unmutes the camera.
 *
 */
class CameraSetupTask implements Runnable {
    final VidyoVisitActivity visitActivity;

    CameraSetupTask(VidyoVisitActivity activity){
        this.visitActivity = activity;
    }

    /**
     * Applies the activity's current orientation, then unmutes the camera.
     */
    @Override
    public void run() {
        // Sets pendingStatusReset only after both chart manager calls return.
        visitActivity.chartManager.setOrientation(visitActivity.currentOrientation);
        visitActivity.chartManager.muteCamera(false);

        // set flag once the camera has been set up
        visitActivity.pendingStatusReset = true;
    }
}
