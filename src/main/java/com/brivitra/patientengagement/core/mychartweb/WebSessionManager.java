package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The web session the pages of the MyChart website are shown in: started on the server for the
 * signed-in user, its cookies put in the WebView's cookie store. A session the server shares with
 * the rest of the app outlives its pages; any other ends with the page released. Used on the main
 * thread only.
 */
public class WebSessionManager {

    public interface IWebSessionEventListener {
        void onSessionReady(boolean success);
    }

    /**
     * A start moves NONE to STARTING, then to READY or FAILED. FAILED returns to NONE only through
     * initialize, a change of user, or release of a session that is not shared.
     */
    private enum State { NONE, STARTING, READY, FAILED }

    /**
     * These fields are static, so there is one web session for the whole process.
     */
    private static State state = State.NONE;
    private static UserContext sessionUser;
    private static boolean shared;
    private static final List<IWebSessionEventListener> listeners = new ArrayList<>();

    /** The server's answer to starting a web session. */
    static class StartSessionResponse {
        @SerializedName("Url")
        String url;
        @SerializedName("Cookies")
        List<String> cookies;
        @SerializedName("KeepCookies")
        List<String> keepCookies;
        @SerializedName("Shared")
        boolean shared;
    }

    /**
     * Lets the WebView take cookies, and lets a session that failed to start be started again.
     */
    public static void initialize() {
        CookieManager.getInstance().setAcceptCookie(true);
        if (state == State.FAILED) {
            state = State.NONE;
        }
    }

    /**
     * Starts the user's web session on the server unless it is started or starting.
     */
    public static void startSession(Activity activity, UserContext userContext, PatientContext patientContext) {
        // A different or null user drops the old state, so the new user's session is started
        // below.
        if (userContext == null || !userContext.equals(sessionUser)) {
            state = State.NONE;
            shared = false;
            sessionUser = userContext;
        }
        // STARTING, READY and FAILED all return here, so a failed start is not retried until the
        // state is reset.
        if (state != State.NONE) {
            return;
        }
        IWebService<StartSessionResponse> service = WebSessionWebServiceAPIHelper.startSession(
                StartSessionResponse.class, userContext, patientContext);
        if (service == null) {
            // Without a signed-in user no request is made; FAILED is recorded and waiting
            // listeners hear false.
            finish(false);
            return;
        }
        state = State.STARTING;
        service.setOnCompleteListener(response -> {
            // An answer arriving once the state has left STARTING (released, or another user) is
            // ignored.
            if (state != State.STARTING) {
                return;
            }
            if (response != null && response.cookies != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                for (String cookie : response.cookies) {
                    cookieManager.setCookie(response.url, cookie);
                }
                // Flushing writes the new cookies to persistent storage before listeners load
                // pages with them.
                cookieManager.flush();
                CookieAllowListManager.getInstance().setAllowedCookieNames(response.keepCookies);
            }
            // shared is set before finish, so listeners already see it. A null response counts as
            // a failure.
            shared = response != null && response.shared;
            finish(response != null);
        }).setOnErrorListener(e -> {
            if (state == State.STARTING) {
                finish(false);
            }
        }).run();
    }

    /**
     * Calls the listener once the session has started or failed to; at once when it already has.
     */
    public static void addListener(IWebSessionEventListener listener) {
        // A listener is queued only while starting. In NONE it is told false at once.
        if (state == State.STARTING) {
            listeners.add(listener);
        } else {
            listener.onSessionReady(state == State.READY);
        }
    }

    /**
     * A page lets go of the session: one that is not shared ends, and the next page starts a new one.
     */
    public static void release() {
        // A shared session stays READY and keeps its listeners.
        if (!shared) {
            state = State.NONE;
            listeners.clear();
        }
    }

    /**
     * True when the user's session is shared with the rest of the app, so a page neither leaves it
     * nor clears its cookies.
     */
    public static boolean isSessionShared(UserContext userContext) {
        return shared && userContext != null && userContext.equals(sessionUser);
    }

    /**
     * A page leaves the shared session: the session's cookies stay and are saved.
     */
    public static void detachSession(Context context, UserContext userContext, PatientContext patientContext) {
        // This only flushes the cookie store; the session state is left as it is.
        CookieManager.getInstance().flush();
    }

    /**
     * The page's address is asked of the started session for the organization's own website when
     * the organization offers its mobile web pages; otherwise the page logs in with a token.
     */
    public static boolean shouldFetchMyChartUrl(UserContext userContext, PatientContext patientContext, boolean isExternal) {
        // All of these must hold. The session must be READY and belong to this same user, and an
        // external organization always logs in with a token.
        return !isExternal && state == State.READY && patientContext != null && userContext != null
                && userContext.equals(sessionUser) && userContext.getOrganization() != null
                && userContext.getOrganization().isFeatureAvailable(SupportedFeature.MOBILE_OPTIMIZED_WEB);
    }

    private static void finish(boolean success) {
        state = success ? State.READY : State.FAILED;
        // The list is copied and cleared before any call, so a listener that adds or releases
        // during the callback does not disturb this loop.
        List<IWebSessionEventListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (IWebSessionEventListener listener : waiting) {
            listener.onSessionReady(success);
        }
    }
}
