package epic.mychart.android.library.telemedicine;

import android.app.Activity;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.ErrorDetails;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.DynamicArgValue;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.AsyncRequest;
import epic.mychart.android.library.utilities.SoapEnvelopeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of methods to interface with base Telemedicine services
 */
public final class Telemedicine
{
    /**
     * Checks whether the cross-organization telehealth session feature is enabled
     *
     * @return true if and only if the telehealth features are enabled
     */
    public static boolean isTelehealthEnabled()
    {
        return AppUtils.isFeatureEnabled(AuthenticateResponse.SessionFeatures.XORG_TELEHEALTH);
    }

    //region initializeVideo()
    /**
     * Interface used when receiving the response from {@link #initializeVideo(Appointment, InitVideoListener)}
     */
    public interface InitVideoListener
    {
        /**
         * Callback called when the response was received and we can continue further interactions with
         * the service
         *
         * @param response The response to respond to.
         */
        void onSuccess(InitVideoResponse response);

        /**
         * Callback called when there is an error during the request. This is over general transport, rather than content errors.
         * Content errors must be checked in onSuccess()
         *
         * @param errorDetails The details of the error that occurred.
         */
        void onError(ErrorDetails errorDetails);
    }

    /**
     * Initializes Telemedicine communications for the given appointment.
     *
     * @param appointment  The appointment object to send in.
     * @param listener     The listener to return success/error messages
     * @return The created async request object, or null if the request could not be built.
     */
    public static AsyncRequest<String> initializeVideo(Appointment appointment, final InitVideoListener listener)
    {
        // A null organization leaves orgId null, which keeps the external fields out of the
        // envelope.
        OrganizationInfo orgInfo = appointment.getOrganization();
        String orgId = orgInfo == null ? null : orgInfo.getOrganizationId();
        boolean isExternal = appointment.isExternal();

        // Progress display is turned off, so callers must show their own waiting state.
        AsyncRequest<String> request = new AsyncRequest<>(new InitVideoCallbackAdapter(listener));
        request.setShowProgress(false);
        request.setServiceType(AsyncRequest.ServiceType.MyChart_2013_Service);

        // Any failure while building the envelope goes to the listener and null is returned, so
        // callers must handle a null request.
        try
        {
            SoapEnvelopeBuilder builder = new SoapEnvelopeBuilder(AsyncRequest.ServiceType.MyChart_2013_Service);
            String method = "TelemedicineInitialize";

            builder.startEnvelope();
            builder.startMethod(method);
            builder.addElement("Dat", appointment.getDat());
            // IsExternal and OrgID are sent only together and only when both conditions hold;
            // otherwise neither element is written.
            if (isExternal && orgId != null)
            {
                builder.addElement("IsExternal", Boolean.toString(true));
                builder.addElement("OrgID", orgId);
            }
            builder.endMethod(method);
            builder.endEnvelope();

            request.execute("Telemedicine/Initialize", builder.toString(), AppUtils.getRequestTimeout());
            return request;
        }
        catch (Exception e)
        {
            listener.onError(new ErrorDetails(e));
            return null;
        }
    }
    //endregion

    public static void launchVideoFeature(Appointment appointment, Activity callingActivity)
    {
        List<DynamicArgValue> featureItems = buildFeatureItems(appointment);
        CustomFeature feature = new CustomFeature();
        feature.setFdiId(appointment.getVideoFeatureId(), false);
        feature.setFeatureType(CustomFeature.FeatureType.CONTEXTUAL_FDI);
        feature.launch(callingActivity, featureItems, appointment.getOrganization());
    }

    /**
     * Always returns two parameters in the order CSN, then DAT, both under the same first argument
     * "1".
     */
    public static List<DynamicArgValue> buildFeatureItems(Appointment appointment)
    {
        List<DynamicArgValue> featureItems = new ArrayList<>(2);
        DynamicArgValue csnItem = new DynamicArgValue("1", "CSN", appointment.getCsn());
        DynamicArgValue datItem = new DynamicArgValue("1", "DAT", appointment.getDat());
        featureItems.add(csnItem);
        featureItems.add(datItem);
        return featureItems;
    }

    //region notifyWaitRoom()
    /**
     * Interface used when receiving the response from {@link #notifyWaitRoom(Appointment, String, WaitRoomListener)}
     */
    public interface WaitRoomListener
    {
        /**
         * Callback called when the response was received and we can continue further interactions with
         * the service
         *
         * @param response The response to respond to.
         */
        void onSuccess(String response);

        /**
         * Callback called when there is an error during the request. This is over general transport, rather than content errors.
         * Content errors must be checked in onSuccess()
         *
         * @param errorDetails The details of the error that occurred.
         */
        void onError(ErrorDetails errorDetails);
    }

