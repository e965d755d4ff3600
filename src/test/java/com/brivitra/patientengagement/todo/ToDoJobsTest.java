package com.brivitra.patientengagement.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IToDoComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.changes.ToDoChangeDetailsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ToDoJobsTest {
    /**
     * Application context, used for API calls, string lookups and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private IToDoComponentAPI api;

    /**
     * Sign-in is left to each test, so store edits that must come before the session, such as
     * added features, can be made first.
     */
    @Before
    public void setUp() {
        server = TestSession.startServer();
        api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.ToDo, IToDoComponentAPI.class);
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    /**
     * Signs in the demo account and returns the patient context that sign-in made current.
     */
    private PatientContext signIn() {
        TestSession.signIn("demo", "demo-password");
        return (PatientContext) ContextProvider.getInstance().getCurrentContext();
    }

    /**
     * Builds the context for another patient of the signed-in user by index, reusing the
     * organization and user of the current context. It therefore needs sign-in first.
     */
    private PatientContext patient(int index) {
        PatientContext self = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        return ContextProvider.getInstance().getPatientContext(self.getOrganization(), self.getUser(), AppUtils.getPatient(index));
    }

    /**
     * Returns the live array from the store, so adding or removing an entry changes the features
     * the server reports for ORG1.
     */
    private JsonArray orgFeatures() {
        return server.getStore().organization("ORG1").getAsJsonArray("features");
    }

    private JsonObject todo() {
        return server.getStore().root().getAsJsonObject("todo");
    }

    /**
     * Re-reads the store on every call, so polling it sees server-side changes such as the read
     * flag. It searches P100's changes by ChangeId and returns null when none matches.
     */
    private JsonObject change(String id) {
        for (JsonElement e : todo().getAsJsonObject("P100").getAsJsonArray("changes")) {
            if (e.getAsJsonObject().get("ChangeId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns as soon as setup finishes; callers do their own waiting.
     */
    private ComponentActivity show(Fragment fragment) {
        return Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(context, fragment.getClass(), fragment.getArguments())).setup().get();
    }

    /** The changes list once it holds the expected number of rows. */
    private RecyclerView changesList(ComponentActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.wp_todo_changes_recycler_view);
        // Polls until the adapter count equals rows, because the changes arrive asynchronously.
        TestSession.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** A row as a person sees it: the list laid out first. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout. The list is therefore measured
        // at exactly 1080 by 1920 pixels and laid out at that size before the holder is looked up;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment detailsShown(ComponentActivity activity) {
        // Clicking a change pushes one back-stack entry. Once it exists, the fragment in the
        // component frame is the details screen.
        TestSession.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        return activity.getSupportFragmentManager().findFragmentById(R.id.wp_component_frame);
    }

    /**
     * Returns the value of the first parameter with this name, or null when none has it.
     */
    private static String parameter(MyChartWebArgs args, String name) {
        for (Parameter p : args.getParameters()) {
            if (p.getName().equals(name)) {
                return p.getValue();
            }
        }
        return null;
    }

    @Test
    public void changesListShowsServerChangesEmptyListAndError() {
        PatientContext self = signIn();
        // The server holds two changes. The first shows its unread marker and the second does not.
        RecyclerView list = changesList(show(api.createToDoListFragment(self, true)), 2);
        assertEquals("Check your blood pressure twice a day", ((TextView) row(list, 0).findViewById(R.id.wp_todo_change_title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.wp_todo_change_unread).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.wp_todo_change_unread).getVisibility());

        // Replacing P100's changes with an empty array makes a newly built list show the
        // no-changes view, with the loading container hidden.
        todo().getAsJsonObject("P100").add("changes", new JsonArray());
        ComponentActivity empty = show(api.createToDoListFragment(self, true));
        TestSession.idleUntil(() -> empty.findViewById(R.id.wp_no_todo_changes).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.Loading_Container).getVisibility());

        todo().remove("P100");
        ComponentActivity failed = show(api.createToDoListFragment(self, true));
        TestSession.idleUntil(() -> failed.findViewById(R.id.wp_error_view).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(epic.mychart.android.library.R.string.wp_generic_servererror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAnUnreadChangeShowsNativeDetailsAndMarksItRead() {
        ComponentActivity activity = show(api.createToDoListFragment(signIn(), true));
        RecyclerView list = changesList(activity, 2);
        // Without the web-details feature, clicking the first row (CH1001) opens the native
        // details fragment.
        row(list, 0).performClick();
        Fragment details = detailsShown(activity);
        assertTrue(details instanceof ToDoChangeDetailsFragment);
        TextView text = details.getView().findViewById(R.id.wp_todo_change_details_text);
        // The details text is filled asynchronously, so the test waits for it to be non-empty.
        TestSession.idleUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("Dr. Alex Rivera added a task"));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.wp_todo_change_details_due).getVisibility());
        // The host header stays hidden while the details are shown and comes back after back is
        // pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.wp_todo_host_header).getVisibility());
        // The change's read flag in the store turns true once the screen marks it read.
        TestSession.idleUntil(() -> change("CH1001").get("read").getAsBoolean());

        activity.onBackPressed();
        TestSession.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wp_todo_host_header).getVisibility());
        // The row is laid out again on each poll, until its unread marker hides to match the new
        // read state.
        TestSession.idleUntil(() -> row(list, 0).findViewById(R.id.wp_todo_change_unread).getVisibility() == View.GONE);
    }

    @Test
    public void organizationWithWebChangeDetailsOpensTheWebPage() {
        orgFeatures().add("MO_TO_DO_CHANGE_DETAILS");
        ComponentActivity activity = show(api.createToDoListFragment(signIn(), true));
        row(changesList(activity, 2), 0).performClick();
        Fragment details = detailsShown(activity);
        MyChartWebArgs args = ((MyChartWebViewFragment) details).getWebArgs();
        assertEquals("todochangedetails", args.getMode());
        assertEquals("CH1001", parameter(args, "changeId"));
        assertEquals("64001", parameter(args, "changeDAT"));
        TestSession.idleUntil(() -> change("CH1001").get("read").getAsBoolean());
    }

    @Test
    public void acknowledgeRemindAndOpenToDoPages() {
        PatientContext self = signIn();
        // After showToDoItem, CH1003's read flag is set in the store.
        api.showToDoItem(self, context, "CH1003", "64003", false);
        TestSession.idleUntil(() -> change("CH1003").get("read").getAsBoolean());

        // The reminder stores a response on CH1002 whose DurationMins and ResponseAction are the
        // 60 and 2 passed in. CH9999 matches no change, so that call fails with the put-task
        // failure toast.
        api.scheduleToDoReminder(self, context, "CH1002", "64002", 60, 2);
        TestSession.idleUntil(() -> change("CH1002").has("responses"));
        JsonObject response = change("CH1002").getAsJsonArray("responses").get(0).getAsJsonObject();
        assertEquals(60, response.get("DurationMins").getAsInt());
        assertEquals(2, response.get("ResponseAction").getAsInt());
        api.scheduleToDoReminder(self, context, "CH9999", "1", 60, 2);
        String failed = context.getString(R.string.wp_todo_service_puttask_failed);
        TestSession.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // createToDoBundle supplies the web fragment's arguments directly. The space in 'CH 1' is
        // sent as '+', which Uri.getQueryParameter does not turn back into a space. The page also
        // carries isEncrypted=1 and takes the changes title.
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class, ComponentActivity.makeIntent(context,
                MyChartWebViewFragment.class, api.createToDoBundle(self, context, "CH 1", "64001", true))).setup().get();
        WebView webView = page.findViewById(epic.mychart.android.library.R.id.wp_mychart_webview);
        TestSession.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(url.getPath().endsWith("mobile/todochangedetails"));
        assertEquals("CH+1", url.getQueryParameter("changeId"));
        assertEquals("1", url.getQueryParameter("isEncrypted"));
        assertEquals(context.getString(R.string.wp_todo_changes_title), page.getTitle().toString());

        MyChartWebArgs overdue = toDoPage(show(api.createToDoSummaryFragment(self)));
        assertEquals("todo", overdue.getMode());
        assertEquals("1", parameter(overdue, "overdue"));
        MyChartWebArgs task = toDoPage(show(api.createToDoFragment(self, "T42", "66000")));
        assertEquals("T42", parameter(task, "taskId"));
        assertEquals("66000", parameter(task, "instant"));
    }

    /**
     * Waits for the web view to exist, then finds the host fragment by tag and reads the web args
     * of its first child fragment. This relies on the web fragment being child 0.
     */
    private static MyChartWebArgs toDoPage(ComponentActivity activity) {
        TestSession.idleUntil(() -> activity.findViewById(epic.mychart.android.library.R.id.wp_mychart_webview) != null);
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
        return ((MyChartWebViewFragment) host.getChildFragmentManager().getFragments().get(0)).getWebArgs();
    }

    @Test
    public void medicalAdviceLinkOpensComposeToThatProvider() {
        PatientContext self = signIn();
        ComponentActivity activity = show(api.createToDoWebFragment(self, context, "CH1001", "64001"));
        WebView webView = activity.findViewById(epic.mychart.android.library.R.id.wp_mychart_webview);
        // Hands the client a medical-advice URL on the server that carries a provRecip value. A
        // compose activity is started instead of a page load, and it opens medadvice mode with a
        // provider parameter containing that recipient id.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                server.getBaseUrl() + "communication-center/medical-advice?provRecip=SER1001");
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertNotNull(compose);
        MyChartWebViewFragment page = (MyChartWebViewFragment) Robolectric.buildActivity(ComponentActivity.class, compose).setup().get().getShownFragment();
        assertEquals("medadvice", page.getWebArgs().getMode());
        assertTrue(parameter(page.getWebArgs(), "provider").contains("SER1001"));
    }

    @Test
    public void accessFollowsSecurityAndServerFeatures() {
        // The feature is added before sign-in. The signed-in patient passes both checks. Patient 1
        // gets MISSING_SECURITY for the summary and MISSING_SERVER_UPDATE for the full to-do. A
        // null context is NOT_AUTHENTICATED for both.
        orgFeatures().add("MO_TO_DO_CHANGE_DETAILS");
        PatientContext self = signIn();
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkToDoSummaryAccess(self));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkToDoAccess(self));
        assertEquals(ComponentAccessResult.MISSING_SECURITY, api.checkToDoSummaryAccess(patient(1)));
        assertEquals(ComponentAccessResult.MISSING_SERVER_UPDATE, api.checkToDoAccess(patient(1)));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED, api.checkToDoSummaryAccess(null));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED, api.checkToDoAccess(null));

        // Signing out, removing TO_DO (matched by JsonPrimitive equality), and signing in again
        // makes both checks report MISSING_SERVER_UPDATE for the patient who was allowed before.
        AppUtils.signOut(context, false, false);
        orgFeatures().remove(new JsonPrimitive("TO_DO"));
        self = signIn();
        assertEquals(ComponentAccessResult.MISSING_SERVER_UPDATE, api.checkToDoSummaryAccess(self));
        assertEquals(ComponentAccessResult.MISSING_SERVER_UPDATE, api.checkToDoAccess(self));
    }
}
