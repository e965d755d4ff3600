package epic.mychart.android.library.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import epic.mychart.android.library.LibraryHooks;
import epic.mychart.android.library.api.user.IWPUser;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.prelogin.PreloginNavigator;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.ClientInfo;
import epic.mychart.android.library.utilities.CommunityUtils;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.StringChecks;
import epic.mychart.android.library.utilities.TicketUtils;
import epic.mychart.android.library.utilities.TokenStore;
import epic.mychart.android.library.utilities.ViewStyleUtils;
import epic.mychart.android.library.utilities.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The AuthenticateResponse class object is a representation of the Authenticate Response object that gets
 * sent back from the MyChart server. It contains information about the session, such as ticket timeout and
 * the patient's legal name. It also contains the features that are available, including the yearly
 * feature sets.
 */
public class AuthenticateResponse implements IParcelable, IWPUser, IPEUser
{
    /**
     * Feature names that the server sends as disabled and enabled; each set is replaced whenever
     * its tag is parsed.
     */
    private final Set<String> disabledFeatures = new HashSet<String>(200);
    private final Set<String> enabledFeatures = new HashSet<String>(200);
    private String accountId;
    private String homeUrl;
    private String name;
    private String legalName;
    private String showTerms;
    private PreloginNavigator.PreloginResult status = PreloginNavigator.PreloginResult.LoginServerError;
    private String ticket;
    private long deviceTimeout;
    private long ticketTimeout;
    private long available2011Features;
    private long available2012Features;
    private long available2013Features;
    private long available2014Features;
    private long available2015Features;
    private long available2016Features;
    private long available2017Features;
    private long available2018Features;
    private long available2019Features;
    private long available2020Features;
    private long available2021Features;
    /**
     * Stays true unless an "IsPatient" tag says otherwise, so responses without the tag are
     * handled as a patient.
     */
    private boolean patient = true; //Assume a patient until the server sends "IsPatient"
    private boolean loggedIn;
    private boolean readOnlyServer;
    private boolean admitted;
    private boolean inEd;
    private boolean allowRxRefill;
    private boolean showNonProductionWarning;
    private boolean finlandEnv;
    private boolean canRedirectToPasswordReset;
    private boolean maxPasswordResetTriesReached;
    private boolean usingBluetoothBeacons;
    private String displayName;
    private String brandingConfigurationUrl;
    private String bannerLogoFileName;
    private String nowContextId;
    private int colorIndex;
    private TicketUtils.FeatureSet featureSet = TicketUtils.FeatureSet.Standard;
    private String authUsername;
    /**
     * Stays NoStatus unless a numeric consent status is parsed.
     */
    private CommunityUtils.ConsentStatus communityConsentStatus = CommunityUtils.ConsentStatus.NoStatus;
    private boolean careCompanionEnrolled;

    private TwoFactorStatus twoFactorStatus;
    private String twoFactorAllowedDestinations;
    private boolean allowTrustedDevices;

    private ArrayList<String> allowedServiceAreas = new ArrayList<String>();
    private ArrayList<String> allowedHosts = new ArrayList<String>();
    private String  ssoUsernameForCache;
    /**
     * Starts empty instead of null so decodePhotoBitmap can check it safely; it is not parceled,
     * so a copy from a parcel has no photo.
     */
    private String photoData = "";
    /**
     * Cached decode of photoData, or a bitmap set directly by setPhoto; not parceled.
     */
    private Bitmap photoBitmap;

    /**
     * Returns true if the user can redirect to password reset, false otherwise.
     *
     * @return  True if the user can redirect to password reset, false otherwise.
     */
    public boolean isCanRedirectToPasswordReset()
    {
        return canRedirectToPasswordReset;
    }

    /**
     * Returns true if the user has made too many attempts to change their password in their MyChart
     * account, false otherwise
     * @return  True if the user has reached the maximum number of attempts to reset their password.
     */
    public boolean isMaxPasswordResetTriesReached()
    {
        return maxPasswordResetTriesReached;
    }

    /**
     * Returns true if the user has hit a non-production server
     * @return  True if user has hit a non-production server, false otherwise.
     */
    public boolean shouldShowNonProductionWarning()
    {
        return showNonProductionWarning;
    }

    /**
     * Gets the two-factor status for the user
     * @return The two-factor status
     */
    public TwoFactorStatus getTwoFactorStatus()
    {
        return twoFactorStatus;
    }

    public enum TwoFactorStatus
    {
        Unknown(0),
        CodeSent(1),
        NotRequired(2),
        NoDestinations(3),
        InvalidDestination(4),
        Disabled(5),
        MustChooseDestination(6),
        CouldNotObtainLock(7),
        EnrollmentRequired(8);

        TwoFactorStatus(int value)
        {
            _value = value;
        }

        private final int _value;

        public int getValue()
        {
            return _value;
        }

        /**
         * Maps a server number to its constant, falling back to Unknown for values with no match.
         */
        public static TwoFactorStatus getEnum(int value)
        {
            for(TwoFactorStatus v : values())
                if(v.getValue() == value) return v;
            return Unknown;
        }
    }

    /**
     *  Web features
     */
    public enum WebFeatures
    {
        MobileOptimizedWeb(0x01),
        CheckMessageReply(0x02),
        NonPatientBilling(0x04);

        WebFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    /**
     * Represents the features available to a patient user as defined in the AuthenticateResponse object.
     */
    public enum PatientFeatures
    {
        /**
         * Bit masks for testing the yearly feature longs. The bits are powers of two, with 1 << 15
         * left unused.
         */
        SCREENINGS(1), HomePage(2), TwoFactorOptIn(4), MO_DOCUMENT_CENTER(8), MO_MEDICATIONS(16),
        HMScheduling(32), CUSTOMER_SERVICE_MESSAGES(64), PANEL_APPOINTMENTS(128), Patient_Created_Task(256),
        PushNotificationDeepLink(512), TODO_PROGRESS(1 << 10), NewCommunityConnectionAlert(1 << 11),
        H2GActions(1 << 12), MYC3_TASK_TYPE_NOTIFICATIONS(1 << 13), H2GPPR2D2(1 << 14),
        UPCOMING_ED_VISITS(1 << 16), TREATMENT_TEAM(1 << 17), GENERIC_MO_JUMP(1 << 18), PAST_ADMISSIONS(1 << 19), H2GAffiliateBranding(1 << 20),
        H2GPP_ASYN_LOADING(1 << 21), UseHomePage(1 << 22);

        PatientFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum SessionFeatures
    {
        LOGOUT(1),
        SENT_MESSAGES(1 << 1),
        MO_BILLING(1 << 2),
        COMMUNITY_MANAGE_EXTERNAL_ACCOUNTS(1 << 3),
        MYC3_NOTIFICATION_SETTINGS(1 << 4),
        ON_MY_WAY(1 << 5),
        MO_SYMPTOMCHECKER(1 << 6),
        RECENT_ENCOUNTER_ALERT(1 << 7),
        MO_LETTERS(1 << 8),
        WEB_ONLY_ALERT_JUMP(1 << 9),
        TREATMENT_TEAM(1 << 10),
        /**
         * Bits 11 and 13 are not used.
         */
        EDUCATION(1 << 12),
        HAPPENING_SOON(1 << 14),
        NEW_EMAIL_VALIDATE_API(1 << 15),
        PHARMACY_FILTERING(1 << 16),
        ENCOUNTER_PROBLEM_LIST(1 << 17),
        NPP_MOBILE_OPTIMIZED_JUMP(1 << 18),
        ENCOUNTERSPECIFIC_MEDICATIONS(1 << 19),
        ENABLE_SECONDARY_LOGIN_WITHOUT_PASSWORD(1 << 20),
        XORG_TELEHEALTH(1 << 21),
        MO_HAPPYTOGETHER(1 << 22),
        MO_PREMIUM_BILLING(1 << 23),
        MO_DIRECT_URL(1 << 24),
        MYCVC_TIMEZONE_CUSTOMIZATION(1 << 25);

        SessionFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum ToDoFeatures
    {
        TO_DO_PATIENT_CREATED_TASK_SECURITY_POINTS(1),
		UPCOMING_ORDERS(1 << 3),
        /**
         * 0x10 is 1 << 4, between UPCOMING_ORDERS and HOW_TO_VIDEOS.
         */
        HP_REMOVE_FUN_ICONS(0x10),
        HOW_TO_VIDEOS(1 << 5);


        ToDoFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum NotificationFeatures
    {
        PUSH_NOTIFICATIONS(1),
        CLINICAL_INFO(2),
        PREFERENCES_EDIT(4),
        ALERTS(8),
        /**
         * The long literals keep these as long shifts, although every bit still fits in an int.
         */
        SPLIT_MESSAGES(1l << 4),
        TEST_RESULTS_LIST(1l << 5),
        PROVIDER_PHOTOS(1l << 8),
        GET_PREFERENCES(1l << 9),
        PATIENT_FRIENDLY_NAME(1l << 10);

        NotificationFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum MoFeatures
    {
        MO_MESSAGES(1),
        MO_SHORTCUT_PERSONALIZATION(1<< 1),
        EXPLORE_MORE_AUDITING(1 << 2),
        COVID_STATUS(1 << 3),
        MO_CONTACT_VERIFICATION(1 << 4),
        /**
         * The constants are not in bit order: bit 7 is listed before bit 5.
         */
        BRANDING_PATHS_LOOKUP(1 << 7),
        MO_TO_DO_CHANGE_DETAILS(1 << 5),
        TO_DO_PERSISTENT_QUESTIONNAIRES(1 << 9);


        MoFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum FlowsheetFeatures
    {
        CustomFeatures(1),
        PatientEnteredFlowsheets(2),
        GetMedications(4),
        AutoWaitList(8),
        Insurance(16),
        GoogleFitMultiRow(32);

        FlowsheetFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public enum ViewerFeatures
    {
        /**
         * Starts at bit 1; bits 0 and 10 are unused.
         */
        MESSAGE_VIEWERS(1 << 1),
        GEOLOCATION_SIGNIN(1 << 2),
        VISIT_GUIDE(1 << 3),
        APPOINTMENT_FDI_LINKS(1 << 4),
        H2G_ENABLED(1 << 5),
        PASSWORD_SERVICES(1 << 6),
        EXTERNALBILLINGPAGE(1 << 7),
        CARETEAM_SCHEDULING(1 << 8),
        PATIENT_ESTIMATES(1 << 9),
        MARK_HMTOPIC_COMPLETE(1 << 11),
        MED_LEVEL_COMMENTS(1 << 12),
        MYC3_PERSONALIZATION(1 << 13),
        TODO(1 << 14),
        EVISIT(1 << 15),
        CAMPAIGNS(1 << 16),
        SHARE_EVERYWHERE(1 << 17),
        GOOGLE_FIT(1 << 18),
        TICKET_SCHEDULING(1 << 19);

        ViewerFeatures(long value)
        {
            _value = value;
        }

        long _value;

        public long getValue()
        {
            return _value;
        }
    }

    public int getColorIndex()
    {
        return colorIndex;
    }

    public boolean isUsingBluetoothBeacons()
    {
        return usingBluetoothBeacons;
    }

    /**
     * Gets the set of enabled features. Features are contained within string values that represent various
     * attributes of the patient's data and its visibility.
     *
     * @return A reference to an unsorted, hashed, unordered set.
     */
    public Set<String> getEnabledFeatures()
    {
        return enabledFeatures;
    }

    /**
     * Gets the set of disabled features. Features are contained within a string values that represent various
     * attributes of the patient's data and its visibility.
     *
     * @return A reference to an unsorted, hashed, unordered set.
     */
    public Set<String> getDisabledFeatures()
    {
        return disabledFeatures;
    }

    /** This method will refresh the ticket, encoding it for the current
     * <code>featureSet</code>.
     */
    public void refreshTicket()
    {
        // Replaces the ticket with its encoding for the current feature set; it needs featureSet
        // to have been set by parsing or unparceling.
        setTicket(TicketUtils.encodeTicket(getTicket(), getFeatureSet()));
    }

    /** Gets the account id.
     *
     * @return The account id, or an empty string if none was received.
     */
    @Override
    public String getAccountId()
    {
        // Returns an empty string instead of null; getAccountIdentifier returns the raw value.
        return accountId == null ? "" : accountId;
    }

    /**
     * Gets the account id as received, which may be null.
     *
     * @return The account id.
     */
    @Override
    public String getAccountIdentifier()
    {
        return accountId;
    }

    /**
     * Gets the account home url.
     *
     * @return The home url.
     */
    public String getHomeUrl()
    {
        return homeUrl;
    }

    /**
     * Gets the name of the patient.
     *
     * @return The name of the patient.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Gets the legal name of the patient
     *
     * @return The legal name of the patient
     */
    public String getLegalName()
    {
        return legalName;
    }

    /**
     * Gets the URL for the branding configuration that should be applied to the UI for users of this organization.
     * @return The URL
     */
    public String getBrandingConfigurationUrl()
    {
        return brandingConfigurationUrl;
    }

    /**
     * Gets the legal name of the patient if it exists, otherwise the name.
     *
     * @return The legal name or the name
     */
    public String getNameOrLegalName()
    {
        // The legal name wins unless it is blank.
        if( !StringUtils.isBlank(legalName))
        {
            return legalName;
        }
        return name;
    }

    /**
     * Gets the now context id
     *
     * @return The nowContextId
     */
    String getNowContextId()
    {
        return nowContextId;
    }

    /**
     * Gets the allowed hosts
     *
     * @return The allowedHosts
     */
    public ArrayList<String> getAllowedHosts()
    {
        return allowedHosts;
    }

    /**
     * Gets the base64 encoded string to represent the image of a patient
     *
     * @return The base64 encoded string
     */
    String getPhotoData()
    {
        return photoData;
    }

    /**
     * Gets the feature set of the patient.
     *
     * @return The feature set
     */
    public TicketUtils.FeatureSet getFeatureSet()
    {
        return featureSet;
    }

    public String getShowTerms()
    {
        return showTerms;
    }

    /**
     * Gets the SSO Username for cache.
     *
     * @return The SsoUsernameForCache
     */
    public String getSsoUsernameForCache()
    {
        return ssoUsernameForCache;
    }

    /**
     * Gets the status of the authentication response.
     *
     * @return The status
     */
    public PreloginNavigator.PreloginResult getStatus()
    {
        return status;
    }

    /**
     * Gets the ticket. The ticket contains the session information for the logged in patient.
     *
     * @return The string value representing the ticket
     */
    public String getTicket()
    {
        return ticket;
    }

    /**
     * Gets the ticket timeout.
     *
     * @return The ticket timeout.
     */
    public long getTicketTimeout()
    {
        return ticketTimeout;
    }

    /**
     * Gets the device timeout.
     *
     * @return The device timeout
     */
    public long getDeviceTimeout()
    {
        return deviceTimeout;
    }

    /**
     * Gets the allowable destinations for two-factor authentication.
     *
     * @return The allowable destinations.
     */
    public String getTwoFactorAllowedDestinations()
    {
        return twoFactorAllowedDestinations;
    }

    /**
     * Indicates whether the user is admitted to the hospital.
     *
     * @return {@code true} means the user is admitted.
     */
    boolean isAdmitted()
    {
        return admitted;
    }

    /**
     * Indicates whether the user can refill prescriptions.
     *
     * @return {@code true} means the user is authorized to refill prescriptions.
     */
    public boolean isAllowRxRefill()
    {
        return allowRxRefill;
    }

    /**
     * Indicates whether trusted devices are allowed
     *
     * @return {@code true} means trusted devices are allowed.
     */
    public boolean isAllowTrustedDevices()
    {
        return allowTrustedDevices;
    }

    /**
     * Gets the web-services URL for the given target type.
     *
     * @param targetType The web target type.
     * @return The URL, if relevant. null value means that it is not a supported URL.
     */
    @Override
    public String getWebServiceUrl(UrlType targetType)
    {
        // Only Interconnect has a URL; every other type gets null.
        if (targetType == UrlType.Interconnect)
        {
            return MyChartManager.getUrlForWebServices();
        }
        return null;
    }

    @Override
    public String getToken(TokenType targetType)
    {
        // Only MyChart tokens are served, from TokenStore; other types get null.
        if (targetType == TokenType.MyChart)
        {
            return TokenStore.getToken();
        }
        return null;
    }

    @Override
    public void setToken(String token, TokenType targetType)
    {
        // Blank tokens are ignored, so an empty token never overwrites the saved ticket or fires
        // the ticket-updated hook.
        if (StringUtils.isBlank(token))
        {
            return;
        }
        // Store the ticket encoded for the stored feature set, if one is known
        AppUtils.saveValue("keep_sTicket",
                !StringChecks.isNullOrEmpty(AppUtils.getStoredFeatureSet())
                ? TicketUtils.encodeTicket(token,
                TicketUtils.FeatureSet.parse(Integer.valueOf(AppUtils.getStoredFeatureSet()).intValue()))
                : token);
        LibraryHooks.Session.onTicketUpdated();
    }

    /**
     * Determines if the patient is admitted virtually to the emergency department.
     *
     * @return {@code true} means the patient is in the ED.
     */
    public boolean isInEd()
    {
        return inEd;
    }

    /**
     * Indicates whether the patient is logged in.
     *
     * @return {@code true} means the patient is logged in.
     */
    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    /**
     * Indicates whether the authentication response is from a patient.
     *
     * @return {@code true} means this is a patient response.
     */
    public boolean isPatient()
    {
        return patient;
    }

    /**
     * Indicates whether the user is enrolled in care companion.
     *
     * @return {@code true} if the user is enrolled.
     */
    boolean isCareCompanionEnrolled()
    {
        return careCompanionEnrolled;
    }

    /**
     * Indicates whether this is a read-only server.
     *
     * @return {@code true} if this is a read-only server.
     */
    public boolean isReadOnlyServer()
    {
        return readOnlyServer;
    }

    /**
     * Gets the array list of the allowed service areas
     *
     * @return The array list of allowed service areas
     */
    public ArrayList<String> getAllowedServiceAreas()
    {
        return allowedServiceAreas;
    }

    /**
     * Gets the client ID
     *
     * @return The client id
     */
    @Override
    public String getClientId()
    {
        return ClientInfo.getClientId();
    }

    /**
     * Gets the app ID.
     *
     */
    @Override
    public String getAppId()
    {
        return MyChartManager.getAppId();
    }

    @Override
    public boolean isTrackingEnabled()
    {
        return LibraryHooks.Tracking.isEnabled();
    }

    /**
     * Gets the locale identifier
     */
    @Override
    public String getLocale()
    {
        return LocaleUtil.getLocaleIdentifier();
    }

    /**
     * Gets the patient's name, falling back to the legal name.
     */
    @Override
    public String getFullName()
    {
        // The patient's name is preferred; otherwise the name is used, and then the legal name
        // when the name is blank.
        IPEPerson patient = getPatient();
        if(patient != null)
        {
            return patient.getFullName();
        }
        if(!StringUtils.isBlank(getName()))
        {
            return getName();
        }
        return getLegalName();
    }

    @Override
    public boolean isFeatureEnabled(String featureFlag)
    {
        // Feature names are matched in upper case, so the stored enabled-feature strings must be
        // upper case for a match; a null flag throws.
        return getEnabledFeatures().contains(featureFlag.toUpperCase());
    }

    @Override
    public IPEPatient getPatient()
    {
        // A patient user is delegated to patient 0 from AppUtils; non-patients get null, and the
        // name, photo and colour methods then fall back to this object's own fields.
        if(isPatient())
        {
            return AppUtils.getPatient(0);
        }
        return null;
    }

    @Override
    public Bitmap getAvatar(Context c) {
        return getPhoto(c, true);
    }

    @Override
    public Bitmap getPhoto(Context c, boolean getAvatarIfNull) {
        IPEPerson patient = getPatient();
        if(patient != null)
        {
            return patient.getPhoto(c, getAvatarIfNull);
        }
        else
        {
            if(getAvatarIfNull)
            {
                // The avatar is drawn as a 150dp circle, using the decoded photo if there is one
                // and the user's colour and nickname.
                int photoCircleDiameter = (int) UiUtil.dipToPixels(c, 150.0F);
                return ViewStyleUtils.createAvatarBitmap(c, decodePhotoBitmap(), getColor(c), getNickname(), photoCircleDiameter);
            }

            return decodePhotoBitmap();

        }
    }

    /**
     * The decoded bitmap is cached. It is built once from photoData and stays null when photoData
     * is empty or cannot be decoded.
     */
    private Bitmap decodePhotoBitmap()
    {
        if(photoBitmap != null)
        {
            return photoBitmap; //Don't recreate the Bitmap from the photoData if available.
        }
        if(!StringChecks.isNullOrEmpty(photoData))
        {
            byte[] photoAsBytes = Base64.decode(this.photoData, Base64.DEFAULT);
            photoBitmap = BitmapFactory.decodeByteArray(photoAsBytes, 0, photoAsBytes.length);
        }
        return photoBitmap;
    }

    @Override
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public void setColorIndex(int colorIndex)
    {
        this.colorIndex = colorIndex;
    }

    @Override
    public void setPhoto(Bitmap photo)
    {
        //Save or update the underlying bitmap
        this.photoBitmap = photo;

        // A null photo also clears photoData, so decodePhotoBitmap cannot rebuild the old image
        // afterwards. A non-null photo leaves photoData unchanged but takes precedence through the
        // cache.
        if(photo == null)
        {
            this.photoData = ""; //null means to just delete the photo
        }
    }

    @Override
    public String getNickname(Context c, boolean atWork)
    {
        IPEPerson patient = getPatient();
        if(patient != null)
        {
            return patient.getNickname(c, atWork);
        }
        // A non-patient uses the server display name first and falls back to getFullName.
        if( !StringUtils.isBlank(displayName))
        {
            return displayName;
        }

        return getFullName();
    }

    @Override
    public String getNickname()
    {
        // Passes a null context, so whatever a patient's getNickname does must accept null.
        return getNickname(null, false);
    }

    @Override
    public int getColor(Context c)
    {
        IPEPerson patient = getPatient();
        if(patient != null)
        {
            return patient.getColor(c);
        }
        // A result of 0 from the index lookup means no colour was found, so the colour is then
        // taken from this user.
        int result = BrandingColors.getPersonColor(c, colorIndex);
        if(result == 0)
        {
            result = BrandingColors.getPersonColorFor(c, this);
        }
        return result;
    }

    @Override
    public int getTextColor(Context c)
    {
        IPEPerson patient = getPatient();
        if(patient != null)
        {
            return patient.getTextColor(c);
        }
        // The same fallback is used for the text colour: an index lookup giving 0 falls through to
        // the per-user colour.
        int result = BrandingColors.getPersonTextColor(c, colorIndex);
        if(result == 0)
        {
            result = BrandingColors.getPersonTextColorFor(c, this);
        }
        return result;
    }

    /**
     * Gets the user's community consent status.
     *
     * @return The community consent status
     */
    public CommunityUtils.ConsentStatus getCommunityConsentStatus()
    {
        return communityConsentStatus;
    }

    /**
     * Gets the 2011 feature flags.
     */
    public long getAvailable2011Features()
    {
        return available2011Features;
    }

    /**
     * Gets the 2012 feature flags.
     */
    public long getAvailable2012Features()
    {
        return available2012Features;
    }
    /**
     * Gets the 2013 feature flags.
     */
    public long getAvailable2013Features()
    {
        return available2013Features;
    }

    /**
     * Gets the 2014 feature flags.
     */
    public long getAvailable2014Features()
    {
        return available2014Features;
    }
    /**
     * Gets the 2015 feature flags.
     */
    public long getAvailable2015Features()
    {
        return available2015Features;
    }
    /**
     * Gets the 2016 feature flags.
     */
    public long getAvailable2016Features()
    {
        return available2016Features;
    }
    /**
     * Gets the 2017 feature flags.
     */
    public long getAvailable2017Features()
    {
        return available2017Features;
    }
    /**
     * Gets the 2018 feature flags.
     */
    public long getAvailable2018Features()
    {
        return available2018Features;
    }
    /**
     * Gets the 2019 feature flags.
     */
    public long getAvailable2019Features()
    {
        return available2019Features;
    }
    /**
     * Gets the 2020 feature flags.
     */
    public long getAvailable2020Features()
    {
        return available2020Features;
    }
    /**
     * Gets the 2021 feature flags.
     */
    public long getAvailable2021Features()
    {
        return available2021Features;
    }

    /**
     * Gets a boolean for whether this is a Finland Server
     */
    public boolean isFinlandEnv()
    {
        return finlandEnv;
    }

    /**
     * Gets the banner logo filename
     *
     * @return logo file name
     */
    public String getBannerLogoFileName() { return bannerLogoFileName;}

    /**
     * Gets the auth username
     *
     * @return The auth username
     */
    public String getAuthUsername()
    {
        return authUsername;
    }

    /**
     * Delegates to XmlUtils.readIntoSet and returns its event; parseXml ignores that return value and
     * advances with xpp.next().
     */
    private int readStringSet(XmlPullParser xpp, int event, Set<String> list, String endTag) throws XmlPullParserException, IOException
    {
        return XmlUtils.readIntoSet(xpp, event, list, endTag);
    }

    @Override
    public void parseXml(XmlPullParser xpp, String root) throws XmlPullParserException, IOException
    {
        int event = xpp.next();
        // Holds the lower-cased tag name. It shadows the name field, which is why that case
        // assigns this.name.
        String name = null;

        // Walks the events until the end tag named by root, handling only start tags; tag names
        // are lower-cased so the switch matches the server's tags without regard to case.
        while(XmlUtils.isNotEndTag(xpp, event, root))
        {
            if(event == XmlPullParser.START_TAG)
            {
                //noinspection ConstantConditions
                name = StringChecks.lowerCase(XmlUtils.getTagName(xpp));
                switch(name)
                {
                    case "enabledfeatures":
                    {
                        // The set is cleared before reading, so a later EnabledFeatures block
                        // replaces the earlier one rather than merging with it.
                        enabledFeatures.clear();
                        readStringSet(xpp, event, enabledFeatures, "EnabledFeatures");
                        break;
                    }
                    case "disabledfeatures":
                    {
                        disabledFeatures.clear();
                        readStringSet(xpp, event, disabledFeatures, "DisabledFeatures");
                        break;
                    }
                    case "name":
                    {
                        this.name = xpp.nextText();
                        break;
                    }
                    case "legalname":
                    {
                        legalName = xpp.nextText();
                        break;
                    }
                    case "homeurl":
                    {
                        homeUrl = xpp.nextText();
                        break;
                    }
                    case "allowedserviceareas": //there can be more than one in the xml
                    {
                        // Unlike the feature sets, this list is not cleared, so repeated tags and
                        // repeated parse calls keep adding entries.
                        XmlUtils.readIntoList(xpp, event, allowedServiceAreas, "allowedserviceareas");
                        break;
                    }
                    case "allowedhosts": //there can be more than one in the xml
                    {
                        XmlUtils.readIntoList(xpp, event, allowedHosts,"allowedhosts");
                        break;
                    }
                    case "showterms":
                    {
                        showTerms = xpp.nextText();
                        break;
                    }
                    case "readonlyserver":
                    {
                        // Boolean.parseBoolean does not throw, so the catch only covers parser
                        // failures from nextText; in that case the flag is left false.
                        try
                        {
                            setReadOnlyServer(Boolean.parseBoolean(xpp.nextText()));
                        } catch (Exception ex)
                        {
                            setReadOnlyServer(false);
                        }
                        break;
                    }
                    case "photo":
                    {
                        this.photoData = xpp.nextText();
                        break;
                    }
                    case "canredirecttopasswordreset":
                    {
                        canRedirectToPasswordReset = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "maxpasswordresettriesreached":
                    {
                        maxPasswordResetTriesReached = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "isadmitted":
                    {
                        admitted = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "iscarecompanionenrolled":
                    {
                        careCompanionEnrolled = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "isined":
                    {
                        inEd = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "allowrxrefill":
                    {
                        allowRxRefill = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "shownonproductionwarning":
                    {
                        showNonProductionWarning = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "isusingbluetoothbeacons":
                    {
                        usingBluetoothBeacons = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "ticket":
                    {
                        ticket = xpp.nextText();
                        break;
                    }
                    case "nowcontextid":
                    {
                        nowContextId = xpp.nextText();
                        break;
                    }
                    case "ssousernameforcache":
                    {
                        this.ssoUsernameForCache = xpp.nextText();
                        break;
                    }
                    case "status":
                    {
                        try
                        {
                            String strStatus = xpp.nextText();
                            // An empty status is treated as LoginServerError, and so is any name
                            // that valueOf rejects.
                            if(StringChecks.isNullOrEmpty(strStatus))
                            {
                                strStatus = PreloginNavigator.PreloginResult.LoginServerError.toString();
                            }
                            status = PreloginNavigator.PreloginResult.valueOf(strStatus);
                        } catch (Exception ex)
                        {
                            status = PreloginNavigator.PreloginResult.LoginServerError;
                        }
                        break;
                    }
                    case "ispatient":
                    {
                        patient = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "authusername":
                    {
                        authUsername = xpp.nextText();
                        break;
                    }
                    case "accountid":
                    {
                        this.accountId = xpp.nextText();
                        break;
                    }
                    case "twofactoralloweddestinations":
                    {
                        twoFactorAllowedDestinations = xpp.nextText();
                        break;
                    }
                    case "twofactorstatus":
                    {
                        // The two-factor status may come as a number or as a constant name.
                        // Unknown numbers map to Unknown, but a name that is not a constant makes
                        // valueOf throw out of parseXml.
                        String strStatus = xpp.nextText();
                        try
                        {
                            twoFactorStatus = TwoFactorStatus.getEnum(Integer.parseInt(strStatus));
                        }
                        catch( NumberFormatException e)
                        {
                            twoFactorStatus = TwoFactorStatus.valueOf(strStatus);
                        }
                        break;
                    }
                    case "allowtrusteddevices":
                    {
                        allowTrustedDevices = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "method":
                    {
                        try
                        {
                            String strMethod = xpp.nextText();
                            // An empty method is parsed as 0. Any failure leaves the earlier
                            // feature set in place.
                            if(StringChecks.isNullOrEmpty(strMethod))
                            {
                                strMethod = "0";
                            }
                            int nVal = Integer.parseInt(strMethod);
                            setFeatureSet(TicketUtils.FeatureSet.parse(nVal));
                        } catch (Exception ex)
                        {
                            //Ignore invalid method values
                        }
                        break;
                    }
                    case "isfinlandenv":
                    {
                        finlandEnv = Boolean.parseBoolean(xpp.nextText());
                        break;
                    }
                    case "displayname":
                    {
                        // The display name is normalized here, unlike the other name fields, which
                        // are stored as received.
                        displayName = StringChecks.normalize(xpp.nextText());
                        break;
                    }
                    case "available2011features":
                    {
                        // These feature-flag parses have no catch, so text that is not a number
                        // makes parseXml throw a NumberFormatException.
                        setAvailable2011Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2012features":
                    {
                        setAvailable2012Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2013features":
                    {
                        setAvailable2013Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2014features":
                    {
                        setAvailable2014Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2015features":
                    {
                        setAvailable2015Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2016features":
                    {
                        setAvailable2016Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2017features":
                    {
                        setAvailable2017Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2018features":
                    {
                        setAvailable2018Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2019features":
                    {
                        setAvailable2019Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2020features":
                    {
                        setAvailable2020Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "available2021features":
                    {
                        setAvailable2021Features(Long.parseLong(xpp.nextText()));
                        break;
                    }
                    case "colorindex":
                    {
                        // No catch here either, so a colour index that is not a number stops
                        // parsing.
                        colorIndex = Integer.valueOf(xpp.nextText());
                        break;
                    }
                    case "tickettimeout":
                    {
                        try
                        {
                            // The server sends minutes and this stores milliseconds; for example
                            // 20 gives 20 * 60 * 1000 = 1,200,000. A bad value keeps the previous
                            // timeout.
                            ticketTimeout = Long.parseLong(xpp.nextText()) * 60L * 1000L;
                        } catch (NumberFormatException e)
                        {
                            //Do nothing, ticket timeout doesn't need to be set here
                        }
                        break;
                    }
                    case "devicetimeout":
                    {
                        try
                        {
                            deviceTimeout = Long.parseLong(xpp.nextText()) * 60L * 1000L;
                        } catch (NumberFormatException nfe)
                        {
                            //Do nothing, device timeout doesn't need to be set here
                        }
                        break;
                    }
                    case "communityconsentstatus":
                    {
                        String strStatus = xpp.nextText();
                        try
                        {
                            // Unknown numbers are mapped by ConsentStatus.getEnum; text that is
                            // not a number leaves the status as it was, NoStatus by default.
                            communityConsentStatus = CommunityUtils.ConsentStatus.getEnum(Integer.parseInt(strStatus));
                        } catch (NumberFormatException nfe)
                        {
                            //Do nothing, leave as is since it wasn't part of the mapping
                        }
                        break;
                    }
                    case "mychartbrandingconfigurationurl":
                    {
                        brandingConfigurationUrl = xpp.nextText();
                        break;
                    }
                    case "bannerlogofilename":
                    {
                        bannerLogoFileName = xpp.nextText();
                        break;
                    }
                    case "educationcontentsourceflags":
                    {
                        try
                        {
                            ArrayList<String> labEducationContentSourceFlags = new ArrayList<>();
                            XmlUtils.readIntoList(xpp, event, labEducationContentSourceFlags, "educationcontentsourceflags");
                            // Lab education flags are pushed into the shared provider and are not
                            // stored on this object; any failure is ignored so it cannot break
                            // login parsing.
                            InlineEducationContextProvider.getInstance().setContentSourceFlags(labEducationContentSourceFlags);
                        } catch (Exception e)
                        {
                            //Do nothing
                        }
                        break;
                    }
                    default:
                    {
                        //Do nothing for all other tags.
                    }
                }
            }
            event = xpp.next();
        }
    }

    /**
     * This method will write the contents of this object to a <code>Parcel</code>.
     *
     * @param out The <code>Parcel</code> object to write the <code>AuthenticateResponse</code> to.
     * @param flags The flags to pass to the out parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        //Now convert the hash sets to their indexable forms and then convert those to strings

        //disabled features
        out.writeInt(disabledFeatures.size()); //initially set the size
        out.writeStringArray(disabledFeatures.toArray(new String[disabledFeatures.size()]));

        //enabled features
        out.writeInt(enabledFeatures.size()); //initially set the size
        out.writeStringArray(enabledFeatures.toArray(new String[enabledFeatures.size()]));

        out.writeString(accountId);
        out.writeString(homeUrl);
        out.writeString(name);
        out.writeString(legalName);
        out.writeString(showTerms);
        // status stays LoginServerError until a "status" tag is parsed.
        out.writeString(status.toString());
        out.writeString(ticket);
        out.writeLong(ticketTimeout);
        out.writeLong(deviceTimeout);
        out.writeLong(available2011Features);
        out.writeLong(available2012Features);
        out.writeLong(available2013Features);
        out.writeLong(available2014Features);
        out.writeLong(available2015Features);
        out.writeLong(available2016Features);
        out.writeLong(available2017Features);
        out.writeLong(available2018Features);
        out.writeLong(available2019Features);
        out.writeLong(available2020Features);
        out.writeLong(available2021Features);
        // featureSet is set only by a parseable "method" tag or by the parcel constructor; until
        // then it is Standard.
        out.writeString(getFeatureSet().toString());
        // The booleans are parceled together as one array
        boolean[] boolarray =
                { patient, readOnlyServer, admitted, allowRxRefill,
                  showNonProductionWarning, inEd, finlandEnv, careCompanionEnrolled,
                  canRedirectToPasswordReset, maxPasswordResetTriesReached,
                  usingBluetoothBeacons};
        out.writeBooleanArray(boolarray);
        out.writeString(displayName);
        out.writeString(brandingConfigurationUrl);
        out.writeString(bannerLogoFileName);
        // Service areas and hosts are read back by appending into the field lists, which start
        // empty in a parcel-built object.
        out.writeStringList(allowedServiceAreas);
        out.writeString(nowContextId);
        out.writeStringList(allowedHosts);
        out.writeInt(colorIndex);
    }

    /**
     * Describes the various contents of this object.
     *
     * <p>
     *     Defaults to 0. There are no special objects contained within an AuthenticateResponse
     *     that have special signatures.
     * </p>
     *
     * @return Returns 0
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Creates the <code>Parcelable.Creator</code> that reads this object from parcel.
     */
    public static final Parcelable.Creator<AuthenticateResponse> CREATOR = new Parcelable.Creator<AuthenticateResponse>()
    {
        @Override
        public AuthenticateResponse createFromParcel(Parcel in)
        {
            return new AuthenticateResponse(in);
        }

        @Override
        public AuthenticateResponse[] newArray(int size)
        {
            return new AuthenticateResponse[size];
        }
    };

    /**
     * Rebuilds the object from a parcel written by writeToParcel; every read must match the write
     * order exactly, or later fields shift and come back wrong.
     */
    public AuthenticateResponse(Parcel in)
    {
        //Parse out the disabled feature hashes
        int arraySize = in.readInt();
        String[] featureArray = new String[arraySize];
        in.readStringArray(featureArray);
        disabledFeatures.clear();
        Collections.addAll(disabledFeatures, featureArray);

        //parse out the enabled feature hashes
        arraySize = in.readInt();
        featureArray = new String[arraySize];
        in.readStringArray(featureArray);
        enabledFeatures.clear();
        Collections.addAll(enabledFeatures, featureArray);

        accountId = in.readString();
        homeUrl = in.readString();
        name = in.readString();
        legalName = in.readString();
        showTerms = in.readString();
        // valueOf throws if the parceled status name is not a PreloginResult constant, so the
        // writer must always parcel a non-null status.
        status = PreloginNavigator.PreloginResult.valueOf(in.readString());
        ticket = in.readString();
        ticketTimeout = in.readLong();
        deviceTimeout = in.readLong();
        setAvailable2011Features(in.readLong());
        setAvailable2012Features(in.readLong());
        setAvailable2013Features(in.readLong());
        setAvailable2014Features(in.readLong());
        setAvailable2015Features(in.readLong());
        setAvailable2016Features(in.readLong());
        setAvailable2017Features(in.readLong());
        setAvailable2018Features(in.readLong());
        setAvailable2019Features(in.readLong());
        setAvailable2020Features(in.readLong());
        setAvailable2021Features(in.readLong());
        // The feature set is parceled by its toString name, so this only round-trips while
        // toString returns the enum constant name.
        setFeatureSet(TicketUtils.FeatureSet.valueOf(in.readString()));
        // The booleans are parceled together as one array
        boolean[] boolarray = new boolean[11];
        in.readBooleanArray(boolarray);
        patient = boolarray[0];
        readOnlyServer = boolarray[1];
        admitted = boolarray[2];
        allowRxRefill = boolarray[3];
        showNonProductionWarning = boolarray[4];
        inEd = boolarray[5];
        finlandEnv = boolarray[6];
        careCompanionEnrolled = boolarray[7];
        canRedirectToPasswordReset = boolarray[8];
        maxPasswordResetTriesReached = boolarray[9];
        usingBluetoothBeacons = boolarray[10];
        displayName = in.readString();
        brandingConfigurationUrl = in.readString();
        bannerLogoFileName = in.readString();
        in.readStringList(allowedServiceAreas);
        nowContextId = in.readString();
        in.readStringList(allowedHosts);
        colorIndex = in.readInt();
    }

    public AuthenticateResponse()
    {

    }

    /**
     * Sets whether this is a read-only server.
     */
    private void setReadOnlyServer(boolean readOnlyServer)
    {
        this.readOnlyServer = readOnlyServer;
    }

    public void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;
    }

    private void setFeatureSet(TicketUtils.FeatureSet featureSet)
    {
        this.featureSet = featureSet;
    }

    private void setTicket(String ticket)
    {
        this.ticket = ticket;
    }

    /**
     * Sets the features available for the 2011 features.
     */
    private void setAvailable2011Features(long available2011Features)
    {
        this.available2011Features = available2011Features;
    }

    /**
     * Sets the features available for the 2012 features.
     */
    private void setAvailable2012Features(long available2012Features)
    {
        this.available2012Features = available2012Features;
    }

    /**
     * Sets the features available for the 2013 features.
     */
    private void setAvailable2013Features(long available2013Features)
    {
        this.available2013Features = available2013Features;
    }

    /**
     * Sets the features available for the 2014 features.
     */
    private void setAvailable2014Features(long available2014Features)
    {
        this.available2014Features = available2014Features;
    }

    /**
     * Sets the features available for the 2015 features.
     */
    private void setAvailable2015Features(long available2015Features)
    {
        this.available2015Features = available2015Features;
    }

    /**
     * Sets the features available for the 2016 features.
     */
    private void setAvailable2016Features(long available2016Features)
    {
        this.available2016Features = available2016Features;
    }

    /**
     * Sets the features available for the 2017 features.
     */
    private void setAvailable2017Features(long available2017Features)
    {
        this.available2017Features = available2017Features;
    }

    /**
     * Sets the features available for the 2018 features.
     */
    private void setAvailable2018Features(long available2018Features)
    {
        this.available2018Features = available2018Features;
    }

    /**
     * Sets the features available for the 2019 features.
     */
    private void setAvailable2019Features(long available2019Features)
    {
        this.available2019Features = available2019Features;
    }

    /**
     * Sets the features available for the 2020 features.
     */
    private void setAvailable2020Features(long available2020Features)
    {
        this.available2020Features = available2020Features;
    }

    /**
     * Sets the features available for the 2021 features.
     */
    private void setAvailable2021Features(long available2021Features)
    {
        this.available2021Features = available2021Features;
    }
}