    /**
     * Tells the backend system that this user is waiting in the "Wait Room".
     *
     * @param appointment     The Appointment object where we will be able to get the CSN.
     * @param videoVisitKey   The video visit key
     * @param listener        The callback to call on completion/error.
     */
    public static void notifyWaitRoom(Appointment appointment,
                                           String videoVisitKey,
                                           final WaitRoomListener listener)
    {
        setConnectionStatus(appointment, videoVisitKey, Telemedicine.ConnectionStatus.WaitRoom, new WaitRoomCallbackAdapter(listener));
    }
    //endregion

    //region notifyJoined()
    /**
     * Interface used when receiving the response from {@link #notifyJoined(Appointment, String, JoinedListener)}
     */
    public interface JoinedListener
    {
        /**
         * Callback called when the response was received and we can continue further interactions with
         * the service
         *
         * @param response The response to respond to.
         */
        void onSuccess(String response);

        /**
         * Callback called when there is an error during the request. This is over general transport, rather than content errors.
         * Content errors must be checked in onSuccess()
         *
         * @param errorDetails The details of the error that occurred.
         */
        void onError(ErrorDetails errorDetails);
    }

    /**
     * Notifies Telemedicine backend system that the patient is joining the meeting.
     *
     * @param appointment    The Appointment object where we will be able to get the CSN
     * @param videoVisitKey  The video visit key
     * @param listener       The callback to call on completion/error.
     */
    public static void notifyJoined(Appointment appointment,
                                           String videoVisitKey,
                                           final JoinedListener listener)
    {
        setConnectionStatus(appointment, videoVisitKey, Telemedicine.ConnectionStatus.Joined, new JoinedCallbackAdapter(listener));
    }
    //endregion

    //region notifyHangup()
    /**
     * Interface used when receiving the response from
     * {@link #notifyHangup(Appointment, String, HangupListener)}
     */
    public interface HangupListener
    {
        /**
         * Callback called when the response was received and we can continue further interactions with
         * the service
         *
         * @param response The response to respond to.
         */
        void onSuccess(String response);

        /**
         * Callback called when there is an error during the request. This is over general transport, rather than content errors.
         * Content errors must be checked in onSuccess()
         *
         * @param errorDetails The details of the error that occurred.
         */
        void onError(ErrorDetails errorDetails);
    }

    /**
     * Sends a message that tells the information system that the patient has left the meeting.
     *
     * @param appointment The Appointment object where we will be able to get the CSN.
     * @param videoVisitKey The video visit key
     * @param listener The callback to call on completion/error.
     */
    public static void notifyHangup(Appointment appointment,
                                       String videoVisitKey,
                                       final HangupListener listener)
    {
        setConnectionStatus(appointment, videoVisitKey, Telemedicine.ConnectionStatus.Hangup, new HangupCallbackAdapter(listener));
    }
    //endregion

    //region setConnectionStatus()
    interface StatusListener
    {
        void onSuccess(String response);
        void onError(ErrorDetails error);
    }

    /**
     * Shared by the wait room, joined and hangup notifications; only the status value sent differs
     * between them.
     */
    private static void setConnectionStatus(Appointment appointment,
                                            String videoVisitKey,
                                            ConnectionStatus status,
                                            final StatusListener listener)
    {
        AsyncRequest<String> request = new AsyncRequest<>(new ConnectionStatusCallbackAdapter(listener));
        request.setShowProgress(false);
        request.setServiceType(AsyncRequest.ServiceType.MyChart_2013_Service);

        try
        {
            SoapEnvelopeBuilder builder = new SoapEnvelopeBuilder(AsyncRequest.ServiceType.MyChart_2013_Service);
            String method = "TelemedicineSetConnectionStatus";
            builder.startEnvelope();
            builder.startMethod(method);
            builder.addElement("Dat", appointment.getDat());
            builder.addElement("VideoVisitKey", videoVisitKey);
            // The enum is sent as its number, for example Joined goes out as "1".
            builder.addElement("ConnectionStatus", status.getValue() + "");
            // The operating system code is sent as a fixed value on every status change.
            builder.addElement("OperatingSystem", "4");

            //Get the organization ID of the current appointment
            OrganizationInfo orgInfo = appointment.getOrganization();
            String orgId = orgInfo == null ? null : orgInfo.getOrganizationId();
            boolean isExternal = appointment.isExternal();

            //Handle situation where appointment is external and has a corresponding OrgID
            if (isExternal && orgId != null)
            {
                builder.addElement("IsExternal", Boolean.toString(true));
                builder.addElement("OrgID", orgId);
            }

            builder.endMethod(method);
            builder.endEnvelope();
            request.execute("Telemedicine/SetConnectionStatus", builder.toString(), AppUtils.getRequestTimeout());
        }
        catch (Exception e)
        {
            // A build failure goes to the listener, so that callers with no request to keep still
            // get an error.
            listener.onError(new ErrorDetails(e));
        }
    }
    //endregion

