/*
 * Tests the encounter component API for a signed-in patient against a local server. Each test
 * signs in the demo account first and stops the session afterwards. The public static helpers
 * loadEncounter and show let code outside this class resolve the patient's encounter context and
 * host any fragment in a built activity. The tests cover the cached activity list, the rendered
 * screens, per-activity descriptions, access checks, deep-link intents, the badge-invalidation
 * broadcast and the badge count service.
 */
package com.brivitra.patientengagement.mychartnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.mychartnow.models.BadgeCountResponse;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.StubServer;

/**
 * MyChart Now for P100, admitted in the stand-in's data (now.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MyChartNowTest {
    /**
     * Application context from Robolectric, used for the component API calls and for the local
     * broadcast manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can count the requests it received and edit its store, for example to close a
     * session.
     */
    private StubServer server;
    private PatientContext patient;
    /**
     * Looked up again in every setup by its key, then cast to the interface the tests call.
     */
    private IMyChartNowComponentAPI api;

    /**
     * The order matters: the server must be running before sign-in, and the current context is
     * read only after sign-in so that it is the signed-in patient.
     */
    @Before
    public void signIn() {
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        patient = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartNow, IMyChartNowComponentAPI.class);
    }

    @After
    public void stop() {
        // Ends the session and server started in signIn, so each test starts its own.
        TestSession.stop();
    }

    /** The patient's current encounter context, as the app registers it from the server's reply. */
    public static EncounterContext loadEncounter(PatientContext patient) {
        // fetchNowInfo replies asynchronously through info::add, and null is passed as its last
        // argument. The list acts as a holder that idleUntil can poll until the first NowInfo
        // arrives.
        List<NowInfo> info = new ArrayList<>();
        // Looks up the concrete MyChartNowComponentAPI class here rather than the interface,
        // because fetchNowInfo is called on it.
        ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartNow, MyChartNowComponentAPI.class).fetchNowInfo(patient, info::add, null);
        TestSession.idleUntil(() -> !info.isEmpty());
        // Only one encounter is passed to the provider, so its result list is read at index 0.
        return ContextProvider.getInstance().getEncounterContexts(patient.getOrganization(), patient.getUser(), patient.getPatient(),
                Collections.singletonList(info.get(0).getEncounter())).get(0);
    }

    public static ComponentActivity show(Fragment fragment) {
        // Only the fragment's class and arguments go into the intent, so the activity builds its
        // own instance and never shows the object passed in. Setup drives the activity through
        // create, start and resume.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(RuntimeEnvironment.getApplication(), fragment.getClass(), fragment.getArguments())).setup().get();
        // The condition is already true, so this call does not wait for any particular state
        // before returning.
        TestSession.idleUntil(() -> true);
        return activity;
    }

    /**
     * Reads the text of each direct child of the list in child order. Each child is cast to
     * TextView, so any other kind of child throws ClassCastException.
     */
    private static List<String> rows(ComponentActivity activity) {
        ViewGroup list = activity.findViewById(R.id.wp_now_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * Both callbacks append to one shared list, so its order records the order of replies. An
     * error adds an Integer string resource id; a success adds the List of activity names.
     */
    private IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded recordInto(final List<Object> results) {
        return new IMyChartNowComponentAPI.OnMyChartNowActivitiesLoaded() {
            @Override
            public void myChartNowActivitiesError(int errorMessage) {
                results.add(errorMessage);
            }

            @Override
            public void myChartNowActivitiesLoaded(List<String> activityNames) {
                results.add(activityNames);
            }
        };
    }

    @Test
    public void loadActivitiesListsPermittedOnesCachesThemAndReportsAFailure() {
        List<Object> results = new ArrayList<>();
        api.loadActivities(patient, recordInto(results));
        // The first load is asynchronous, so the test waits until exactly one reply has been
        // recorded.
        TestSession.idleUntil(() -> results.size() == 1);
        // The encounter also offers medications, for which P100 has no security point.
        assertEquals(Arrays.asList("careteam", "education", "results", "schedule"), results.get(0));

        // Counts the requests so far. The second load must answer from the cache with no new
        // request, and synchronously, which is why no idleUntil follows it.
        int requests = server.getRequests().size();
        api.loadActivities(patient, recordInto(results));
        assertEquals(results.get(0), results.get(1));
        assertEquals(requests, server.getRequests().size());

        // Clearing the cache and then closing the server session for the user's token forces the
        // next load to go to the server and fail. The failure reports the resource id of the
        // generic inpatient error.
        api.clearCache();
        server.getStore().closeSession(patient.getUser().getToken(TokenType.MyChart));
        api.loadActivities(patient, recordInto(results));
        TestSession.idleUntil(() -> results.size() == 3);
        assertEquals(R.string.wp_now_context_inpatient_generic_error, results.get(2));
    }

    @Test
    public void screensShowTheEncounterFromTheServer() {
        ComponentActivity status = show(api.createMyChartNowFragment(patient));
        // The status fragment fills its list asynchronously, so the test waits for both rows
        // before it reads the header.
        TestSession.idleUntil(() -> rows(status).size() == 2);
        assertEquals("Welcome to Lakeside 4 West", ((TextView) status.findViewById(R.id.wp_now_header)).getText().toString());
        assertTrue(rows(status).get(0).startsWith("Admitted "));
        assertTrue(rows(status).get(1).startsWith("Estimated discharge "));

        ComponentActivity activities = show(api.createActivitiesFragment(patient));
        // The rows show display titles in the same order as the names from loadActivities, for
        // example results is shown as Test Results.
        assertEquals(Arrays.asList("Care Team", "Education", "Test Results", "Schedule"), rows(activities));

        ComponentActivity summary = show(api.createSummaryFragment(patient));
        // Each summary row joins the title and the description with a newline. Row 1 is the
        // education activity.
        assertEquals("Education\nRead about your care", rows(summary).get(1));

        // The switcher is built from the encounter context and the careteam activity. Its patient
        // tab is labelled All followed by the activity title, and clicking it must make the shown
        // fragment report the Patient context.
        ComponentActivity switcher = show(api.createSwitcher(loadEncounter(patient), "careteam").getFragment());
        assertEquals("Hospital stay at Lakeside 4 West", ((TextView) switcher.findViewById(R.id.wp_now_switcher_description)).getText().toString());
        TextView patientTab = switcher.findViewById(R.id.wp_now_switcher_patient);
        assertEquals("All Care Team", patientTab.getText().toString());
        patientTab.performClick();
        assertEquals(IMyChartNowComponentAPI.MyChartNowSwitcherContext.Patient,
                ((IMyChartNowComponentAPI.IMyChartNowSwitcher) switcher.getShownFragment()).getSwitcherContext());
    }

    @Test
    public void descriptionAccessIntentBadgeInvalidationAndCount() {
        List<String> description = new ArrayList<>();
        // The listener receives the description text of the named activity.
        api.loadMyChartNowData(app, patient, "education", description::add);
        TestSession.idleUntil(() -> !description.isEmpty());
        assertEquals("Read about your care", description.get(0));
        // the encounter offers no problem list: the listener hears null
        api.loadMyChartNowData(app, patient, "problems", description::add);
        TestSession.idleUntil(() -> description.size() == 2);
        assertNull(description.get(1));

        // The signed-in patient is allowed. Patient index 1 under the same organization and user
        // gets MISSING_SECURITY.
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkMyChartNowAccess(patient));
        PatientContext notAdmitted = ContextProvider.getInstance().getPatientContext(patient.getOrganization(), patient.getUser(), AppUtils.getPatient(1));
        assertEquals(ComponentAccessResult.MISSING_SECURITY, api.checkMyChartNowAccess(notAdmitted));

        // A mode of labs yields no intent at all. Telehealth with a csn yields an intent whose web
        // fragment uses mode fdiredirect and carries only the csn parameter, so the mode value
        // itself is not forwarded.
        Map<String, String> params = new HashMap<>();
        params.put("mode", "labs");
        assertNull(api.createMyChartNowIntent(app, patient.getPatient(), params));
        params.put("mode", "Telehealth");
        params.put("csn", "CSN5001");
        ComponentActivity telehealth = Robolectric.buildActivity(ComponentActivity.class, api.createMyChartNowIntent(app, patient.getPatient(), params)).setup().get();
        MyChartWebArgs webArgs = ((MyChartWebViewFragment) telehealth.getShownFragment()).getWebArgs();
        assertEquals("fdiredirect", webArgs.getMode());
        assertEquals("csn", webArgs.getParameters().get(0).getName());
        assertEquals(1, webArgs.getParameters().size());

        EncounterContext encounter = loadEncounter(patient);
        // The receiver is registered before the activity is opened, because a local broadcast sent
        // before registration is not delivered to it.
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED"));
        // Opening an activity broadcasts which activity and which encounter had their badge
        // invalidated. The encounter extra comes back equal to the context passed in.
        api.openEncounterActivity(app, encounter, "education");
        TestSession.idleUntil(() -> !broadcasts.isEmpty());
        Bundle extras = broadcasts.get(0).getExtras();
        assertEquals("education", extras.getString("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY"));
        assertEquals(encounter, extras.getParcelable("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER"));

        // Calls the badge count service directly with the encounter's id and uci. run starts the
        // request, and the listener collects the single response.
        NowEncounter nowEncounter = (NowEncounter) encounter.getEncounter();
        List<BadgeCountResponse> badge = new ArrayList<>();
        NowWebServiceFactory.getInstance().createBadgeCountService("education", encounter, nowEncounter.getId(), nowEncounter.getUci())
                .setOnCompleteListener(badge::add).run();
        TestSession.idleUntil(() -> !badge.isEmpty());
        assertEquals(2, badge.get(0).getCount());
    }
}
