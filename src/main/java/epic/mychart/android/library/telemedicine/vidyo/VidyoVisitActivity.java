/*
 * Runs a patient video visit screen on top of the chart manager that drives the video session.
 * onCreate reads the appointment and video setup response from the intent extras, registers the
 * main-looper handler with the chart manager, starts a VidyoCertificateTask, and sets up the
 * orientation sensors, audio focus and idle timeout. The chart manager's messages arrive in
 * VisitHandler, which drives the screen: a successful login sends the SOAP JoinConference request
 * once, a started call notifies the server and starts forwarding rendering and orientation,
 * SHOW_VIDEO and SHOW_WAITINGROOM switch layouts, and mute events move a playback-state machine
 * that is reported to the server. Logout, hangup and errors end the visit through hangup
 * reporting, a result intent and finish, with teardown in onDestroy.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vidyo.LmiDeviceManager.LmiDeviceManagerView;
import com.vidyo.LmiDeviceManager.LmiVideoCapturer;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.api.timer.WPAPIIdleTimer;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.customviews.ToolbarImageButton;
import epic.mychart.android.library.dialogs.AlertDialogs;
import epic.mychart.android.library.general.LogEntry;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.StreamingStatusService;
import epic.mychart.android.library.telemedicine.Telemedicine;
import epic.mychart.android.library.telemedicine.VideoPlaybackState;
import epic.mychart.android.library.telemedicine.VideoUser;
import epic.mychart.android.library.tracking.AnalyticsTracker;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.AsyncRequest;
import epic.mychart.android.library.utilities.CertificateUtils;
import epic.mychart.android.library.utilities.LifecycleUtils;
import epic.mychart.android.library.utilities.SoapEnvelopeBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity that displays a local preview of what the patient is capturing from the camera.
 */
public class VidyoVisitActivity extends TitledMyChartActivity implements LmiDeviceManagerView.Callback, SensorEventListener, AlertDialogs.VisitLifecycleCallback
{
    /**
     * Camera device index passed to chartManager.setCameraDevice both when the call starts and
     * when SHOW_VIDEO arrives.
     */
    public final int startMode = 1;
    /**
     * Set by startVideo and cleared by stopVideo; while false, render callbacks are not forwarded
     * and showWaitingRoom leaves the camera alone.
     */
    private boolean callActive = false;
    private Animation disappearAnimation, appearAnimation;
    AudioManager audioManager;
    /**
     * cameraMuted mirrors the server camera mute for the status label. cameraHeldOff records that
     * the server holds the camera off, and cameraToggleQueued, set in onResume during such a hold,
     * makes the release send one toggle-camera event.
     */
    private boolean cameraMuted, cameraToggleQueued, cameraHeldOff;
    /**
     * Volume control stream in effect before setupAudio switched it to the voice call stream;
     * onDestroy restores it.
     */
    private int savedVolumeStream;
    /**
     * Set true by the SHOW_VIDEO message once the video layout is shown; while false, a SHOW_VIDEO
     * that cannot be shown yet is recorded in pendingVideoShow instead.
     */
    private boolean sessionReady = false;
    private boolean headsetReceiverRegistered = false;
    /**
     * While false, updateStreamingStatus still records the new status but sends nothing;
     * prepareCameraForVideo and handleLogout clear it.
     */
    private boolean statusUpdatesEnabled = true;
    /**
     * Set when a logout arrives while a confirmation dialog is open, so the dialog's dismiss or
     * cancel finishes the activity instead of the handler.
     */
    private boolean finishWhenDone = false;
    /**
     * True between showVideoLayout and showWaitingRoom; onConfigurationChanged uses it to put the
     * video-only weights back after a rotation.
     */
    private boolean videoLayoutShown = false;
    /**
     * Set at the start of requestJoinConference so that repeated LOGIN_SUCCESSFUL messages send
     * only one join request.
     */
    private boolean loginStarted = false;

    private LinearLayout mainLayout;
    LinearLayout toolbar;
    private ToolbarImageButton cameraButton;
    private View firstPortraitView;
    private ToolbarImageButton microphoneButton;
    private ImageButton hangupButton;
    Handler handler;
    private TextView statusLabel;
    private View topView;
    private LmiDeviceManagerView videoView;
    /**
     * Smaller of the screen's width and height, the base for the provider avatar and halo sizes.
     */
    private int videoSize;

    /**
     * Last status passed to updateStreamingStatus, kept unmapped; the handler's mute transitions
     * and onPause read it.
     */
    private VideoPlaybackState streamingStatus = VideoPlaybackState.Undefined;

    MyChartManager chartManager;

    private Appointment appointment;
    InitVideoResponse initVideoResponse;

    private SensorManager sensorManager;
    /**
     * Latest raw readings of the two sensors; getRotationMatrix needs both, so each event
     * overwrites only its own buffer and reuses the other.
     */
    private final float[] accelerometerValues = new float[3];
    private final float[] magnetometerValues = new float[3];
    /**
     * 16-element buffers take the 4x4 form that SensorManager.getRotationMatrix accepts.
     */
    private final float[] rotationMatrix = new float[16];
    private final float[] inclinationMatrix = new float[16];
    /**
     * Filled by SensorManager.getOrientation with azimuth, pitch and roll in radians.
     */
    private final float[] orientationAngles = new float[3];
    /**
     * Last orientation sent to the chart manager; -1 means none sent yet, so the next recognised
     * tilt is always sent.
     */
    int currentOrientation = -1;

    boolean videoShown = false, pendingVideoShow = false;
    /**
     * allowReconnect gates the LOGOUT handling that sets a result and finishes.
     */
    boolean allowReconnect = true, pendingStatusReset = false;
    boolean microphoneMuted, vidyoLoggedIn = false;

    /**
     * hangupRequested separates a user hangup from a dropped connection at logout; resultSet makes
     * finishWithError keep only the first error; confirmationPending is true while a confirmation
     * dialog is open.
     */
    private boolean hangupRequested = false, resultSet = false, confirmationPending = false;

    /**
     * Reports this video implementation as available; the check always succeeds.
     */
    public static boolean isAvailable()
    {
        return true;
    }

    /**
     * The extra keys must match those read back in onCreate; both values are put as parcelables.
     */
    public static Intent createIntent(Context context, Appointment appointment, InitVideoResponse initVideoResponse)
    {
        Intent intent = new Intent(context, VidyoVisitActivity.class);
        intent.putExtra("appointment", appointment);
        intent.putExtra("initvideoresponse", initVideoResponse);
        return intent;
    }

