package epic.mychart.android.library.api.authentication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.ContactUpdater;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.prelogin.PreloginNavigator;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.StringHelper;

public final class WPAPIAuthentication
{
    /**
     * Result code value exposed for callers; it is public and not final, so any code can reassign
     * it.
     */
    public static int WP_RESULT_CONTINUE_LOGIN = 10000;

    /**
     * Single process-wide listener; setting a new one replaces the previous one, and null means no
     * SAML logout callbacks are made.
     */
    private static IWPOnLogoutListener logoutListener = null;

    private WPAPIAuthentication()
    {
    }

    /**
     * Adapts the public listener to the internal LoginCallbacks, forwarding every call unchanged.
     * The listener is captured, so it stays reachable for as long as the login flow holds the
     * callbacks.
     */
    private static PreloginNavigator.LoginCallbacks wrapLoginListener(final IWPOnLoginListener listener)
    {
        return new PreloginNavigator.LoginCallbacks()
        {
            @Override
            public Context getContext()
            {
                return listener.getContext();
            }

            @Override
            public FragmentManager getSupportFragmentManager()
            {
                return listener.getSupportFragmentManager();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                listener.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode)
            {
                listener.startActivityForResult(intent, requestCode);
            }
        };
    }

    /**
     * Initiates the login process that will login the current org user
     * @param username the username
     * @param password the password
     * @param requestCode the request code given to startActivityForResult method
     */
    public static AsyncTask login(final IWPOnLoginListener listener, final String username, final String password, final int requestCode)
    {
        // The true flag marks this as a username/password login; loginWithToken reuses the same
        // entry point with false.
        return PreloginNavigator.startLogin(wrapLoginListener(listener), username, password, true, requestCode);
    }

    /**
     * Initiates the login process that will login the current org user
     * @param passcode the passcode entered by user
     * @param requestCode the request code given to startActivityForResult method
     */
    public static AsyncTask loginWithPasscode(final IWPOnLoginListener listener, final String passcode, final int requestCode)
    {
        return PreloginNavigator.startPasscodeLogin(wrapLoginListener(listener), passcode, requestCode);
    }

    /**
     * Initiates the login process through fingerprint that will login the current org user
     * Use isFingerprintEnabled() to see if fingerprint login is enabled
     * @param requestCode the request code given to startActivityForResult method
     */
    @TargetApi(23)
    public static void loginWithFingerprint(final IWPOnLoginListener listener, final int requestCode)
    {
        // Requires API 23 for fingerprint support; unlike the other login methods no task is
        // returned.
        PreloginNavigator.startFingerprintLogin(wrapLoginListener(listener), requestCode);
    }

    /**
     * Initiates the login process that will login the current org userId and use authToken to continue
     * @param userId the userId
     * @param authToken the authentication token value
     * @param requestCode the request code given to startActivityForResult method
     */
    public static AsyncTask loginWithToken(final IWPOnLoginListener listener, final String userId, final String authToken, final int requestCode)
    {
        // The token is passed in the password slot, with false telling startLogin it is an auth
        // token rather than a password.
        return PreloginNavigator.startLogin(wrapLoginListener(listener), userId, authToken, false, requestCode);
    }

    /** Call this to logout of the application */
    public static void logout(Activity activity)
    {
        // Both flags are passed as false for a plain user-initiated logout.
        AppUtils.performLogout(activity, false, false);
    }

    /** Call this to check if SAML logout complete */
    public static boolean isSAMLLogoutComplete()
    {
        return AppUtils.isSamlLogoutComplete();
    }

    /**
     * Creates an intent that opens the login screen
     */
    public static Intent makeLoginIntent(Context context)
    {
        return new Intent(context, LoginActivity.class);
    }

    /** This is the callback executed when the login call completes */
    public interface IWPOnLoginListener
    {
        /** Called when the login call completes.
         *
         * @param requestCode  The request code given to the login call
         * @param resultIntent The intent from {@link Activity#setResult(int, Intent)} from the login activity.
         */
        void onActivityResult(int requestCode, int resultCode, Intent resultIntent);

        /** Called to start an activity as part of the login call */
        void startActivityForResult(Intent intent, int requestCode);

        /** Returns the Context to associate with the login operation. */
        Context getContext();

        /** Returns a valid FragmentManager to associate with the login operation. */
        FragmentManager getSupportFragmentManager();
    }

    /**
     * A listener which should be called while a user's SAML log out is being processed.
     */
    public interface IWPOnLogoutListener
    {
        /*
        Called when the logout procedure has started.
         */
        void onLogoutStarted(Activity activity);

