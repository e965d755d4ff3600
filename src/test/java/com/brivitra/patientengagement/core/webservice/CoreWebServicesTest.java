/*
 * Integration tests for the core web service layer against a local stub server. They cover a
 * provider photo fetch, the URL and session headers each request is built with, the extensible
 * link for a patient and for an encounter, and how-to video lookup and logging. Each test starts
 * the server and signs in. The run helper attaches completion and error listeners, runs the
 * service and idles until one of them fires. Assertions then read the typed response, the failure,
 * the recorded requests or the server's JSON store.
 */
package com.brivitra.patientengagement.core.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.core.images.GeneratedBlobImageWebServiceAPI;
import com.brivitra.patientengagement.core.images.ProviderBlobPhotoResponse;
import com.brivitra.patientengagement.core.inlineeducation.GeneratedInlineEducationWebServiceAPI;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.model.VideoResponseViewModel;
import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEEncounter;
import com.brivitra.patientengagement.core.session.IPEPatient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import epic.mychart.android.library.testsupport.TestSession;
import epic.mychart.android.library.utilities.AppUtils;
import epic.mychart.android.library.utilities.TokenStore;
import stubserver.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoreWebServicesTest {
    private StubServer server;
    private PatientContext patientContext;

    /**
     * Sign-in runs before the patient context is read, so that the context belongs to the
     * signed-in session.
     */
    @Before
    public void setUp() {
        server = TestSession.startServer();
        TestSession.signIn("demo", "demo-password");
        patientContext = AppUtils.getPatientContext();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    /**
     * Slot 0 receives the response and slot 1 the error; callers index the array and cast. A test
     * that expects success but gets an error therefore fails on a null or a bad cast. Both
     * listeners are attached before run is called, so completion cannot happen unobserved.
     */
    private <T> Object[] run(IWebService<T> service) {
        final Object[] outcome = new Object[2];
        service.setOnCompleteListener(response -> outcome[0] = response);
        service.setOnErrorListener(error -> outcome[1] = error);
        service.run();
        TestSession.idleUntil(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    @Test
    public void providerPhotoByItsSerId() {
        // The stub server answers SER1001 with a photo that decodes to a bitmap 2 pixels wide.
        Object[] found = run(GeneratedBlobImageWebServiceAPI.getInstance().fetchProviderBlobPhoto(patientContext, "SER1001", "ORG1", false, false));
        Bitmap photo = ((ProviderBlobPhotoResponse) found[0]).getPhoto();
        assertEquals(2, photo.getWidth());

        // An unknown provider id ends up in the error slot as a failure carrying HTTP status 404.
        Object[] unknown = run(GeneratedBlobImageWebServiceAPI.getInstance().fetchProviderBlobPhoto(patientContext, "SER9", "ORG1", false, false));
        assertEquals(404, ((WebServiceFailedException) unknown[1]).getStatusCode());
    }

    @Test
    public void requestsGoToTheNarrowestUrlWithTheSessionHeaders() {
        // For the signed-in patient the path carries patient index 0. Every request also carries
        // the session token after a fixed scheme prefix, the website name and the user's device id
        // as headers.
        run(GeneratedBlobImageWebServiceAPI.getInstance().fetchProviderBlobPhoto(patientContext, "SER1001", "ORG1", false, false));
        Request photo = last();
        assertEquals("api_2016/0/Shared/GetProviderBlobPhoto", photo.path());
        assertEquals("MyChart " + TokenStore.getToken(), photo.header("Authorization"));
        assertEquals("MyChart", photo.header("X-Epic-WebsiteName"));
        assertEquals(patientContext.getUser().getDeviceId(), photo.header("X-Epic-DeviceID"));

        // A patient whose own web service URL is null leaves the {PatientIndex} placeholder
        // unfilled in the path. The link that comes back names the organization as its source.
        IPEPatient unindexed = new TestPatient(null);
        PatientContext userUrl = ContextProvider.getInstance().getPatientContext(patientContext.getOrganization(), patientContext.getUser(), unindexed);
        Object[] link = run(GeneratedInlineEducationWebServiceAPI.getInstance().fetchExtensibleLink(userUrl));
        assertEquals("api_2016/{PatientIndex}/Extensibility/GetExtensibleLink", last().path());
        assertTrue(((WebUrl) link[0]).getUrl().contains("source=organization"));

        // An encounter with its own URL sends the request under that URL's path, with patient
        // index 0 filled in.
        IPEEncounter encounter = new TestEncounter(server.getBaseUrl() + "encounter/api");
        List<EncounterContext> encounters = ContextProvider.getInstance().getEncounterContexts(patientContext.getOrganization(), patientContext.getUser(), patientContext.getPatient(), Collections.singletonList(encounter));
        run(GeneratedInlineEducationWebServiceAPI.getInstance().fetchExtensibleLinkForEncounter(encounters.get(0)));
        assertEquals("encounter/api_2016/0/Extensibility/GetExtensibleLink", last().path());
    }

    @Test
    public void extensibleLinkForPatientAndEncounter() {
        // The stub returns a link for patient P100 that passes both the validity check and the
        // allowed-host check.
        WebUrl patientLink = (WebUrl) run(GeneratedInlineEducationWebServiceAPI.getInstance().fetchExtensibleLink(patientContext))[0];
        assertTrue(patientLink.getUrl().contains("patient=P100"));
        assertTrue(patientLink.isValid());
        assertTrue(patientLink.isHostAllowed());

        // An encounter whose URL is null yields exactly the same link as the patient it belongs
        // to.
        EncounterContext encounterContext = ContextProvider.getInstance().getEncounterContexts(patientContext.getOrganization(),
                patientContext.getUser(), patientContext.getPatient(), Collections.singletonList(new TestEncounter(null))).get(0);
        WebUrl encounterLink = (WebUrl) run(GeneratedInlineEducationWebServiceAPI.getInstance().fetchExtensibleLinkForEncounter(encounterContext))[0];
        assertEquals(patientLink.getUrl(), encounterLink.getUrl());
    }

    @Test
    public void howToVideosAndTheirLogging() {
        // The video lookup posts its result asynchronously, so the test idles until the LiveData
        // holds a value.
        LiveData<VideoResponse> video = new VideoResponseViewModel().getVideos(patientContext, "VID-MESSAGES");
        TestSession.idleUntil(() -> video.getValue() != null);
        assertEquals("Messaging your care team", video.getValue().getName());
        assertTrue(video.getValue().isCollapsed());

        final boolean[] posted = new boolean[1];
        // For an unknown video id the posted value is null, and getValue alone cannot tell that
        // apart from nothing posted yet. An observer therefore flags the post.
        LiveData<VideoResponse> missing = new VideoResponseViewModel().getVideos(patientContext, "VID-NONE");
        missing.observeForever(value -> posted[0] = true);
        TestSession.idleUntil(() -> posted[0]);
        assertNull(missing.getValue());

        // Logging gives no callback, so the test polls the server store under its lock. It waits
        // until user U1's entry for the video has both a views count and a dismissals count, then
        // checks that exactly one view was recorded.
        VideoResponseViewModel.logVideoView("VID-TODO");
        VideoResponseViewModel.logVideoDismiss("VID-TODO");
        TestSession.idleUntil(() -> server.getStore().locked(() -> {
            JsonObject events = server.getStore().root().getAsJsonObject("videoEvents");
            JsonObject logged = events.has("U1") ? events.getAsJsonObject("U1").getAsJsonObject("VID-TODO") : null;
            return logged != null && logged.has("views") && logged.has("dismissals");
        }));
        assertEquals(1, server.getStore().root().getAsJsonObject("videoEvents").getAsJsonObject("U1").getAsJsonObject("VID-TODO").get("views").getAsInt());
    }

    /**
     * Returns the most recent request the stub server received; List.get throws if none has been
     * recorded.
     */
    private Request last() {
        List<Request> requests = server.getRequests();
        return requests.get(requests.size() - 1);
    }

    /**
     * Encounter with fixed id E1 of type CSN that returns the URL given to it, possibly null, for
     * every URL type.
     */
    private static final class TestEncounter implements IPEEncounter {
        private final String url;

        TestEncounter(String url) {
            this.url = url;
        }

        @Override
        public String getId() {
            return "E1";
        }

        @Override
        public String getIdType() {
            return "CSN";
        }

        @Override
        public String getWebServiceUrl(UrlType targetType) {
            return url;
        }
    }

    /**
     * Patient whose only variable part is the web service URL, returned for every URL type; every
     * other member returns a constant or null, and it holds no security points.
     */
    private static final class TestPatient implements IPEPatient {
        private final String url;

        TestPatient(String url) {
            this.url = url;
        }

        @Override
        public String getWebServiceUrl(UrlType targetType) {
            return url;
        }

        @Override
        public boolean hasSecurityPoint(String securityPoint) {
            return false;
        }

        @Override
        public String getMyChartNowActivity() {
            return null;
        }

        @Override
        public String getIdentifier() {
            return "X";
        }

        @Override
        public String getFullName() {
            return "X";
        }

        @Override
        public Bitmap getPhoto(Context context, boolean getAvatarIfNull) {
            return null;
        }

        @Override
        public String getNickname(Context context, boolean atWork) {
            return "X";
        }

        @Override
        public int getColor(Context context) {
            return 0;
        }

        @Override
        public int getTextColor(Context context) {
            return 0;
        }
    }
}