    //region setStreamingStatus()
    public static String setStreamingStatus(String dat,
                                            String videoVisitKey,
                                            String streamingStatus,
                                            boolean isExternal,
                                            String orgId)
    {
        return setStreamingStatus(dat, videoVisitKey, streamingStatus, null, isExternal, orgId);
    }

    /**
     * Builds the SetStreamingStatus request body; returns an empty string if building fails.
     */
    public static String setStreamingStatus(String dat,
                                            String videoVisitKey,
                                            String streamingStatus,
                                            final MyChartActivity parentActivity,
                                            boolean isExternal,
                                            String orgId)
    {
        try
        {
            //Create builder with correct service type
            SoapEnvelopeBuilder builder = new SoapEnvelopeBuilder(AsyncRequest.ServiceType.MyChart_2013_Service);

            String method = "SetStreamingStatus";
            builder.startEnvelope();
            builder.startMethod(method);
            builder.addElement("Dat", dat);
            builder.addElement("VideoVisitKey", videoVisitKey);
            builder.addElement("StreamingStatus", streamingStatus);

            if (isExternal && orgId != null)
            {
                builder.addElement("IsExternal", Boolean.toString(true));
                builder.addElement("OrgID", orgId);
            }

            builder.endMethod(method);
            builder.endEnvelope();

            return builder.toString();
        }
        catch (Exception e)
        {
            // An error dialog is shown only when an activity is given; either way the result is an
            // empty string.
            if (parentActivity != null)
            {
                final ErrorDetails error = new ErrorDetails();
                error.setException(e);
                parentActivity.showErrorDialog(error, false);
            }
        }
        return "";
    }
    //endregion

    //region getProviderStatus()
    /**
     * Interface used when receiving the response from
     * {@link #getProviderStatus(Appointment, ProviderStatusListener)}
     */
    public interface ProviderStatusListener
    {
        /**
         * Callback called when the response was received and we can continue further interactions with
         * the service
         *
         * @param response The getProviderStatus response from which information can be gleaned.
         */
        void onSuccess(GetProviderStatusResponse response);

        /**
         * Callback called when there is an error during the request. This is over general transport, rather than content errors.
         * Content errors must be checked in onSuccess()
         *
         * @param error The details of the error that occurred.
         */
        void onError(ErrorDetails error);
    }

    /**
     * Unlike the other requests this uses the 2019 service and sends IsExternal and OrgID on every
     * call.
     */
    public static AsyncRequest<String> getProviderStatus(Appointment appointment,
                                                         final ProviderStatusListener listener)
    {
        AsyncRequest<String> request = new AsyncRequest<>(new ProviderStatusCallbackAdapter(listener));
        request.setShowProgress(false);
        request.setServiceType(AsyncRequest.ServiceType.MyChart_2019_Service);

        try
        {
            SoapEnvelopeBuilder builder = new SoapEnvelopeBuilder(AsyncRequest.ServiceType.MyChart_2019_Service);
            OrganizationInfo orgInfo = appointment.getOrganization();

            String method = "GetProviderStatus";
            builder.startEnvelope();
            builder.startMethod(method);
            builder.addElement("CSN", appointment.getCsn());
            // The organization must not be null here; if it is, the exception is caught and sent
            // to the listener as an error.
            builder.addElement("IsExternal", orgInfo.isExternal().toString());
            builder.addElement("OrgID", orgInfo.getOrganizationId());
            builder.endMethod(method);
            builder.endEnvelope();

            request.execute("Telemedicine/GetProviderStatus", builder.toString(), AppUtils.getRequestTimeout());

            return request;
        }
        catch (Exception e)
        {
            listener.onError(new ErrorDetails(e));
            return null;
        }
    }
    //endregion

    //region enums
    /**
     * States which the video can be in regarding the connection between the meeting and the application
     */
    public enum ConnectionStatus
    {
        /**
         * Unknown is never sent by this class; it is only the fallback when a value can't be
         * parsed.
         */
        Unknown(-1),
        Joined(1),
        Hangup(2),
        WaitRoom(3);

        private final int value;

        ConnectionStatus(int inValue)
        {
            this.value = inValue;
        }

        /**
         * Get enum that coincides with integer or unknown enum if not found
         *
         * @param value the numeric value as text
         * @return ConnectionStatus enum
         */
        public static ConnectionStatus getEnum(String value)
        {
            // Text that is not an integer, including null, maps to Unknown instead of throwing.
            try
            {
                return getEnum(Integer.valueOf(value));
            }
            catch (NumberFormatException e)
            {
                return Unknown;
            }
        }

        public static ConnectionStatus getEnum(int value)
        {
            switch (value)
            {
                case 1:
                    return Joined;
                case 2:
                    return Hangup;
                case 3:
                    return WaitRoom;
                default:
                    return Unknown;
            }
        }

        public int getValue()
        {
            return value;
        }
    }
    //endregion
}