    /**
     * The base-class hooks below are left empty or return fixed values; setup happens in onCreate
     * and initializeViews instead.
     */
    @Override
    protected void onCustomCreate(Bundle savedInstanceState)
    {
    }

    /**
     * @return The id of the layout to inflate for this activity.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.wp_apt_video_view;
    }

    @Override
    protected void onCustomInitialize(Bundle savedInstanceState)
    {
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    protected void reloadData()
    {
    }

    @Override
    protected Object getDataTag()
    {
        return null;
    }

    @Override
    protected boolean setActivityTitle()
    {
        return false;
    }

    @Override
    protected boolean customizeBackButton()
    {
        return false;
    }

    /**
     * Needs appointment and handler already set, since the title reads the appointment and
     * showToolbar posts to the handler.
     */
    @Override
    protected void initializeViews()
    {
        TextView titleLabel = (TextView) findViewById(R.id.WP_Video_TitleLabel);
        // A scheduled visit shows its visit type plus a subtitle naming the provider being waited
        // for; anything else is titled as a test video.
        if (appointment.isScheduled())
        {
            titleLabel.setText(appointment.getVisitType().getDisplayName(this));
            TextView subtitleLabel = (TextView) findViewById(R.id.WP_Video_SubtitleLabel);
            subtitleLabel.setText(getResources().getString(R.string.wp_videovisit_waitingfor, appointment.getProvider().getName()));
            subtitleLabel.setVisibility(View.VISIBLE);
        }
        else
            titleLabel.setText(R.string.wp_videovisit_testvideo);
        titleLabel.setVisibility(View.VISIBLE);

        // The default display size is used, so the avatar is sized from the smaller dimension; for
        // a 1080x1920 screen videoSize is 1080.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        videoSize = Math.min(screenWidth, screenHeight);

        topView = findViewById(R.id.WP_Video_Top);
        videoView = (LmiDeviceManagerView) findViewById(R.id.WP_Video_VideoView);

        // Provider avatar
        int size = videoSize / 3;
        // The avatar is a third of videoSize, so 360 pixels for a 1080-pixel short side.
        ProviderImageView doctorIcon = (ProviderImageView) findViewById(R.id.WP_Video_DoctorIcon);
        ViewGroup.LayoutParams layoutParams = doctorIcon.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        doctorIcon.setLayoutParams(layoutParams);
        doctorIcon.setProvider(appointment.getProvider(), appointment.getProvider().getName());

        // 150 is twice the 75-pixel halo width passed to createAvatarHalo, so the view matches the
        // halo bitmap; for a 360 avatar the halo view is 510 pixels.
        int haloSize = size + 150;
        ImageView haloView = (ImageView) findViewById(R.id.WP_Video_DoctorHalo);
        layoutParams = haloView.getLayoutParams();
        layoutParams.width = layoutParams.height = haloSize;
        haloView.setLayoutParams(layoutParams);
        haloView.setImageBitmap(createAvatarHalo(size, 75));

        // The halo keeps a fade in and out animation while the provider is awaited.
        haloView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.wp_fade_in_out));

        // Main layout
        this.mainLayout = (LinearLayout) findViewById(R.id.WP_Video_Main);

        // Connecting status
        statusLabel = (TextView) findViewById(R.id.WP_Video_Status);

        // Toolbar
        toolbar = (LinearLayout) findViewById(R.id.WP_Video_Toolbar);
        cameraButton = (ToolbarImageButton) toolbar.findViewById(R.id.WP_Video_CameraButton);
        microphoneButton = (ToolbarImageButton) toolbar.findViewById(R.id.WP_Video_MicrophoneButton);
        hangupButton = (ImageButton) toolbar.findViewById(R.id.WP_Video_HangupButton);
        firstPortraitView = toolbar.findViewById(R.id.WP_Video_FirstPortraitView);

        // Set icon assets
        cameraButton.setDrawableOff(R.drawable.wp_icon_camera_off);
        microphoneButton.setDrawableOff(R.drawable.wp_icon_microphone_off);

        // Content descriptions
        cameraButton.setContentDescriptionOn(getString(R.string.wp_vidyovisit_camerabuttonondescription));
        cameraButton.setContentDescriptionOff(getString(R.string.wp_vidyovisit_camerabuttonoffdescription));
        microphoneButton.setContentDescriptionOn(getString(R.string.wp_vidyovisit_microphonebuttonondescription));
        microphoneButton.setContentDescriptionOff(getString(R.string.wp_vidyovisit_microphonebuttonoffdescription));

        // Listeners
        disappearAnimation = AnimationUtils.loadAnimation(this, R.anim.wp_disappear);
        appearAnimation = AnimationUtils.loadAnimation(this, R.anim.wp_appear);

        // The disappear animation hides the toolbar when it ends and the appear animation shows it
        // when it starts, as their listener names say.
        disappearAnimation.setAnimationListener(new ShowThenHideListener(this));
        appearAnimation.setAnimationListener(new HideThenShowListener(this));
        // Shows the toolbar with its appear animation and schedules it to hide again after five
        // seconds.
        showToolbar();

        // Devices without a camera lose the camera button and the view right after it in the
        // toolbar, so no separator is left dangling next to a missing button.
        if (!CertificateUtils.hasCamera(this))
        {
            cameraButton.setVisibility(View.GONE);
            int fixAdjacentBordersViewIndex = toolbar.indexOfChild(cameraButton) + 1;
            toolbar.getChildAt(fixAdjacentBordersViewIndex).setVisibility(View.GONE);
        }

        // Listeners are bound last, after every toolbar button has been found and set up.
        bindButtonListeners();
    }

    @Override
    protected boolean shouldRefresh()
    {
        return false;
    }

    @Override
    protected boolean handleError(Object errorIdentifier)
    {
        return false;
    }

    /**
     * Custom behavior for the hardware back button.
     */
    @Override
    protected void onCustomBackPress()
    {
        // The base class's back handling goes straight to hangUp with no confirmation.
        hangUp();
    }

    @Override
    protected void onAlertDismissed()
    {
        // Whether the dialog is dismissed or cancelled, the hangup button becomes usable again,
        // and a logout that arrived meanwhile now finishes the activity.
        confirmationPending = false;
        hangupButton.setClickable(true);
        if (finishWhenDone)
            finish();
    }

    @Override
    protected void onAlertCancelled()
    {
        confirmationPending = false;
        hangupButton.setClickable(true);
        if (finishWhenDone)
            finish();
    }

    @Override
    public void onBackPressed()
    {
        // The hardware back button asks for confirmation first; the override of
        // showConfirmationDialog marks it as pending.
        showConfirmationDialog(R.string.wp_futureappointment_cancelvideotext, R.string.wp_futureappointment_cancelvideotitle, R.string.wp_futureappointment_cancelvideoyes, R.string.wp_futureappointment_cancelvideono);
    }

    // Reports the end of the visit and shows the hangup dialog.
    protected void showHangupDialog()
    {
        // Runs only when both visit objects were read from the intent. Tells the server the visit
        // hung up, with VidyoVisitListener receiving the reply, then shows the hangup panel if the
        // layout has one.
        if (appointment != null && initVideoResponse != null)
        {
            Telemedicine.notifyHangup(appointment, initVideoResponse.getVideoKey(), new VidyoVisitListener(this));

            // Cleared here so the session counts as logged out once the hangup has been reported.
            vidyoLoggedIn = false;

            LinearLayout hangupLayout = (LinearLayout)findViewById(R.id.WP_Video_HangupDialog);

            if (null != hangupLayout)
            {
                hangupLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showConfirmationDialog(int message, int title, int positiveButtonLabel, int negativeButtonLabel, Object... args)
    {
        super.showConfirmationDialog(message, title, positiveButtonLabel, negativeButtonLabel, args);
        // Set after the dialog is shown; a LOGOUT arriving while this is true defers finish until
        // the dialog closes.
        confirmationPending = true;
    }

    /**
     * Marks the hangup as user-requested before signing off, so that if a LOGOUT follows, the
     * handler does not record a lost-connection error.
     */
    public void hangUp()
    {
        hangupRequested = true;
        confirmationPending = false;
        showProgressMessage(getString(R.string.wp_videovisit_hangup));
        // Hiding the main layout leaves only the progress message on screen while sign-off runs.
        mainLayout.setVisibility(View.GONE); // Clear everything but the spinner
        chartManager.signoff();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The visit runs fullscreen, with the status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        // With no extras the activity closes at once; the return keeps the rest of setup from
        // running with a null appointment.
        if (bundle != null)
        {
            appointment = bundle.getParcelable("appointment");
            initVideoResponse = bundle.getParcelable("initvideoresponse");
        }
        else
        {
            finish();
            return;
        }

        // Created before the chart manager is fetched so it can be handed to setHandler; it stays
        // in use after onCreate for toolbar hiding and the camera setup delay.
        handler = new VisitHandler(this);

        // Without a chart manager the visit cannot run, so the screen closes.
        try
        {
            chartManager = MyChartManager.getMyChartManager();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
            return;
        }

        // From here the chart manager's messages reach VisitHandler; onDestroy passes the same
        // handler to uninitialize.
        chartManager.setHandler(handler);

        // Runs VidyoCertificateTask in the background; later steps of the visit arrive as handler
        // messages.
        initVideoSession();

        // Handler for android sensors
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Both sensors are registered because the rotation matrix combines gravity and magnetic
        // field; onSensorChanged ignores other types.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magField, SensorManager.SENSOR_DELAY_NORMAL);

        // Prevent screen dimming and turning off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Read before setupAudio changes the stream, so onDestroy can put back whatever was in
        // effect.
        savedVolumeStream = getVolumeControlStream();

        // Request audio focus to avoid interruptions
        setupAudio();

        // Registers this activity with the alert manager using the app's alert options.
        AlertManager.getInstance().register(this, AppUtils.getAlertOptions());

        // Removed first thing in onDestroy so the listener does not outlive the activity.
        AnalyticsTracker.addIdleTimeoutListener(idleTimeoutListener);
    }

    @Override
    public void onDestroy()
    {
        // Teardown runs in reverse dependency order: listeners first, then audio and receiver
        // through stopVideo, then the chart manager, and window flags and volume stream last.
        AnalyticsTracker.removeIdleTimeoutListener(idleTimeoutListener);

        // The null checks cover an activity that finished early in onCreate, before these were
        // assigned.
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        // Releases the headset receiver and audio focus when no logout has.
        if (audioManager != null)
            stopVideo();

        if (chartManager != null)
        {
            // Detaches this activity's handler from the chart manager so it receives no further
            // messages.
            chartManager.uninitialize(handler);
        }

        vidyoLoggedIn = false;

        // Allow the screen to dim and turn off again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Dismiss any notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the ongoing video-call notification that may have been shown while the visit was
        // in the background.
        if (notificationManager != null)
            notificationManager.cancel(R.id.wp_VideoCallNotification);

        // Restore our [volume control] stream mode
        setVolumeControlStream(savedVolumeStream);

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Pausing stops the video view and capturer and turns off all streams, then reports the
        // video as paused by this side.
        super.onPause();

        AnalyticsTracker.onPause();
        if (videoView != null)
            videoView.onPause();
        LmiVideoCapturer.onActivityPause();

        chartManager.disableAllVideoStreams();
        // Video is paused while audio state is kept: Play becomes PauseVideoOriginator and
        // PauseAudioOriginator becomes PauseBothOriginator, which mapStreamingStatus then sends as
        // PauseVideoOriginator. The background flag sends the report through
        // StreamingStatusService, since the activity may be going away.
        if (streamingStatus == VideoPlaybackState.PauseAudioOriginator)
            updateStreamingStatus(VideoPlaybackState.PauseBothOriginator, true);
        else if (streamingStatus == VideoPlaybackState.Play)
            updateStreamingStatus(VideoPlaybackState.PauseVideoOriginator, true);

        // Background handling is skipped when the activity is finishing, as it is not coming back.
        if (!isFinishing())
        {
            LifecycleUtils.handleBackground(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Undoes onPause's view, capturer and stream changes; the streaming status is not reported
        // again here.
        AnalyticsTracker.onResume();
        if (videoView != null)
            videoView.onResume();
        LmiVideoCapturer.onActivityResume();

        chartManager.enableAllVideoStreams();

        // Dismiss any notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(R.id.wp_VideoCallNotification);
        // Rebuilds the orientation-specific layout for the current configuration; because
        // onConfigurationChanged decides the toolbar order from its present state, repeating it
        // for the same orientation changes nothing.
        onConfigurationChanged(getResources().getConfiguration());

        // If the server holds the camera off, queue a camera toggle for when it is released.
        if (cameraHeldOff)
            cameraToggleQueued = true;
    }

    /**
     * Builds a SOAP 1.2 JoinConferenceRequest with the conference ID and PIN from the setup
     * response. On any exception it shows an error dialog and returns an empty string.
     */
    protected String buildJoinRequest()
    {
        String retVal;

        try
        {
            // The SOAP 1.2 envelope namespace, with the contract prefix v1 used for the request
            // elements below.
            SoapEnvelopeBuilder envelope = new SoapEnvelopeBuilder("http://www.w3.org/2003/05/soap-envelope");
            String contract = "v1";

            // Envelope start
            {
                envelope.startDocument();
                // Binds the v1 prefix to the conference's namespace from the setup response, so
                // every v1: element below is qualified with it.
                envelope.setPrefix("v1", initVideoResponse.getVidyoInfo().getConference().getNamespace());
                envelope.startTag("Envelope");

                // Body start
                envelope.startTag("Body");
                {
                    // The request element is nested inside Body, with the start and end tags in
                    // matching order.
                    envelope.startTag(contract + ":JoinConferenceRequest");
                    {
                        envelope.addElement(contract + ":conferenceID", initVideoResponse.getVidyoInfo().getConference().getConferenceId());
                        envelope.addElement(contract + ":pin", initVideoResponse.getVidyoInfo().getConference().getPin());
                    }
                    envelope.endTag(contract + ":JoinConferenceRequest");
                }
                envelope.endTag("Body");
                // Body end
            }
            envelope.endTag("Envelope");
            // Envelope end

            envelope.endDocument();

            // The serialized envelope is the HTTP body sent by requestJoinConference.
            retVal = envelope.toString();
        }
        catch (Exception e)
        {
            ErrorDetails details = new ErrorDetails();
            details.setException(e);
            showErrorDialog(details, false);
            retVal = "";
        }

        return retVal;
    }

    public void loginToVideo()
    {
        // A missing user shows the video error dialog and leaves the session marked logged out;
        // otherwise login goes to the conference portal with the user's credentials.
        VideoUser vidyoUser = initVideoResponse.getVidyoInfo().getUser();
        if (vidyoUser != null)
        {
            chartManager.login(initVideoResponse.getVidyoInfo().getConference().getPortal(), vidyoUser.getUsername(), vidyoUser.getPassword());
            // Marks that login was requested, not that it succeeded; success arrives later as
            // LOGIN_SUCCESSFUL.
            vidyoLoggedIn = true;
        }
        else
        {
            showErrorDialog(R.string.wp_videovisit_errormsg, R.string.wp_videovisit_errortitle, true);
            vidyoLoggedIn = false;
        }
    }

    // Calls the JoinConference web service.
    public void requestJoinConference()
    {
        // Set before the request is built so the handler will not start a second join.
        loginStarted = true;

        // The Join Conference response lands here
        AsyncRequest<String> joinConferenceRequest = new AsyncRequest<String>(this, new SoapResponseHandler(this));
        joinConferenceRequest.setShowProgress(false);
        joinConferenceRequest.setServiceType(AsyncRequest.ServiceType.MyChart_2013_Service);

        // SOAP 1.2 carries its content type as application/soap+xml; the SOAPAction header names
        // the joinConference operation.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/soap+xml; charset=utf-8");
        headers.put("SOAPAction", "joinConference");
        // Add WebServices authentication header.
        String username = initVideoResponse.getVidyoInfo().getUser().getUsername();
        String password = initVideoResponse.getVidyoInfo().getUser().getPassword();
        // The Basic scheme base64-encodes user:password, so a user a with password b sends the
        // encoding of a:b.
        String userPwd = username + ":" + password;
        String authentication = "Basic " + AppUtils.base64Encode(userPwd.getBytes(), userPwd.getBytes().length);
        headers.put("Authorization", authentication);

        // The reply goes to SoapResponseHandler; the request runs without a progress indicator.
        joinConferenceRequest.sendSoapRequest(initVideoResponse.getVidyoInfo().getConference().getServiceUrl(), buildJoinRequest(), headers);
    }

    private void notifyJoined()
    {
        // Skipped when either visit object is missing; SetConnectionStatusCallback receives the
        // server's reply.
        if (appointment != null && initVideoResponse != null)
            Telemedicine.notifyJoined(appointment, initVideoResponse.getVideoKey(), new SetConnectionStatusCallback(this));
    }

    public void onCallStarted()
    {
        // The server is told first, then startVideo turns on rendering and sends the current
        // orientation, and the camera device is chosen last.
        notifyJoined();
        startVideo();
        chartManager.setCameraDevice(startMode);
    }

    void startVideo()
    {
        // Resetting currentOrientation forces a fresh orientation to be sent; if the device is
        // lying flat, no tilt branch matches, the value stays -1 and nothing is sent until it
        // tilts.
        callActive = true;
        currentOrientation = -1;
        updateOrientation();
    }

    /**
     * Called from handleLogout and from onDestroy, so it may run twice; the registered flag keeps
     * the headset receiver from being unregistered twice, which would throw
     * IllegalArgumentException.
     */
    void stopVideo()
    {
        callActive = false;
        // Gives up audio focus taken in setupAudio.
        audioManager.abandonAudioFocus(audioFocusListener);

        if (headsetReceiverRegistered)
        {
            unregisterReceiver(headsetReceiver);
            headsetReceiverRegistered = false;
        }
    }

    private void initVideoSession()
    {
        // The task gets this activity both as its context and as its owner.
        new VidyoCertificateTask(this, this).execute();
    }

    /**
     * The microphone button shows on when not muted, so its state is the opposite of muted.
     */
    void setMicrophoneMuted(boolean muted)
    {
        microphoneMuted = muted;
        chartManager.muteMicrophone(muted);
        microphoneButton.setOn(!muted);
        updateStatusLabel();
    }

    final void handleLogout()
    {
        // Reporting is turned off before teardown so later mute changes are not sent for the ended
        // visit.
        statusUpdatesEnabled = false;

        // Audio and the headset receiver are released before the hangup is reported and the hangup
        // panel is shown.
        stopVideo();
        showHangupDialog();
    }

    public boolean isShowingVideo()
    {
        return videoShown;
    }

    public boolean isConfirmationPending()
    {
        return confirmationPending;
    }

    public boolean isHangupRequested()
    {
        return hangupRequested;
    }

    /**
     * Handles the server holding or releasing the camera. The view changes only when the button's
     * clickable state still shows the opposite: a clickable button with muted true, or an
     * unclickable one with muted false.
     */
    public void setServerCameraMuted(boolean muted)
    {
        if (cameraButton.isClickable() == muted)
        {
            cameraMuted = muted;
            cameraButton.setOn(!muted);
            cameraButton.setClickable(!muted);
            // INVISIBLE rather than GONE keeps the video view's space in the layout while the
            // camera is held off.
            videoView.setVisibility(muted ? View.INVISIBLE : View.VISIBLE);
            updateStatusLabel();
        }

        // Tracked on every call, even a repeat that changed no views, so a release always sends
        // any toggle that onResume queued.
        if (muted)
        {
            cameraHeldOff = true;
        }
        else
        {
            cameraHeldOff = false;
            if (cameraToggleQueued)
            {
                chartManager.sendToggleCameraEvent();
                cameraToggleQueued = false;
            }
        }
    }

    /**
     * Handles the server holding or releasing the microphone; the user's own mute choice in
     * microphoneMuted is kept across it.
     */
    public void setServerMicMuted(boolean muted)
    {
        if (microphoneButton.isClickable() == muted)
        {
            // A status request still in flight is cancelled, since the server's mute change
            // supersedes it.
            AsyncTask streamingRequestTemp = streamingRequest;
            if (streamingRequestTemp != null)
            {
                streamingRequestTemp.cancel(true);
                streamingRequest = null;
            }

            // The server value stands in for the user's choice only while the button and label are
            // updated, then the user's value is restored.
            boolean microphoneMutedTemp = microphoneMuted;
            microphoneMuted = muted;
            microphoneButton.setOn(!muted);
            microphoneButton.setClickable(!muted);
            updateStatusLabel();

            microphoneMuted = microphoneMutedTemp;
        }
        // When the server releases the mic but the user had muted it, the button goes back to off.
        // Trace: user muted, server mutes then unmutes; the second call makes the button on and
        // clickable, then this branch sets it off and the label back to no audio.
        if (microphoneMuted && !muted)
        {
            microphoneButton.setOn(!microphoneMuted);
            updateStatusLabel();
        }
    }

    /**
     * Picks the label from two flags: audio is lost when the user muted or the server made the mic
     * button unclickable. Both lost gives the no-audio-or-video text, audio only gives no audio,
     * camera only gives no video, and neither hides the label.
     */
    private void updateStatusLabel()
    {
        if (microphoneMuted || !microphoneButton.isClickable())
        {
            statusLabel.setVisibility(View.VISIBLE);
            if (cameraMuted)
                statusLabel.setText(R.string.wp_videovisit_noaudiovideo);
            else
                statusLabel.setText(R.string.wp_videovisit_noaudio);
        }
        else if (cameraMuted)
        {
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText(R.string.wp_videovisit_novideo);
        }
        else
            statusLabel.setVisibility(View.INVISIBLE);
    }

    public boolean isSessionReady()
    {
        return sessionReady;
    }

    public void setSessionReady(boolean ready)
    {
        sessionReady = ready;
    }

    public boolean isReconnectAllowed()
    {
        return allowReconnect;
    }

    public void setFinishWhenDone(boolean finish)
    {
        finishWhenDone = finish;
    }

    public void setPendingVideoShow(boolean ready)
    {
        pendingVideoShow = ready;
    }

    /**
     * Reads a float resource through TypedValue, resolving references; the dimension must be
     * stored as a float, as the layout weights here are.
     */
    private float getDimensionWeight(int id)
    {
        TypedValue value = new TypedValue();
        getResources().getValue(id, value, true);
        return value.getFloat();
    }

    /**
     * Returns to the waiting room: during an active call the camera is muted and unmuted again and
     * both views are shown, then the orientation-specific weights are restored.
     */
    private void showWaitingRoom()
    {
        if (callActive)
        {
            chartManager.muteCamera(true);
            chartManager.muteCamera(false);
            topView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }
        // Cleared before onConfigurationChanged runs so it does not put the video-only weights
        // back.
        videoLayoutShown = false;
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Shows video only: prepareCameraForVideo runs first so the camera is muted during the switch,
     * then the top view is removed and the video takes all space.
     */
    final void showVideoLayout()
    {
        prepareCameraForVideo();
        videoView.setVisibility(View.VISIBLE);
        topView.setVisibility(View.GONE);
        videoLayoutShown = true;
        // Applied after the top view is GONE; the video weight of 2 against 0 gives the video all
        // remaining space.
        applyLayoutWeights();
    }

    /**
     * Changes only the weights; the width or height set to 0 by onConfigurationChanged stays, so
     * the weights apply along the current main axis.
     */
    private void applyLayoutWeights()
    {
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        videoParams.weight = 2.0F;
        topParams.weight = 0.0F;
        videoView.setLayoutParams(videoParams);
        topView.setLayoutParams(topParams);
    }

    /**
     * Pauses status reporting, mutes the camera and sets orientation 2, then runs CameraSetupTask
     * one second later on the handler.
     */
    private void prepareCameraForVideo()
    {
        statusUpdatesEnabled = false;
        chartManager.muteCamera(true);
        // Sent directly without updating currentOrientation, so updateOrientation still compares
        // later sensor readings with the last value it sent.
        chartManager.setOrientation(2);
        handler.postDelayed(new CameraSetupTask(this), 1000L);
    }

    /**
     * Lays out both orientations: landscape puts video and top side by side with a vertical
     * toolbar on the right, portrait stacks them with a horizontal toolbar at the bottom. Other
     * orientation values set back the same params and leave the toolbar alone. Also called from
     * onResume and showWaitingRoom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        RelativeLayout.LayoutParams toolbarParams = null;
        float videoWeight;
        float topWeight;
        boolean reverseFirst = false;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            toolbar.setOrientation(LinearLayout.VERTICAL);
            // ALIGN_PARENT_BOTTOM is set to 0 to drop that rule so only the right alignment
            // applies.
            toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // The toolbar order is flipped so that the first-portrait view leads in portrait and
            // does not lead in landscape. In portrait with it first, no flip; rotating to
            // landscape flips it to last; rotating back flips it first again.
            reverseFirst = isFirstPortraitInToolbar();

            videoWeight = getDimensionWeight(R.dimen.wp_video_horizontal_video_weight);
            videoParams.weight = videoWeight;
            // A zero size on the main axis lets LinearLayout divide that axis by weight.
            videoParams.width = 0;
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            topWeight = getDimensionWeight(R.dimen.wp_video_horizontal_top_weight);
            topParams.weight = topWeight;
            topParams.width = 0;
            topParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Portrait mirrors the landscape branch with the axes swapped and its own weight
            // resources.
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            toolbar.setOrientation(LinearLayout.HORIZONTAL);
            toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // In portrait the toolbar is reversed only if the first-portrait view is not already
            // first.
            reverseFirst = !isFirstPortraitInToolbar();

            videoWeight = getDimensionWeight(R.dimen.wp_video_vertical_video_weight);
            videoParams.weight = videoWeight;
            videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoParams.height = 0;

            topWeight = getDimensionWeight(R.dimen.wp_video_vertical_top_weight);
            topParams.weight = topWeight;
            topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topParams.height = 0;
        }

        videoView.setLayoutParams(videoParams);
        topView.setLayoutParams(topParams);
        if (toolbarParams != null)
        {
            toolbar.setLayoutParams(toolbarParams);
            if (reverseFirst)
                reverseChildren(toolbar);
        }

        // If the video layout is displayed, reapply its layout weights after the rotation.
        if (videoLayoutShown)
        {
            // The video-only weights override the orientation weights just set, keeping the video
            // layout full-size after rotation.
            applyLayoutWeights();
        }
    }

    /**
     * Rebuilds the layout with its children in reverse order; every child is collected before
     * removeAllViews so none are lost.
     */
    private void reverseChildren(LinearLayout layout)
    {
        int childCount = layout.getChildCount();
        List<View> children = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++)
            children.add(layout.getChildAt(i));
        // Each re-added view keeps the layout params it already had.
        layout.removeAllViews();
        for (int i = childCount - 1; i >= 0; i--)
            layout.addView(children.get(i));
    }

    private void bindButtonListeners()
    {
        // Each listener gets this activity so it can act on the visit.
        cameraButton.setOnClickListener(new CameraToggleClickListener(this));
        microphoneButton.setOnClickListener(new MuteToggleClickListener(this));
        hangupButton.setOnClickListener(new CancelVideoClickListener(this));
    }

    /**
     * Shows the toolbar and starts its five-second auto-hide.
     */
    private void showToolbar()
    {
        // Any pending hide is cancelled first so an earlier timer cannot hide the toolbar right
        // after it appears.
        handler.removeCallbacks(hideToolbarTask);
        if (toolbar.getVisibility() != View.VISIBLE)
        {
            toolbar.clearAnimation();
            toolbar.startAnimation(appearAnimation);
            // The hide is scheduled only when the toolbar was not already visible.
            handler.postDelayed(hideToolbarTask, 5000L);
        }
    }

    final void hideToolbar()
    {
        // Animates out only when the toolbar is not already gone; clearAnimation stops an appear
        // animation still running.
        if (toolbar.getVisibility() != View.GONE)
        {
            toolbar.clearAnimation();
            toolbar.startAnimation(disappearAnimation);
        }
    }

    private boolean isFirstPortraitInToolbar()
    {
        // Checks whether the first-portrait view is currently first in the toolbar, as
        // onConfigurationChanged needs.
        return toolbar.getChildAt(0) == firstPortraitView;
    }

    @Override
    public void LmiDeviceManagerViewRender()
    {
        // Frames are rendered only during an active call; the release callback below is forwarded
        // regardless.
        if (callActive)
            chartManager.render();
    }

    @Override
    public void LmiDeviceManagerViewRenderRelease()
    {
        chartManager.renderRelease();
    }

    @Override
    public void LmiDeviceManagerViewTouchEvent(int id, int action, int x, int y)
    {
        // Don't care
    }

    @Override
    public void LmiDeviceManagerViewResize(int width, int height)
    {
        // View size changes are passed on so the chart manager can match the surface size.
        chartManager.resize(width, height);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {
        // Don't care
    }

    /**
     * Stores a new accelerometer or magnetometer reading and recomputes orientation; other sensor
     * types return early.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float[] valuesArray;
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                valuesArray = accelerometerValues;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                valuesArray = magnetometerValues;
                break;
            default:
                return;
        }
        // Only the three axis values are copied, into the buffer kept for that sensor.
        System.arraycopy(event.values, 0, valuesArray, 0, 3);
        // getRotationMatrix returns false when the gravity reading is too weak, as in free fall;
        // the previous matrix then stays and no orientation is sent.
        if (!SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magnetometerValues))
            return;
        updateOrientation();
    }

    // Maps the device tilt to the orientation value passed to the video manager.
    private void updateOrientation()
    {
        // Starting from the current value means a tilt that matches no branch keeps the last
        // orientation.
        int orientation = currentOrientation;
        int roll, pitch;

        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // A visible hardware keyboard swaps the mapping, giving each tilt direction a different
        // orientation value.
        boolean hardwareKeyboardVisible = getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        // Multiplying by 180/pi turns radians into degrees; a pitch of -0.9 rad becomes -51
        // degrees.
        pitch = (int) (orientationAngles[1] * 57.29578F);
        roll = (int) (orientationAngles[2] * 57.29578F);

        // Pitch is checked before roll. With no keyboard, pitch -51 gives 0 and pitch 60 gives 1;
        // with pitch between -45 and 45, a roll of 68 degrees gives 2 and -68 gives 3. Pitch and
        // roll both within 45 degrees of flat keep the old value.
        if (pitch < -45)
            orientation = hardwareKeyboardVisible ? 2 : 0;
        else if (pitch > 45)
            orientation = hardwareKeyboardVisible ? 3 : 1;
        else if (roll < -45 && roll > -135)
            orientation = hardwareKeyboardVisible ? 0 : 3;
        else if (roll > 45 && roll < 135)
            orientation = hardwareKeyboardVisible ? 1 : 2;

        // The chart manager is told only about changes, so steady readings send nothing.
        if (orientation != currentOrientation)
        {
            currentOrientation = orientation;
            chartManager.setOrientation(orientation);
        }
    }

    /**
     * All audio setup runs only if focus is granted; otherwise volume stream, speaker and headset
     * receiver are left untouched.
     */
    private void setupAudio()
    {
        if (audioManager != null)
        {
            // Request audio focus to avoid interruptions
            if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                // Volume keys then adjust the voice call stream.
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                // If the phone is on mute, unmute:
                if (audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == 0)
                {
                    // A silent voice call stream is raised to its maximum; otherwise the volume
                    // stays as it is and only the volume UI is shown.
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, AudioManager.FLAG_SHOW_UI);
                }
                else
                    audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);

                // Enable a speaker if headphones are not plugged in.
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // Normal mode is set, and the speakerphone is turned on when no wired headset is
                // plugged in.
                if (!audioManager.isWiredHeadsetOn())
                    audioManager.setSpeakerphoneOn(true);

                // The flag lets stopVideo know the receiver needs unregistering.
                registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
                headsetReceiverRegistered = true;
            }
        }
    }

    /**
     * Draws a white glow ring around where the round avatar sits. The bitmap is size plus twice
     * haloWidth on each side.
     */
    private Bitmap createAvatarHalo(int size, int haloWidth)
    {
        // For size 360 and haloWidth 75 the bitmap is 510 pixels square.
        int haloSize = size + (haloWidth * 2);
        Bitmap outputbitmap = Bitmap.createBitmap(haloSize, haloSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputbitmap);
        Paint paint = new Paint();

        Rect imageRect = new Rect(0, 0, haloSize, haloSize);
        // The OUTER blur paints only outside the shape, so the glow spreads haloWidth pixels out
        // from the circle edge while the inside stays clear for the avatar.
        BlurMaskFilter filter = new BlurMaskFilter(haloWidth, BlurMaskFilter.Blur.OUTER);
        paint.setMaskFilter(filter);

        paint.setAntiAlias(true);
        // Starts from a fully transparent bitmap.
        canvas.drawARGB(0, 0, 0, 0);
        int color = getResources().getColor(R.color.wp_White);
        paint.setColor(color);
        // With size 360 the circle has radius 180 and its center at 255, leaving 75 pixels of room
        // for the glow on every side.
        int radius = size / 2;

        // Adding haloWidth to the center so there's room for it to blur on the outside
        canvas.drawCircle(
                radius + haloWidth,
                radius + haloWidth,
                radius,
                paint);
        // DST mode keeps the destination pixels, so drawing the bitmap onto itself leaves the halo
        // as drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
        canvas.drawBitmap(outputbitmap, null, imageRect, paint);

        return outputbitmap;
    }

    public void onScreenCoverClicked(View view)
    {
        // Toggles the toolbar on each tap of the screen cover.
        if (toolbar.getVisibility() == View.VISIBLE)
            hideToolbar();
        else
            showToolbar();
    }

    public void setStreamingStatus(VideoPlaybackState status)
    {
        // Sends the report through a foreground web request.
        updateStreamingStatus(status, false);
    }

    public VideoPlaybackState mapStreamingStatus(VideoPlaybackState statusValue)
    {
        VideoPlaybackState mappedStatus;
        // Pauses this side made to audio are reported as if audio were on: PauseAudioOriginator
        // goes out as Play and PauseBothOriginator as PauseVideoOriginator. Only these remapped
        // values are logged; other states pass through unchanged and unlogged.
        switch (statusValue)
        {
            case PauseAudioOriginator:
                mappedStatus = VideoPlaybackState.Play;
                break;
            case PauseBothOriginator:
                mappedStatus = VideoPlaybackState.PauseVideoOriginator;
                break;
            default:
                return statusValue;
        }

        AppUtils.log(new LogEntry(LogEntry.LogCategory.StreamingStatusUpdate, LogEntry.LogAction.Put, "StreamingStatus:" + statusValue.getValue()));
        return mappedStatus;
    }

    /**
     * Reports the streaming status unless updates are disabled; the status is kept either way, so
     * the camera's own unmute after its setup is the call that is dropped. A disabled call with
     * pendingStatusReset set drops this update and only turns reporting back on, so the next call
     * reports.
     */
    public void updateStreamingStatus(VideoPlaybackState statusValue, boolean background)
    {
        // When reporting, the previous foreground request is cancelled first so an older status
        // cannot finish after a newer one.
        if (statusUpdatesEnabled)
        {
            AsyncTask streamingRequestTemp = streamingRequest;
            if (streamingRequestTemp != null)
                streamingRequestTemp.cancel(true);

            // The mapped value is what gets sent; streamingStatus below keeps the unmapped one.
            VideoPlaybackState mappedStatus = mapStreamingStatus(statusValue);

            // Background reports go through StreamingStatusService so they can complete while the
            // activity is paused or destroyed.
            if (background)
            {
                // We are either in the process of being backgrounded,
                // or of being destroyed. Do the reporting stuff with a service.
                Intent service = new Intent(this, StreamingStatusService.class);
                // The service gets the same values as the web request below: status, appointment
                // dat, video key, external flag and organization ID.
                service.putExtra("streamingstatusvalue", mappedStatus.getValue());
                service.putExtra("streamingstatusdat", appointment.getDat());
                service.putExtra("streamingstatusvideokey", initVideoResponse.getVideoKey());
                service.putExtra("streamingstatusisexternal", appointment.isExternal());
                service.putExtra("streamingstatusorgid", appointment.getOrganization().getOrganizationId());
                startService(service);
            }
            else
            {
                // Do the reporting with web services.
                streamingRequest = new AsyncRequest<String>(this, new ActiveCallClearCallback(this));
                // The request runs silently; ActiveCallClearCallback receives the reply.
                streamingRequest.setShowProgress(false);
                streamingRequest.setServiceType(AsyncRequest.ServiceType.MyChart_2013_Service);

                // Telemedicine builds the SOAP body from the appointment, video key and mapped
                // status, which goes to Telemedicine/SetStreamingStatus on the web service URL.
                String soap = Telemedicine.setStreamingStatus(appointment.getDat(), initVideoResponse.getVideoKey(), Integer.toString(mappedStatus.getValue()), this, appointment.isExternal(), appointment.getOrganization().getOrganizationId());
                streamingRequest.sendRequest("Telemedicine/SetStreamingStatus", soap, AppUtils.getWebServiceUrl());
            }
        }
        else if (pendingStatusReset)
        {
            // This call's status is stored but not sent; only the next call reports.
            pendingStatusReset = false;
            statusUpdatesEnabled = true;
        }
        // Stored on every path, so the handler's transitions always see the latest state even when
        // no report went out.
        streamingStatus = statusValue;
    }

    /**
     * Returns the unmapped state that the handler's mute transitions branch on.
     */
    public VideoPlaybackState getStreamingStatus()
    {
        return streamingStatus;
    }

    /**
     * The dialog lifecycle callbacks below do nothing.
     */
    @Override
    public void onNeutralButtonClick(DialogInterface dialogInterface, int i)
    {
    }

    @Override
    public void onNegativeButtonClick(DialogInterface dialogInterface, int i)
    {
    }

    @Override
    public void onPositiveButtonClick(DialogInterface dialogInterface, int i)
    {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
    }

    // Listen for audio focus change
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    // Reacts to headset plug events
    private final BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    final Runnable idleTimeoutTask = new TimeoutRunnable(this);

    /**
     * Uses the main looper so message handling and its UI changes run on the main thread whatever
     * thread posts. The weak reference keeps queued messages from holding a destroyed activity.
     */
    private static class VisitHandler extends Handler
    {
        private final WeakReference<VidyoVisitActivity> activityRef;

        VisitHandler(VidyoVisitActivity activity)
        {
            super(Looper.getMainLooper());

            activityRef = new WeakReference<VidyoVisitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Messages arriving after the activity has been collected are dropped.
            VidyoVisitActivity activity = activityRef.get();

            if (activity != null)
            {
                // Converts the message code to its enum; codes are not numbered in this file.
                VidyoMessageType messageType = VidyoMessageType.valueOf(msg.what);
                switch (messageType)
                {
                    case CALL_STARTED:
                        activity.onCallStarted();
                        break;
                    case CALL_ENDED:
                    case MSG_BOX:
                    case SWITCH_CAMERA:
                    case LINKENDPOINT_SUCCESSFUL:
                        // Don't care
                        break;
                    // Only the first successful login sends the join request.
                    case LOGIN_SUCCESSFUL:
                        if (!activity.loginStarted)
                            activity.requestJoinConference();
                        break;
                    // Logout always tears down audio and reports the hangup. Then, unless the
                    // activity is already finishing, an unrequested logout is recorded as lost
                    // internet, and finish happens now or after any open confirmation dialog
                    // closes.
                    case LOGOUT:
                        activity.handleLogout();
                        if (activity.isReconnectAllowed() && !activity.isFinishing())
                        {
                            if (!activity.isHangupRequested())
                                activity.finishWithError("vidyo_error_lost_internet");
                            if (activity.isConfirmationPending())
                                activity.setFinishWhenDone(true);
                            else
                                activity.finish();
                        }
                        break;
                    // If video is showing, the camera is selected, rendering starts, the session
                    // is marked ready and the video layout replaces the waiting room. Otherwise, a
                    // session that is not ready yet remembers the request as pending.
                    case SHOW_VIDEO:
                        if (activity.isShowingVideo())
                        {
                            activity.chartManager.setCameraDevice(activity.startMode);
                            activity.startVideo();
                            activity.setSessionReady(true);
                            activity.setPendingVideoShow(false);
                            activity.showVideoLayout();
                        }
                        else if (!activity.isSessionReady())
                            activity.setPendingVideoShow(true);
                        break;
                    case SHOW_WAITINGROOM:
                        activity.showWaitingRoom();
                        break;
                    // The four mute messages move a state machine over the playback states: muting
                    // audio or video adds that pause, unmuting removes it, so Play with MUTE_VIDEO
                    // gives PauseVideoOriginator, then UNMUTE_VIDEO gives Play. States without a
                    // matching transition, such as Undefined, ignore the message.
                    case MUTE_AUDIO:
                        if (activity.getStreamingStatus() == VideoPlaybackState.Play)
                            activity.setStreamingStatus(VideoPlaybackState.PauseAudioOriginator);
                        else if (activity.getStreamingStatus() == VideoPlaybackState.PauseVideoOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.PauseBothOriginator);
                        break;
                    case UNMUTE_AUDIO:
                        if (activity.getStreamingStatus() == VideoPlaybackState.PauseAudioOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.Play);
                        else if (activity.getStreamingStatus() == VideoPlaybackState.PauseBothOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.PauseVideoOriginator);
                        break;
                    case MUTE_VIDEO:
                        if (activity.getStreamingStatus() == VideoPlaybackState.Play)
                            activity.setStreamingStatus(VideoPlaybackState.PauseVideoOriginator);
                        else if (activity.getStreamingStatus() == VideoPlaybackState.PauseAudioOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.PauseBothOriginator);
                        break;
                    case UNMUTE_VIDEO:
                        if (activity.getStreamingStatus() == VideoPlaybackState.PauseVideoOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.Play);
                        else if (activity.getStreamingStatus() == VideoPlaybackState.PauseBothOriginator)
                            activity.setStreamingStatus(VideoPlaybackState.PauseAudioOriginator);
                        break;
                    // The payload is a string; Boolean.valueOf gives true only for true in any
                    // letter case, so anything else, including null, counts as unmuted.
                    case SERVER_MUTED_VIDEO:
                    {
                        boolean muted = Boolean.valueOf((String) msg.obj);
                        activity.setServerCameraMuted(muted);
                        break;
                    }
                    case SERVER_MUTED_AUDIO:
                    {
                        boolean muted = Boolean.valueOf((String) msg.obj);
                        activity.setServerMicMuted(muted);
                        break;
                    }
                    // Shows the video error dialog without setting a result.
                    case VIDYO_ERROR:
                        activity.showErrorDialog(R.string.wp_videovisit_errormsg, R.string.wp_videovisit_errortitle, true);
                        break;
                    case VIDYO_KICKED_OUT:
                        activity.finishWithError("vidyo_error_kicked_out");
                        break;
                    case VIDYO_LOST_CONNECTION:
                        activity.finishWithError("vidyo_error_lost_internet");
                        break;
                    // Unknown message types are logged and otherwise ignored.
                    default:
                        AppUtils.log(new LogEntry(LogEntry.LogCategory.Other, LogEntry.LogAction.Put, "Telemedicine error, received unknown message: " + messageType));
                        break;
                }
            }
        }
    }

    /**
     * Records the error key in a canceled result, only for the first error, so a kick-out followed
     * by a lost connection reports the kick-out. It does not finish the activity.
     */
    public void finishWithError(String error)
    {
        if (!resultSet)
        {
            resultSet = true;

            Intent intent = new Intent();
            intent.putExtra("vidyo_result_error_key", error);
            setResult(Activity.RESULT_CANCELED, intent);
        }
    }

    /**
     * Latest foreground status request; updateStreamingStatus cancels it before sending another,
     * and setServerMicMuted cancels and clears it.
     */
    AsyncRequest<String> streamingRequest;
    /**
     * Added in onCreate and removed in onDestroy.
     */
    private final WPAPIIdleTimer.IWPOnIdleTimeoutListener idleTimeoutListener = new IdleTimeoutListener(this);
    /**
     * Posted by showToolbar five seconds after the toolbar appears, and cancelled when showToolbar
     * runs again.
     */
    private final Runnable hideToolbarTask = new HideToolbarRunnable(this);
}
