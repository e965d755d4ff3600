/*
 * Checks the messages component's web pages and access rules against a stub server, signing in as
 * the demo user within each test. The open helper hosts a fragment's arguments in a fresh
 * component activity, waits for the web view's first load and returns that address, and assertPage
 * matches the path's last segment to a mode and checks query parameters given as name/value pairs.
 * Fragments are checked together with the activity title, expected to read one way before the
 * default custom string cache is cleared and another way after, while reply, draft, compose and
 * provider bundles are checked by their query parameters. Access checks cover the signed-in
 * patient, other patients by index, a null context and a server without the MO_MESSAGES feature.
 */
package com.brivitra.patientengagement.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IMessagesComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private IMessagesComponentAPI api;

    @Before
    public void setUp() {
        server = TestSession.startServer();
        // Looked up before any sign-in; each test signs in itself.
        api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Messages, IMessagesComponentAPI.class);
    }

    @After
    public void tearDown() {
        // Custom strings are cleared after every test so cached texts from one test do not change
        // the titles seen by the next.
        CustomStrings.clearAll();
        TestSession.stop();
    }

    private PatientContext signIn() {
        TestSession.signIn("demo", "demo-password");
        return (PatientContext) ContextProvider.getInstance().getCurrentContext();
    }

    private PatientContext patient(int index) {
        PatientContext self = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        // Builds a context for the patient at the given index under the current user's
        // organization and user, so callers must have signed in first.
        return ContextProvider.getInstance().getPatientContext(self.getOrganization(), self.getUser(), AppUtils.getPatient(index));
    }

    /** The page the web view loads from the server once the fragment is shown in the component host, and its title if given. */
    private Uri open(Bundle arguments, String title) {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(context, MyChartWebViewFragment.class, arguments)).setup().get();
        // The web view is found by id in the hosted fragment's layout.
        WebView webView = activity.findViewById(epic.mychart.android.library.R.id.wp_mychart_webview);
        // The first page load is asynchronous, so the address is read only once the view has
        // loaded one.
        TestSession.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        if (title != null) {
            assertEquals(title, activity.getTitle().toString());
        }
        return Uri.parse(shadowOf(webView).getLastLoadedUrl());
    }

    private static void assertPage(Uri page, String mode, String... parameters) {
        // The address itself is the assertion message, so a failing test shows which page was
        // loaded.
        assertTrue(page.toString(), page.getPath().endsWith("/mobile/" + mode));
        // Parameters come in name/value pairs; an odd count reads past the end and throws, and a
        // null value asserts the parameter is absent.
        for (int i = 0; i < parameters.length; i += 2) {
            assertEquals(parameters[i + 1], page.getQueryParameter(parameters[i]));
        }
    }

    @Test
    public void messagePagesOpenOnTheServersPageForTheirMode() {
        PatientContext self = signIn();
        assertPage(open(api.createMessagesWebFragment(self, context).getArguments(), "Message Center"), "askquestion");
        assertPage(open(api.createSentWebFragment(self, context).getArguments(), "Message Center"), "commcenter");
        CustomStrings.getDefaultCache().clear();
        assertPage(open(api.createDraftsWebFragment(self, context).getArguments(), "Messages"), "medicaladvice");
        assertPage(open(api.createInboxWebFragment(self, context).getArguments(), "Messages"), "customerservice");

        // Expected values such as "ORG+2" are compared with what getQueryParameter returns for the
        // loaded address.
        assertPage(open(api.createReplyBundle(self, "Lab question", "ORG 2"), null), "medicaladvice", "subject", "Lab question", "org", "ORG+2");
        assertPage(open(api.createDraftBundle(self, "A100", "billing"), null), "billingcustsvc", "account", "A100", "context", "billing");
        // Passing true yields isencrypted=1, and the null organization leaves out the org
        // parameter.
        assertPage(open(api.createComposeBundle(self, "topic", "Refill please", true, null), null), "conversation",
                "topic", "Refill+please", "isencrypted", "1", "org", null);
        // The provider's id becomes provRecip and its organization's id becomes org.
        assertPage(open(api.createMessageBundle(self, new Provider()), null), "medicaladvice",
                "provRecip", "SER1001", "isProvEncrypted", "1", "org", "ORG2");
    }

    @Test
    public void accessFollowsSecurityAndServerFeatures() {
        PatientContext self = signIn();
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkMessagesAccess(self));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkComposeAccess(self));
        // Patient 1 may compose but may not view messages, so the two checks differ for the same
        // context.
        assertEquals(ComponentAccessResult.MISSING_SECURITY, api.checkMessagesAccess(patient(1)));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkComposeAccess(patient(1)));
        // Patient 2 may do neither.
        assertEquals(ComponentAccessResult.MISSING_SECURITY, api.checkComposeAccess(patient(2)));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED, api.checkMessagesAccess(null));
        assertEquals(ComponentAccessResult.NOT_AUTHENTICATED, api.checkComposeAccess(null));

        // Signing out first makes the next sign-in read the changed feature list from the server.
        AppUtils.signOut(context, false, false);
        server.getStore().organization("ORG1").getAsJsonArray("features").remove(new JsonPrimitive("MO_MESSAGES"));
        self = signIn();
        // Without MO_MESSAGES only compose reports MISSING_SERVER_UPDATE; viewing messages stays
        // allowed.
        assertEquals(ComponentAccessResult.MISSING_SERVER_UPDATE, api.checkComposeAccess(self));
        assertEquals(ComponentAccessResult.ACCESS_ALLOWED, api.checkMessagesAccess(self));
    }

    /** A provider of another organization the patient's record is linked with. */
    private static class Provider implements IMessagesComponentAPI.IMessageProvider {
        /**
         * This id is the value expected in the provRecip parameter.
         */
        public String getId() { return "SER1001"; }
        public String getPhotoUrl() { return null; }
        public String getPcpType() { return null; }
        public String getName() { return "Dr. Alex Rivera"; }
        public Date getOutOfContactEndDate() { return null; }
        /**
         * ORG2 here is the organization expected in the org parameter of the provider message
         * page.
         */
        public PEOrganizationInfo getOrganization() { return new PEOrganizationInfo("ORG2", "Hillside Clinic", "", 0, true); }
        public boolean isActive() { return true; }
        public boolean isPcp() { return false; }
    }
}
