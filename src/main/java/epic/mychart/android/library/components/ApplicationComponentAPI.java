/*
 * Answers the components' questions about the session by passing them on to AppUtils,
 * ContextProvider, TokenStore and LibraryHooks. initialize must run first, with the Application
 * context. It stores that context for clearSession, lockApp and isPasscodeEnabled, and registers
 * lifecycle callbacks. Those callbacks count the started activities for isInBackground and tell
 * SessionTimer which activity is in front.
 */
package epic.mychart.android.library.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.LibraryHooks;
import epic.mychart.android.library.accountsettings.ContactUpdater;
import epic.mychart.android.library.api.authentication.WPAPIAuthentication;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.SessionTimer;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.TokenStore;

/**
 * The app's session as the components see it.
 */
public class ApplicationComponentAPI implements IApplicationComponentAPI {
    /**
     * Null until initialize runs; the methods that use it need initialize first.
     */
    private Context applicationContext;
    /**
     * Starts minus stops across all activities; zero means none is visible.
     */
    private int startedActivities;

    @Override
    public PatientContext getPatientContext() {
        return AppUtils.getPatientContext();
    }

    @Override
    public UserContext getUserContext() {
        OrganizationContext context = ContextProvider.getInstance().getCurrentContext();
        // Only a UserContext as the current context yields a result, looked up again by its
        // organization and user; any other kind, or none, gives null.
        return context instanceof UserContext ? ContextProvider.getInstance().getContext(context.getOrganization(), ((UserContext) context).getUser()) : null;
    }

    /**
     * Signed in, and the ticket was refreshed within the server's ticket timeout.
     */
    @Override
    public boolean isSessionValid() {
        AuthenticateResponse user = AppUtils.getSignedInUser();
        // A timeout of zero or less never expires. Otherwise the milliseconds since the last
        // ticket update must be under the timeout: with a timeout of 900000, an update 600000 ms
        // ago is valid and one 900000 ms ago is not.
        return user != null && (user.getTicketTimeout() <= 0
                || System.currentTimeMillis() - LibraryHooks.Session.getTicketUpdateTime() < user.getTicketTimeout());
    }

    @Override
    public boolean isSignedIn() {
        return AppUtils.getSignedInUser() != null;
    }

    @Override
    public void refreshSession() {
        LibraryHooks.Session.onTicketUpdated();
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public void clearSession() {
        AppUtils.signOut(applicationContext, false, false);
    }

    @Override
    public String getSessionToken() {
        return TokenStore.getToken();
    }

    /**
     * Makes the person the patient in view, when the user may access them.
     */
    @Override
    public void startSession(Context context, IPEPerson pePerson) {
        // The person must be a patient and among the signed-in user's patients, compared with
        // contains; anything else is ignored without notice.
        if (pePerson instanceof IPEPatient && AppUtils.getPatients().contains(pePerson)) {
            ContextProvider.getInstance().setCurrentPatient((IPEPatient) pePerson);
        }
    }

    @Override
    public void lockApp() {
        // Locking shows the same login screen as resuming, started from the stored application
        // context.
        resumeApp(applicationContext);
    }

    @Override
    public void resumeApp(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, as it is
        // not when lockApp calls this.
        context.startActivity(WPAPIAuthentication.makeLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean isPasscodeEnabled() {
        return ContactUpdater.isPasscodeEnabledFor(WebServer.getCurrentServer(applicationContext));
    }

    @Override
    public boolean isInBackground() {
        // Also true before initialize and before any activity has started.
        return startedActivities == 0;
    }

    @Override
    public void initialize(Context applicationContext) {
        this.applicationContext = applicationContext;
        ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the front one; onActivityPaused clears it again.
                SessionTimer.setFrontActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SessionTimer.setFrontActivity(null);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
