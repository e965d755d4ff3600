/*
 * A Robolectric test that sign-in makes the organization's custom strings from the stub server
 * available, with @token@ placeholders filled in from a map and the app's own text used where the
 * server sends nothing. A token-bearing string is added to the stored organization before sign-in,
 * then lookups go through both CustomStrings and the organization object held in the current
 * context.
 */
package epic.mychart.android.library.general;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.IPEOrganization.OrganizationCustomString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.CustomStrings.StringType;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

import java.util.Collections;

/**
 * The organization's custom strings from the server, with tokens filled in, else the app's own text.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomStringsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops the session started in the test, leaving the next test signed out.
        TestSession.stop();
    }

    @Test
    public void serverStringsReplaceTheDefaultsAndTakeTokens() {
        StubServer server = TestSession.startServer();
        // A block lambda passed to locked must return a value, hence the explicit return null.
        server.getStore().locked(() -> {
            server.getStore().organization("ORG1").getAsJsonObject("strings").addProperty("RxRefillDueAlertPatientSingle", "@name@, @name@'s refill is due");
            return null;
        });
        TestSession.signIn("demo", "demo-password");

        // "Lab Results" comes from the organization's strings and replaces the app's default
        // title.
        assertEquals("Lab Results", CustomStrings.lookupString(context, StringType.TestResultsTitle));
        assertEquals("Message Center", ContextProvider.getInstance().getCurrentContext().getOrganization()
                .getCustomString(context, OrganizationCustomString.Messages));
        // Every occurrence of the token is filled: "@name@, @name@'s refill is due" with name Ann
        // gives "Ann, Ann's refill is due".
        assertEquals("Ann, Ann's refill is due", CustomStrings.resolveString(context, StringType.RxRefillDueAlertPatientSingle,
                Collections.singletonMap("name", "Ann")));
        // nothing from the server: the app's own text, or nothing at all
        assertEquals(context.getString(R.string.wp_appointments_title), CustomStrings.lookupString(context, StringType.AppointmentsTitle));
        // With no server string, this type resolves to an empty string rather than to an app
        // resource.
        assertEquals("", CustomStrings.resolveString(context, StringType.ECheckInCompleteDetails, Collections.emptyMap()));
    }
}
