package epic.mychart.android.library.telemedicine.vidyo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.PreferenceStore;

import java.io.InputStream;

/**
 * AsyncTask used to get a file containing SSL certificates used in connecting to the Vidyo URL.
 *
 */
class VidyoCertificateTask extends AsyncTask<Void, Void, String> {
    /**
     * Keeps the visit screen, which supplies resources, package info and the chart manager,
     * separate from the activity passed to the certificate writer and to initialize.
     */
    final VidyoVisitActivity visitActivity;
    final Activity activity;
    VidyoCertificateTask(VidyoVisitActivity activity, Activity connectedActivity){
        this.visitActivity = activity;
        this.activity = connectedActivity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String certPath;
        // check if we need to update our certs
        String chartVersion = PreferenceStore.getString("LastMyChartVersionVidyoCa", "0");

        // get current version name
        String version = null;
        try
        {
            PackageManager pm = visitActivity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(visitActivity.getPackageName(), 0);
            version = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException ignored) { }

        // If the stored version differs from the current one, the bundled file is rewritten. This
        // includes the "0" default on first run and a version name that could not be read.
        boolean overwriteFile = !chartVersion.equals(version);
        InputStream in = visitActivity.getResources().openRawResource(R.raw.ca_certificates);
        // The file is named ca-certificates.crt and written from the raw resource. The overwrite
        // flag decides whether an existing copy is replaced.
        certPath = CertificateUtils.writeCertificateFile(in, "ca-certificates.crt", overwriteFile, activity);

        // if we successfully wrote our certs file, update the app version stored in user preferences
        if(certPath != null && version != null)
            PreferenceStore.putString("LastMyChartVersionVidyoCa", version);

        // free our resources
        AppUtils.closeStream(in);
        // Null means no certificate file is available, and onPostExecute then shows the video
        // visit error.
        return certPath;
    }

    @Override
    protected void onPostExecute(String certPath) {
        // once we are back on the UI thread, make sure we have a cert before initializing the vidyo
        // connection.  If error, show an error to the user.
        if(certPath != null) {
            // Runs on the UI thread. Login happens only after the chart manager initializes, and
            // is skipped if already logged in, so running this again does not log in twice.
            if(!visitActivity.chartManager.initialize(certPath,activity)) {
                visitActivity.showErrorDialog(R.string.wp_generic_deviceerror, R.string.wp_generic_deviceerrortitle, true);
            } else if(!visitActivity.vidyoLoggedIn) {
                // login to Vidyo if that hasn't already been done.
                visitActivity.loginToVideo();
            }
        } else {
            visitActivity.showErrorDialog(R.string.wp_videovisit_errormsg, R.string.wp_videovisit_errortitle, true);
        }
    }
}
