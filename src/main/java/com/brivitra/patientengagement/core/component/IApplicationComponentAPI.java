package com.brivitra.patientengagement.core.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Interface for interacting with the managed patient model
 */
public interface IApplicationComponentAPI extends IComponentAPI {
    /**
     * Wrap the current user and current patient into a PatientContext
     *
     * @return The PatientContext instance
     */
    @NonNull
    PatientContext getPatientContext();

    /**
     * Get the current user's context
     *
     * @return The UserContext instance
     */
    @Nullable
    UserContext getUserContext();

    /**
     * Return whether or not current there exists a valid session token or not
     *
     * @return True, if a session exists. False, otherwise.
     */
    boolean isSessionValid();

    /**
     * Return whether or not the session is valid or in the middle of being renewed
     * @return True, if signed in and a proxy (does not have a user context) or a user context exists. False otherwise.
     */
    boolean isSignedIn();

    /**
     * Refreshes the duration of the session. This is also called in the setUserContext call, but
     * this can be called in instances where the user context is changed without setUserContext being
     * called.
     * <p>
     * For example, if user context is refreshed when a proxy is added, but then removed (if this
     * session's user is unable to log in again). In this scenario, we don't want the refresh that
     * occurred when the proxy was added to cause the session to be logged out due to inactivity.
     * <p>
     * This method is only required to be called when the session will be refreshed after another
     * action occurs (like loading a proxy). Otherwise, setUserContext will take care of the refresh.
     */
    void refreshSession();

    /**
     * Indicate whether the application is in test mode
     *
     * @return True, if the application is in test mode. False, otherwise.
     */
    boolean isTestMode();

    /**
     * Clear the user session
     */
    void clearSession();

    /**
     * @return The token used in the user session
     */
    @Nullable
    String getSessionToken();

    /**
     * Begin a user session with the info provided by the IPEPersonManager instance
     */
    void startSession(Context context, IPEPerson pePerson);

    /**
     * Locks the MyChart mobile application by opening the identity verification activity
     */
    void lockApp();

    /**
     * Resume the most recently used identity verification session by opening whichever secondary login mode is configured
     */
    void resumeApp(Context context);

    /**
     * Return the identity verification state of the MyChart mobile application
     *
     * @return True if the app is locked. Otherwise, false.
     */
    boolean isPasscodeEnabled();

    /**
     * Return the foreground/background application state of the MyChart mobile application
     *
     * @return True if the app is in the background. Otherwise, false.
     */
    boolean isInBackground();

    /**
     * Initialize the Application Services system to communicate with UserContextManager
     *
     * @param applicationContext The application context of the application.
     */
    void initialize(Context applicationContext);
}
