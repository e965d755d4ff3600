package epic.mychart.android.library.appointments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.PatientContext;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.custominterfaces.SimpleCallback;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureService;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.Telemedicine;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's visits.
 */
public class AppointmentsHelper {
    /**
     * True when a patient is in view, so that their visits can be shown.
     */
    public static boolean isReady() {
        return AppUtils.getPatientContext() != null;
    }

    /**
     * The visit's details page (web mode "visitdetails"), or null without a patient in view.
     *
     * @param csnEncrypted  the CSN is the encrypted one (sent as eCSN)
     * @param organization  the organization holding the visit; null for the server's own
     * @param dat           the visit's DAT, or null
     * @param refreshAlerts refresh the patient's alerts when the page closes
     */
    public static Intent createVisitIntent(Context context, String csn, boolean csnEncrypted, OrganizationInfo organization,
                                           String dat, boolean refreshAlerts) {
        // Without a patient in view this returns null; callers must check before starting an
        // activity.
        PatientContext patientContext = AppUtils.getPatientContext();
        if (patientContext == null) {
            return null;
        }
        List<Parameter> parameters = new ArrayList<>();
        // The parameter's name tells the server which form the CSN is in.
        parameters.add(new Parameter(csnEncrypted ? "eCSN" : "csn", csn));
        // An empty dat is left out.
        if (!StringChecks.isEmpty(dat)) {
            parameters.add(new Parameter("dat", dat));
        }
        // Only the id and the H2g flag are carried; the other fields get empty strings and 0.
        PEOrganizationInfo organizationInfo = organization == null ? null
                : new PEOrganizationInfo(organization.getOrganizationId(), "", "", 0, organization.isH2g());
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "visitdetails", parameters, organizationInfo);
        MyChartWebViewFragment fragment = MyChartWebViewFragment.newInstance(webArgs, null,
                CustomStrings.lookupString(context, CustomStrings.StringType.AppointmentsTitle), MyChartWebViewFragment.ButtonStyle.CLOSE, refreshAlerts);
        // Only the fragment's class and arguments go into the intent; the fragment object built
        // here is not shown.
        return ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, fragment.getArguments());
    }

    /**
     * Told when a server call of the screen failed; with finish the screen closes after the error.
     */
    public interface WebTaskCallback {
        void onWebServiceTaskFailed(ErrorDetails error, boolean finish);
    }

    final Fragment fragment;
    final View progressView;

    /**
     * The helper of a screen's fragment, which shows progressView while a visit is being prepared.
     */
    public AppointmentsHelper(Fragment fragment, View progressView) {
        this.fragment = fragment;
        this.progressView = progressView;
    }

    /**
     * Null while the fragment is not attached to an activity.
     */
    FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    Context getContext() {
        return fragment.getContext();
    }

    void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    /**
     * Shows the error on the screen.
     */
    public void onWebServiceTaskFailed(ErrorDetails error, boolean finish) {
        // Shown only when the host is a MyChartActivity; otherwise, and while detached, the error
        // is dropped.
        if (getActivity() instanceof MyChartActivity) {
            ((MyChartActivity) getActivity()).showErrorDialog(error, finish);
        }
    }

    /**
     * The screen's questions about notifications, so the patient hears when the provider is ready.
     */
    public static class DialogHelper {
        final AppointmentsHelper helper;

        public DialogHelper(AppointmentsHelper helper) {
            this.helper = helper;
        }

        /**
         * Asks whether this device should get the account's notifications.
         */
        public void showDeviceEnableDialog() {
            AlertDialogs.showConfirmDialog(helper.getContext(), R.string.wp_videovisit_enabledevicetitle, R.string.wp_videovisit_enabledevicemessage,
                    R.string.wp_generic_yes, R.string.wp_generic_no, new DeviceEnableListener(this, helper.getContext()));
        }

        /**
         * Asks whether to open the system's notification settings of the app.
         */
        public void showNotificationSettingsDialog() {
            AlertDialogs.showConfirmDialog(helper.getContext(), R.string.wp_videovisit_notificationsettingstitle,
                    R.string.wp_videovisit_notificationsettingsmessage, R.string.wp_generic_yes, R.string.wp_generic_no,
                    new NotificationSettingsListener(this, helper.getContext()));
        }
    }

    /**
     * Loads the organization's custom features and hands the ones the app can open to the loader.
     */
    public static class FeatureLoader {
        /**
         * Shows the screen's features.
         */
        public interface Loader {
            void load(Context context, ArrayList<CustomFeature> features);
        }

        final AppointmentsHelper helper;
        final Loader loader;

        public FeatureLoader(AppointmentsHelper helper, Loader loader) {
            this.helper = helper;
            this.loader = loader;
        }

        /**
         * @param callback told when there are no features to load
         */
        public void load(SimpleCallback callback) {
            FeatureService.getFeatures(new FeatureLoadListener(this, callback));
        }
    }

    /**
     * Starts a visit's video: the camera and microphone permissions, the server initializes the
     * video, then, by the provider's status, the visit screen or the waiting room (the server is
     * told the patient waits, then the visit screen waits for the provider). While the screen is
     * paused a ready visit waits for it; a screen closed before the visit opened tells the server
     * the patient left.
     */
    public static class VideoHelper implements LifecycleEventObserver {
        final AppointmentsHelper helper;
        final WebTaskCallback webTask;
        boolean pending;
        InitVideoResponse pendingResponse;
        private InitVideoResponse videoResponse;
        private Appointment appointment;

        public VideoHelper(AppointmentsHelper helper, WebTaskCallback webTask) {
            this.helper = helper;
            this.webTask = webTask;
            // The helper observes from construction, so the fragment's pause, resume and destroy
            // reach onStateChanged.
            helper.fragment.getLifecycle().addObserver(this);
        }

        public void start(Appointment appointment) {
            this.appointment = appointment;
            // The host must be a MyChartActivity; the cast throws otherwise.
            new VideoPermissionListener(this, appointment, (MyChartActivity) helper.getActivity()).onRequired();
        }

        void initVideo(Appointment appointment) {
            // The progress stays until hideProgress, which the resume branch calls before
            // launching a waiting response.
            helper.progressView.setVisibility(View.VISIBLE);
            Telemedicine.initializeVideo(appointment, new InitVideoHandler(this, appointment));
        }

        void hideProgress() {
            helper.progressView.setVisibility(View.GONE);
        }

        void launchVideo(Appointment appointment, InitVideoResponse response) {
            // Kept for startVideo and showWaitRoom, which read it after the provider's status
            // reply.
            videoResponse = response;
            Telemedicine.getProviderStatus(appointment, new ProviderStatusHandler(this, appointment));
        }

        void startVideo(Appointment appointment) {
            helper.startActivity(VidyoVisitActivity.createIntent(helper.getContext(), appointment, videoResponse));
        }

        void showWaitRoom(final Appointment appointment) {
            // Needs launchVideo to have stored a response first; otherwise getVideoKey is called
            // on null and throws.
            Telemedicine.notifyWaitRoom(appointment, videoResponse.getVideoKey(), new Telemedicine.WaitRoomListener() {
                @Override
                public void onSuccess(String result) {
                    startVideo(appointment);
                }

                @Override
                public void onError(ErrorDetails error) {
                    // false keeps the screen open after the error.
                    webTask.onWebServiceTaskFailed(error, false);
                }
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // Read before any branch clears the field, so resume launches the waiting response and
            // destroy hangs it up.
            InitVideoResponse ready = pendingResponse;
            if (event == Lifecycle.Event.ON_PAUSE) {
                // Marks the screen paused; pending stays true until the next resume.
                pending = true;
            } else if (event == Lifecycle.Event.ON_RESUME) {
                pending = false;
                // Cleared before launching, so one waiting response launches only once.
                pendingResponse = null;
                if (ready != null) {
                    hideProgress();
                    launchVideo(appointment, ready);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && ready != null) {
                pendingResponse = null;
                Telemedicine.notifyHangup(appointment, ready.getVideoKey(), new VideoFailureListener(this));
            }
        }
    }
}
