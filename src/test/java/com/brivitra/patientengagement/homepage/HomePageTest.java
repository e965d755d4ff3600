/*
 * Drives the home page component end to end against a stub server: each test starts a server,
 * signs in as the demo user through the login screen and follows the activity that sign-in starts.
 * The tests check the feed rows and their refresh after a message is added to the server's store,
 * the address of the home web page, a progress row inflated with no session, the onboarding
 * overlay's paging in both layout directions and its showing only until it is finished or skipped,
 * the page's dependence on the HOME_PAGE feature, and a how-to video button that appears only when
 * the server lists the video. Helpers locate the onboarding pager's current page, its title and
 * its visible controls by text. Server data is changed inside the store's locked block, and some
 * tests stop and restart the server to sign in a second time.
 */
package com.brivitra.patientengagement.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI.HomepageOverlayType;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.EmbeddedVideoFragment;
import com.brivitra.patientengagement.homepage.itemfeed.views.ToDoSummaryProgressView;
import com.brivitra.patientengagement.homepage.onboarding.OnboardingOverlayFragment;
import com.brivitra.patientengagement.core.model.VideoResponseViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.components.HomeFragment;
import epic.mychart.android.library.prelogin.LoginActivity;
import epic.mychart.android.library.testsupport.TestSession;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps products such as 400 * DAY
     * (34,560,000,000) from overflowing int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Looked up when JUnit creates the test instance, which it does once per test method.
     */
    private final IHomePageComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
    private StubServer server;

    /**
     * Read fresh on each call so it reflects whichever sign-in is current, including after a
     * restart.
     */
    private static UserContext userContext() {
        return ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class).getUserContext();
    }

    @Before
    public void setUp() {
        // Kept so tests can edit the store and inspect requests; tests that restart the session
        // reassign it.
        server = TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stop();
    }

    /** Signs in from the launcher and opens the home screen that the sign-in starts. */
    private static ComponentActivity openHome() {
        LoginActivity login = TestSession.signIn("demo", "demo-password");
        // Sign-in starts the next activity asynchronously; peekNextStartedActivity waits without
        // consuming the intent that getNextStartedActivity then takes.
        TestSession.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The started intent is replayed into a ComponentActivity taken through create, start and
        // resume by setup.
        return Robolectric.buildActivity(ComponentActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private ComponentActivity signInToHome() {
        ComponentActivity home = openHome();
        ViewGroup feed = home.findViewById(R.id.wp_hmp_feed_list);
        // The feed loads asynchronously; callers that need rows use this helper, while openHome
        // alone suits a home page that never fills.
        TestSession.idleUntil(() -> feed.getChildCount() > 0);
        return home;
    }

    /**
     * Assumes the id names a TextView; any other view type throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFeedShowsMessagesVisitsAndToDoProgressAndRefreshes() throws Exception {
        ComponentActivity home = signInToHome();
        // ActionBarContainer exposes no getter for its background, so the private mBackground
        // field is read by reflection and expected to hold a ColorDrawable.
        Field barBackground = ActionBarContainer.class.getDeclaredField("mBackground");
        barBackground.setAccessible(true);
        assertEquals(0xFF1F5C99, ((ColorDrawable) barBackground.get(home.findViewById(R.id.action_bar_container))).getColor());
        ViewGroup feed = home.findViewById(R.id.wp_hmp_feed_list);
        // Five rows in this order: a provider message, a message from a person, a visit five days
        // ahead, one 400 days ahead, and the to-do summary.
        assertEquals(5, feed.getChildCount());

        View provider = feed.getChildAt(0);
        assertEquals("Dr. Alex Rivera", text(provider, R.id.wp_person_name));
        assertEquals("Your cholesterol results look good. Keep up the walks!", text(provider, R.id.wp_message_preview));
        assertEquals(View.VISIBLE, provider.findViewById(R.id.wp_date_sent).getVisibility());
        // Child 1 of the provider photo container is the image view; it turns visible and gets a
        // drawable only once the photo has loaded.
        ImageView providerPhoto = (ImageView) ((ViewGroup) provider.findViewById(R.id.wp_provider_photo)).getChildAt(1);
        TestSession.idleUntil(() -> providerPhoto.getVisibility() == View.VISIBLE && providerPhoto.getDrawable() != null);
        View person = feed.getChildAt(1);
        assertEquals("Sam Demo", text(person, R.id.wp_person_name));
        assertEquals(View.VISIBLE, person.findViewById(R.id.wp_person_photo).getVisibility());
        // INVISIBLE rather than GONE, so the provider photo slot keeps its space while the
        // person's photo shows.
        assertEquals(View.INVISIBLE, person.findViewById(R.id.wp_provider_photo).getVisibility());
        TextView noPreview = person.findViewById(R.id.wp_message_preview);
        assertEquals("No preview available", noPreview.getText().toString());
        // A message with no preview shows this placeholder in italics.
        assertEquals(Typeface.ITALIC, noPreview.getTypeface().getStyle());

        // soon: weekday / day / month (month first in en-US: month / day / weekday); a year away: the year
        Date soon = new Date(System.currentTimeMillis() + 5 * DAY);
        // Expected texts are formatted from the test's own clock with Locale.US, matching the
        // en-US layout of these date boxes.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(soon), text(feed.getChildAt(2), R.id.wp_top_entry));
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(soon), text(feed.getChildAt(2), R.id.wp_bottom_entry));
        Date stale = new Date(System.currentTimeMillis() + 400 * DAY);
        assertEquals(new SimpleDateFormat("d", Locale.US).format(stale), text(feed.getChildAt(3), R.id.wp_middle_entry));
        assertEquals(new SimpleDateFormat("yyyy", Locale.US).format(stale), text(feed.getChildAt(3), R.id.wp_bottom_entry));

        View toDo = feed.getChildAt(4);
        assertEquals("Completed", text(toDo, R.id.wp_top_heading));
        // The to-do row shows its progress as a whole percentage.
        assertEquals("33%", text(toDo, R.id.wp_middle_percentage));
        assertEquals(View.VISIBLE, toDo.findViewById(R.id.wp_todo_progress_progress_bar).getVisibility());

        // "Read" opens the message's page through the deep-link component
        ((ViewGroup) provider.findViewById(R.id.wp_hmp_feed_actions)).getChildAt(0).performClick();
        // The Read action starts a new activity; building that intent with create alone is enough
        // to reach its shown web fragment and arguments.
        Intent opened = shadowOf(home).getNextStartedActivity();
        MyChartWebViewFragment page = (MyChartWebViewFragment) Robolectric.buildActivity(ComponentActivity.class, opened).create().get().getShownFragment();
        assertEquals("conversation", page.getWebArgs().getMode());
        // The first parameter carries the id of the message whose row was tapped.
        assertEquals("MSG1", page.getWebArgs().getParameters().get(0).getValue());

        JsonObject message = new JsonObject();
        message.addProperty("id", "MSG9");
        message.addProperty("patientId", "P100");
        message.addProperty("fromProvider", "SER1002");
        message.addProperty("preview", "Your referral was approved.");
        // The sent time is now, formatted without a zone, so this newest message is expected to
        // sort to the top of the feed.
        message.addProperty("sent", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        // locked takes a value-returning block, hence the null return after the add.
        server.getStore().locked(() -> {
            server.getStore().array("messages").add(message);
            return null;
        });
        api.refreshHome(app);
        // Refreshing reloads the feed from the server, so the count goes from five to six once the
        // new message arrives.
        TestSession.idleUntil(() -> feed.getChildCount() == 6);
        assertEquals("Your referral was approved.", text(feed.getChildAt(0), R.id.wp_message_preview));

        // the server's home page, at the address getHomeUrl gives
        PatientContext patient = (PatientContext) ContextProvider.getInstance().getCurrentContext();
        MyChartWebViewFragment web = api.createHomeWebFragment(userContext(), patient, app);
        // Only the fragment's arguments are reused: they are hosted in a fresh activity so the
        // fragment goes through a real lifecycle and loads its page.
        ComponentActivity webHost = Robolectric.buildActivity(ComponentActivity.class,
                ComponentActivity.makeIntent(app, MyChartWebViewFragment.class, web.getArguments())).setup().get();
        WebView webView = ((MyChartWebViewFragment) webHost.getShownFragment()).getWebView();
        TestSession.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The loaded address must be getHomeUrl's address followed by a token query.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(api.getHomeUrl(patient, app) + "?token="));
    }

    @Test
    public void toDoProgressTextIsVisibleWithoutATheme() {
        // With no session there is no organization theme, which is the case this test covers.
        ContextProvider.getInstance().clearSession();
        View row = LayoutInflater.from(app).inflate(com.brivitra.patientengagement.homepage.R.layout.wp_hmp_feed_todo, null);
        ((ToDoSummaryProgressView) row.findViewById(R.id.wp_hmp_feed_todo_progress)).setProgress(3, 4);
        // setProgress(3, 4) gives 3 / 4 = 75%.
        assertEquals("75%", text(row, R.id.wp_middle_percentage));
        // A zero alpha would mean fully transparent text, invisible even though the percentage is
        // set.
        assertNotEquals(0, Color.alpha(((TextView) row.findViewById(R.id.wp_middle_percentage)).getCurrentTextColor()));
    }

    private ComponentActivity showOverlay(HomepageOverlayType type) {
        // The fragment is only a source of its class and arguments; the activity below creates its
        // own instance.
        Fragment overlay = api.createOverlayFragment(userContext(), type, null);
        return Robolectric.buildActivity(ComponentActivity.class, ComponentActivity.makeIntent(app, overlay.getClass(), overlay.getArguments())).setup().get();
    }

    private static View page(ComponentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.wp_onboarding_pager);
        // The current page is the adapter's item at the pager's current position, read through
        // that fragment's view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The page's visible control showing the text. */
    private static View control(ComponentActivity activity, String text) {
        // Returns the first visible view whose text matches, or null; a matching view that is
        // hidden counts as absent, which is how the missing Back control on the first page is
        // checked.
        ArrayList<View> found = new ArrayList<>();
        page(activity).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    private static String title(ComponentActivity activity) {
        // The page title is the first child of the page's text content group.
        return ((TextView) ((ViewGroup) page(activity).findViewById(R.id.wp_onboarding_text_content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void onboardingWalksThroughItsPagesOnceOnFirstSignIn() {
        ComponentActivity onboarding = signInToHome();
        // On a first sign-in the onboarding overlay replaces the home fragment once the feed has
        // loaded.
        TestSession.idleUntil(() -> onboarding.getShownFragment() instanceof OnboardingOverlayFragment);
        ViewGroup dots = onboarding.findViewById(R.id.wp_dot_container);
        assertEquals(4, dots.getChildCount()); // the demo user has a proxy: welcome, menu, feed, proxies
        assertEquals("Page 1 of 4", dots.getContentDescription().toString());
        assertEquals("Welcome", title(onboarding));
        // The first page has no visible Back control.
        assertNull(control(onboarding, "Back"));
        control(onboarding, "Next").performClick();
        assertEquals("The Menu", title(onboarding));
        assertEquals("Page 2 of 4", dots.getContentDescription().toString());
        control(onboarding, "Back").performClick();
        assertEquals("Welcome", title(onboarding));
        control(onboarding, "Next").performClick();
        control(onboarding, "Next").performClick();
        assertEquals("Your Feed", title(onboarding));
        // The system back action steps one page back instead of closing the overlay.
        onboarding.onBackPressed();
        assertEquals("The Menu", title(onboarding));
        control(onboarding, "Next").performClick();
        control(onboarding, "Next").performClick();
        assertEquals("Switch Patients", title(onboarding));
        // Done finishes onboarding and brings back the home fragment.
        control(onboarding, "Done").performClick();
        TestSession.idleUntil(() -> onboarding.getShownFragment() instanceof HomeFragment);
        // After Done, the default logic no longer returns an overlay.
        assertNull(api.createOverlayFragment(userContext(), HomepageOverlayType.USE_DEFAULT_LOGIC, null));
        // a context without an organization falls back to the stored record
        assertNull(api.createOverlayFragment(ContextProvider.getInstance().getContext(null, userContext().getUser()),
                HomepageOverlayType.USE_DEFAULT_LOGIC, null));

        // A restarted server and a second sign-in still show no onboarding, so completion survives
        // the restart.
        TestSession.stop();
        server = TestSession.startServer();
        ComponentActivity later = signInToHome();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper gives any overlay a chance to appear before asserting the home
        // fragment is still shown.
        assertTrue(later.getShownFragment() instanceof HomeFragment);
        // Asking for ONBOARDING_SCREEN explicitly still returns a fragment after completion.
        assertNotNull(api.createOverlayFragment(userContext(), HomepageOverlayType.ONBOARDING_SCREEN, null));
    }

    @Test
    public void homeNeedsTheHomePageFeatureAndLoadsWithoutBranding() {
        // The removal's result is the block's return value, so no explicit return is needed here.
        server.getStore().locked(() -> server.getStore().organization("ORG1").remove("branding"));
        // Without branding the feed still loads all five rows.
        assertEquals(5, ((ViewGroup) signInToHome().findViewById(R.id.wp_hmp_feed_list)).getChildCount());

        TestSession.stop();
        server = TestSession.startServer();
        server.getStore().locked(() -> server.getStore().organization("ORG1").getAsJsonArray("features").remove(new JsonPrimitive("HOME_PAGE")));
        // openHome is used instead of signInToHome because without the feature the feed never gets
        // rows and waiting for them would not end.
        ComponentActivity home = openHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getShownFragment() instanceof HomeFragment);
        // The home fragment is still shown, but its root view has no children.
        assertEquals(0, ((ViewGroup) home.getShownFragment().getView()).getChildCount());
    }

    @Test
    public void onboardingRightToLeftRunsBackwardsAndSkipEndsIt() {
        signInToHome();
        // Adding the Arabic qualifier switches the app to a right-to-left layout.
        RuntimeEnvironment.setQualifiers("+ar");
        ComponentActivity onboarding = showOverlay(HomepageOverlayType.ONBOARDING_SCREEN);
        ViewPager pager = onboarding.findViewById(R.id.wp_onboarding_pager);
        // With four pages running backwards, the first page, Welcome, sits at the last index, 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Welcome", title(onboarding));
        control(onboarding, "Next").performClick();
        // Next moves toward index 0 in right-to-left order, so the index drops from 3 to 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("The Menu", title(onboarding));
        control(onboarding, "Back").performClick();
        // Back on the first page closes the host activity rather than paging.
        onboarding.onBackPressed(); // first page: the host closes
        assertTrue(onboarding.isFinishing());

        // Onboarding was never finished in this test, so the default logic still returns an
        // overlay; showOverlay would fail on a null fragment.
        ComponentActivity again = showOverlay(HomepageOverlayType.USE_DEFAULT_LOGIC);
        ArrayList<View> skip = new ArrayList<>();
        again.findViewById(R.id.wp_onboarding_header).findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        // The Skip control is looked up in the header, not on the current page.
        skip.get(0).performClick();
        TestSession.idleUntil(() -> again.getShownFragment() == null);
        // Skipping counts as finishing, so the default logic now returns no overlay.
        assertNull(api.createOverlayFragment(userContext(), HomepageOverlayType.USE_DEFAULT_LOGIC, null));
    }

    @Test
    public void howToVideoButtonShowsWhenTheServerHasTheVideoAndOpensIt() {
        signInToHome();
        JsonArray videos = server.getStore().array("videos");
        // The removed object is kept so the same entry can be added back later in the test.
        JsonObject video = server.getStore().find("videos", "id", "OnboardingVideoWelcomeMobile");
        server.getStore().locked(() -> videos.remove(video));
        ComponentActivity without = showOverlay(HomepageOverlayType.ONBOARDING_SCREEN);
        boolean[] answered = {false};
        // A button that never appears cannot be waited for, so the test asks for the video through
        // the activity's own view model and waits until that answer arrives.
        ViewModelProviders.of(without).get(VideoResponseViewModel.class).getVideos(userContext(), "OnboardingVideoWelcomeMobile")
                .observeForever(response -> answered[0] = true);
        TestSession.idleUntil(() -> answered[0]);
        // After the server has answered without the video, the button must still be missing.
        assertNull(control(without, "Watch how-to video"));

        server.getStore().locked(() -> {
            videos.add(video);
            return null;
        });
        // A fresh overlay is opened so it fetches the video list again, now including the video.
        ComponentActivity with = showOverlay(HomepageOverlayType.ONBOARDING_SCREEN);
        TestSession.idleUntil(() -> control(with, "Watch how-to video") != null);
        control(with, "Watch how-to video").performClick();
        TestSession.idleUntil(() -> with.getSupportFragmentManager().findFragmentByTag(EmbeddedVideoFragment.class.getName()) != null);
        WebView player = (WebView) with.getSupportFragmentManager().findFragmentByTag(EmbeddedVideoFragment.class.getName()).getView();
        // The player loads the server's play address with the video id as the query.
        assertEquals(server.getBaseUrl() + "Video/Play?id=OnboardingVideoWelcomeMobile", shadowOf(player).getLastLoadedUrl());
        // Playing also logs a view with the server, found in its recorded requests.
        TestSession.idleUntil(() -> server.getRequests().stream().anyMatch(r -> r.path().endsWith("Video/LogVideoView")));
    }
}
