/*
 * Exercises the Happening Soon component through its public API against a test server, signed in
 * as the demo user before each test and stopped after it. One test passes checkAccess a null
 * context, encounter contexts built without a patient and for another patient, the admitted
 * encounter itself, and finally that encounter after the feature is taken from the signed-in user,
 * and expects a different access result for each. The other test shows the component's fragment in
 * a host activity, waits for the event list to fill, reads each row's time and title, then taps a
 * row and checks the detail dialog it opens.
 */
package com.brivitra.patientengagement.happeningsoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IHappeningSoonComponentAPI;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.mychartnow.MyChartNowTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;

/**
 * Happening Soon for P100's admission in the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HappeningSoonTest {
    /**
     * Set fresh in signIn before every test; the cast assumes the demo user's current context is a
     * patient context.
     */
    private PatientContext patient;
    private IHappeningSoonComponentAPI component;

    @Before
    public void signIn() {
        TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        patient = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        // Fetched only after sign-in, so the component sees the session that this test started.
        component = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.HappeningSoon, IHappeningSoonComponentAPI.class);
    }

    @After
    public void stop() {
        // Ends the session and server so the next test's startServer and signIn begin from a
        // stopped state.
        TestSession.stop();
    }

    @Test
    public void checkAccessGivesEachResult() {
        // The admitted encounter is the base for every context below; only the patient attached to
        // it differs.
        EncounterContext admitted = MyChartNowTest.loadEncounter(patient);
        ContextProvider provider = ContextProvider.getInstance();
        // The same encounter with a null patient, which checkAccess is expected to report as
        // NOT_AUTHENTICATED; get(0) takes the one context built from the one-element list.
        EncounterContext noPatient = provider.getEncounterContexts(patient.getOrganization(), patient.getUser(), null,
                Collections.singletonList(admitted.getEncounter())).get(0);
        // The same encounter for the patient at index 1, which lacks the security this feature
        // needs, giving MISSING_SECURITY.
        EncounterContext denied = provider.getEncounterContexts(patient.getOrganization(), patient.getUser(), AppUtils.getPatient(1),
                Collections.singletonList(admitted.getEncounter())).get(0);

        assertEquals(ComponentAccessResult.UNKNOWN_ERROR, component.checkAccess(null));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED, component.checkAccess(noPatient));
        assertEquals(ComponentAccessResult.MISSING_SECURITY, component.checkAccess(denied));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, component.checkAccess(admitted));
        // A server without the feature: the user's feature list lacks it.
        AppUtils.getSignedInUser().getEnabledFeatures().remove("HAPPENING_SOON");
        assertEquals(ComponentAccessResult.MISSING_SERVER_UPDATE, component.checkAccess(admitted));
    }

    @Test
    public void timelineShowsTodaysEventsInOrderAndTheDetailsOfATappedOne() {
        ComponentActivity activity = MyChartNowTest.show(component.createHappeningSoonFragment(MyChartNowTest.loadEncounter(patient)));
        ViewGroup list = activity.findViewById(R.id.wp_happening_soon_list);
        // The list fills asynchronously, so rows are read only after at least one has been added.
        TestSession.idleUntil(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row becomes "time title", for example "8:00 AM Acetaminophen", so one list
            // comparison checks both the filtering and the order.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.wp_happening_soon_event_time)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.wp_happening_soon_event_title)).getText());
        }
        // Tomorrow's blood draw is not today's; the server holds the events out of order.
        assertEquals(Arrays.asList("8:00 AM Acetaminophen", "10:30 AM Vital signs check", "1:00 PM Knee arthroscopy",
                "4:00 PM Physical therapy", "6:30 PM Family visit"), rows);

        // Index 2 is the third sorted row, "1:00 PM Knee arthroscopy", so the dialog must show
        // that event's details.
        list.getChildAt(2).performClick();
        String tag = AlertUtil.AlertDialogFragment.class.getName();
        // The detail dialog is found by its fragment tag, which is the alert fragment's class
        // name; waiting covers the asynchronous fragment transaction.
        TestSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        TextView message = alert.getDialog().findViewById(android.R.id.message);
        // The message joins the event's description, provider and place with newlines.
        assertEquals("Arthroscopy of the left knee\nDr. Morgan Lee\nOperating Room 3", message.getText().toString());
        assertTrue(alert.getDialog().isShowing());
    }
}