        /**
         * Called when the logout procedure is finished.
         */
        void onLogoutFinished(Activity activity);

        /**
         * Callback method called when the logout process successfully logs out.
         * User interface components should be removed for a better user experience.
         */
        void canDismissUI();

        /**
         * Check if app should show custom logout UI during SAML strong authentication.
         * If this returns false canDismissUI() will never be called.
         *
         * @return True if custom UI should be used when SAML login is completed.
         */
        boolean shouldUseCustomUI();
    }

    /**
     * Public result of a login attempt. Several constants build their own message from resources
     * instead of delegating, because they have no one-to-one PreloginResult message.
     */
    public enum WPLoginResult
    {
        /** Login success */
        SUCCESS
                {
                    // Each constant delegates to the matching PreloginResult so the public API
                    // shows the same text as the internal login flow.
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.Success.getErrorMessage(context);
                    }
                },
        /** Login failed. Unknown error */
        FAILED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.Failed.getErrorMessage(context);
                    }
                },
        /** Result when user cancels login on the login form. This is different from other failed results */
        USER_CANCELED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.UserCanceled.getErrorMessage(context);
                    }
                },
        /** Expired password. Account is ok but password must be changed */
        PASSWORD_EXPIRED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.PasswordExpired.getErrorMessage(context);
                    }
                },
        /** Inactive account */
        ACCOUNT_INACTIVE
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.LoginInactive.getErrorMessage(context);
                    }
                },
        /** Deleted account */
        ACCOUNT_DELETED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.LoginDeleted.getErrorMessage(context);
                    }
                },
        /** Expired account */
        ACCOUNT_EXPIRED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.LoginExpired.getErrorMessage(context);
                    }
                },
        /** Login attempts are maxed out */
        MAX_ATTEMPTS_EXCEEDED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.MaxAttemptsExceeded.getErrorMessage(context);
                    }
                },
        /** The app version is too low */
        APP_VERSION_TOO_LOW
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.AppVersionTooLow.getErrorMessage(context);
                    }
                },
        /** This account has only proxy access */
        PROXY_ONLY
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.ProxyOnly.getErrorMessage(context);
                    }
                },
        /** Server error occurred */
        SERVER_ERROR
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.LoginServerError.getErrorMessage(context);
                    }
                },
        /** This server is in readonly mode */
        READ_ONLY_SERVER
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.ReadOnlyServer.getErrorMessage(context);
                    }
                },
        /** Account has no access to any patients */
        NO_PATIENT_ACCESS
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.NoPatientAccess.getErrorMessage(context);
                    }
                },
        /** Security exception */
        SECURITY_EXCEPTION
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.SecurityException.getErrorMessage(context);
                    }
                },
        /** Patient list fails to load */
        PATIENTS_LOAD_FAILED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.PatientsLoadFailed.getErrorMessage(context);
                    }
                },
        /** Terms and Conditions Declined */
        TERMS_CONDITIONS_DECLINED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.TermsConditionsDeclined.getErrorMessage(context);
                    }
                },
        /** Terms and Conditions failed to load */
        TERMS_CONDITIONS_LOAD_FAILED
                {
                    @Override
                    public String getErrorMessage(Context context)
                    {
                        return PreloginNavigator.PreloginResult.TermsConditionsLoadFailed.getErrorMessage(context);
                    }
                },
        /** Invalid Auth Token used for secondary login (device not found, device inactive, invalid token) */
        SECONDARY_LOGIN_INVALID_AUTH_TOKEN {
            @Override
            public String getErrorMessage(Context context) {
                return PreloginNavigator.PreloginResult.SecondaryLoginInvalidAuthToken.getErrorMessage(context);
            }
        },
        /** The login password was changed */
        SECONDARY_LOGIN_PASSWORD_CHANGE {
            @Override
            public String getErrorMessage(Context context) {
                return PreloginNavigator.PreloginResult.SecondaryLoginPasswordChanged.getErrorMessage(context);
            }
        },
        /** Invalid passcode, try passcode again */
        SECONDARY_LOGIN_WRONG_PASSCODE {
            @Override
            public String getErrorMessage(Context context) {
                // The passcode allowance is a fixed 5 here; getAttemptCount is read as attempts
                // already used, so 2 used gives "3 attempts remaining". When only one attempt is
                // left a separate singular message is shown instead of the counted one.
                int attemptCount = 5 - StringHelper.getAttemptCount(CustomStrings.getDefaultKey());
                if (attemptCount == 1) {
                    return context.getString(R.string.wp_login_alert_passcode_wrong_can_try);
                }
                else {
                    return context.getString(R.string.wp_login_wrongpasscode_attempts_remaining, String.valueOf(attemptCount));
                }
            }
        },
        /** Wrong passcode with passcode login disabled */
        SECONDARY_LOGIN_PASSCODE_NOT_SET {
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_alert_passcode_wrong_no_try);
            }
        },
        /** Fingerprint login failed (no error message) */
        SECONDARY_LOGIN_FINGERPRINT_FAILED {
            // Returns an empty string rather than null to keep the non-null contract of
            // getErrorMessage; callers should check for empty before showing an alert.
            @Override
            public String getErrorMessage(Context context) {
                return "";
            }
        },
        /** Fingerprint not available error message */
        SECONDARY_LOGIN_FINGERPRINT_NOT_AVAILABLE{
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_alert_disabled_error);
            }
        },
        /** Password expired during secondary login */
        SECONDARY_LOGIN_PASSWORD_EXPIRED {
            @Override
            public String getErrorMessage(Context context) {
                // Message is filled in with the login id and password labels from MyChartManager,
                // so wording follows whatever labels are configured.
                return context.getString(R.string.wp_login_alertpasswordexpired_secondarylogin, MyChartManager.getLoginIdLabel(), MyChartManager.getLoginPasswordLabel());
            }
        },
        /** Max number of login attempts with password exceeded. The password can be reset. */
        MAX_ATTEMPTS_EXCEEDED_CAN_RESET_PASSWORD {
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_max_attempts_exceeded_canresetpassword);
            }
        },
        /** Max number of login attempts with password exceeded. The password cannot be reset. */
        MAX_ATTEMPTS_EXCEEDED_CANNOT_RESET_PASSWORD {
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_max_attempts_exceeded_cannotresetpassword, MyChartManager.getLoginPasswordLabel());
            }
        },
        /** Incorrect password with reset password disallowed error message */
        INCORRECT_PASSWORD_CANNOT_RESET_PASSWORD{
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_wrong_password_cannotresetpassword, MyChartManager.getLoginIdLabel(), MyChartManager.getLoginPasswordLabel());
            }
        },
        /** Server overload alert message */
        SERVER_OVERLOAD {
            @Override
            public String getErrorMessage(Context context) {
                return context.getString(R.string.wp_login_alert_server_overload);
            }
        };

        /**
         * Maps the internal prelogin outcome to the public result enum. Package-private so callers
         * go through getLoginResult(Intent) rather than touching PreloginResult.
         */
        static WPLoginResult getLoginResult(final PreloginNavigator.PreloginResult preloginResult)
        {
            switch(preloginResult)
            {
                case Success:
                    return WPLoginResult.SUCCESS;
                case Failed:
                    return WPLoginResult.FAILED;
                case PasswordExpired:
                    return WPLoginResult.PASSWORD_EXPIRED;
                case LoginInactive:
                    return WPLoginResult.ACCOUNT_INACTIVE;
                case LoginDeleted:
                    return WPLoginResult.ACCOUNT_DELETED;
                case LoginExpired:
                    return WPLoginResult.ACCOUNT_EXPIRED;
                case MaxAttemptsExceeded:
                    return WPLoginResult.MAX_ATTEMPTS_EXCEEDED;
                case ProxyOnly:
                    return WPLoginResult.PROXY_ONLY;
                case AppVersionTooLow:
                    return WPLoginResult.APP_VERSION_TOO_LOW;
                case ReadOnlyServer:
                    return WPLoginResult.READ_ONLY_SERVER;
                case NoPatientAccess:
                    return WPLoginResult.NO_PATIENT_ACCESS;
                case SecurityException:
                    return WPLoginResult.SECURITY_EXCEPTION;
                // LibraryExpired is reported to callers as a cancel rather than a failure, so it
                // shares USER_CANCELED and its message with a user backing out of the login form.
                case LibraryExpired:
                case UserCanceled:
                    return WPLoginResult.USER_CANCELED;
                case PatientsLoadFailed:
                    return WPLoginResult.PATIENTS_LOAD_FAILED;
                case TermsConditionsDeclined:
                    return WPLoginResult.TERMS_CONDITIONS_DECLINED;
                case TermsConditionsLoadFailed:
                    return WPLoginResult.TERMS_CONDITIONS_LOAD_FAILED;
                // Three distinct token problems (bad token, inactive device, unknown device)
                // collapse into one public result; callers cannot tell them apart.
                case SecondaryLoginInvalidAuthToken:
                case SecondaryLoginDeviceInActive:
                case SecondaryLoginDeviceNotFound:
                    return WPLoginResult.SECONDARY_LOGIN_INVALID_AUTH_TOKEN;
                case SecondaryLoginPasswordChanged:
                    return WPLoginResult.SECONDARY_LOGIN_PASSWORD_CHANGE;
                case SecondaryLoginIncorrectPasscode:
                    return WPLoginResult.SECONDARY_LOGIN_WRONG_PASSCODE;
                case SecondaryLoginIncorrectPasscodeDisabled:
                    return WPLoginResult.SECONDARY_LOGIN_PASSCODE_NOT_SET;
                case SecondaryLoginIncorrectFingerprint:
                    return WPLoginResult.SECONDARY_LOGIN_FINGERPRINT_FAILED;
                case SecondaryLoginIncorrectFingerprintDisabled:
                    return WPLoginResult.SECONDARY_LOGIN_FINGERPRINT_NOT_AVAILABLE;
                case SecondaryLoginPasswordExpired:
                    return WPLoginResult.SECONDARY_LOGIN_PASSWORD_EXPIRED;
                case MaxAttemptsExceededCanResetPassword:
                    return WPLoginResult.MAX_ATTEMPTS_EXCEEDED_CAN_RESET_PASSWORD;
                case MaxAttemptsExceededCannotResetPassword:
                    return WPLoginResult.MAX_ATTEMPTS_EXCEEDED_CANNOT_RESET_PASSWORD;
                case IncorrectPasswordCannotResetPassword:
                    return WPLoginResult.INCORRECT_PASSWORD_CANNOT_RESET_PASSWORD;
                case ServerOverload:
                    return WPLoginResult.SERVER_OVERLOAD;
                // Any PreloginResult without an explicit case, including values added later, falls
                // through to SERVER_ERROR. A new PreloginResult needs a case here if it should
                // surface as anything else.
                default:
                    return WPLoginResult.SERVER_ERROR;
            }
        }

        /**
         * Get login result as a localized message
         *
         * @param context used to get the localized strings
         * @return non null string error message
         */
        public abstract String getErrorMessage(Context context);
    }

    /**
     *  Helper method for more convenient access to WPLoginResult in the IWPOnLoginListener's onActivityResult
     */
    public static WPLoginResult getLoginResult(final Intent resultIntent)
    {
        // Decodes the result stored in the login activity's result intent and converts it to the
        // public enum in one step.
        return WPLoginResult.getLoginResult(PreloginNavigator.resultFromIntent(resultIntent));
    }

    public static IWPOnLogoutListener getOnLogoutListener() {
        return logoutListener;
    }

    /**
     * Gets the displayed username for secondary login
     * Empty if neither passcode nor fingerprint login is enabled
     */

    public static String getUsernameForSecondaryLogin(Context context) {
        // Stays empty unless passcode or fingerprint login is enabled for the current server.
        String displayedUsername = "";
        // The current server is looked up even when neither secondary login is enabled, though
        // only used inside the branch.
        WebServer organization = WebServer.getCurrentServer(context);
        if (isPasscodeEnabled(context) || isFingerprintEnabled(context)) {
            // The stored username is passed through formatUsername before display rather than
            // shown as stored.
            displayedUsername = StringHelper.formatUsername(organization.getUsername());
        }
        return displayedUsername;
    }

    public static boolean isFingerprintEnabled(Context context) {
        // Fingerprint state depends on both the device context and the current server, while
        // passcode state depends only on the server.
        return ContactUpdater.isFingerprintEnabledFor(context, WebServer.getCurrentServer(context));
    }

    public static boolean isPasscodeEnabled(Context context) {
        return ContactUpdater.isPasscodeEnabledFor(WebServer.getCurrentServer(context));
    }

    /**
     * Remove the logout listener.
     */
    public static void removeOnLogoutListener() {
        // After this, getOnLogoutListener returns null until a new listener is set.
        logoutListener = null;
    }

    /**
     * Registers a logout listener so callbacks can be made during SAML strong authentication.
     *
     * @param listener The listener for SAML logout procedure callbacks.
     */
    public static void setOnLogoutListener(final IWPOnLogoutListener listener) {
        // Overwrites any listener already registered; only one logout listener is kept at a time.
        WPAPIAuthentication.logoutListener = listener;
    }
}
