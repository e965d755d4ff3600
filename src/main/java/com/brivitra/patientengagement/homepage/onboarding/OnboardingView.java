/*
 * Hosts the onboarding flow. initialize stores the user context and completion listener, then
 * builds a pager of pages (welcome, menu, feed and, for users with proxies, a proxies page), a row
 * of page dots and the header. In right-to-left locales the pages are added in reverse and the
 * pager starts on the last index, so welcome still shows first and next moves to a lower index.
 * Pages call next, previous and finish here, and onPageSelected keeps currentPage and the dots in
 * step. finish writes a completion record that hasCompletedOnboarding reads.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtil;
import com.brivitra.patientengagement.homepage.R;

public class OnboardingView extends RelativeLayout
        implements ViewPager.OnPageChangeListener, OnboardingDismissListener, OnboardingNavigationListener {

    // UI elements
    private OnboardingHeaderView headerView;
    private ViewPager viewPager;
    private ViewGroup dotContainer;

    // State objects
    private int currentPage = 0;
    private UserContext userContext;
    private OnboardingPagerAdapter pagerAdapter;
    private OnboardingCompletionListener listener;
    /**
     * Taken from the context in each constructor and handed to every page for video playback; it
     * stays null when the context does not implement IComponentHost, and playVideo then does
     * nothing.
     */
    private IComponentHost componentHost;

    public OnboardingView(Context context) {
        super(context);
        setComponentHost(context);
    }

    public OnboardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setComponentHost(context);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setComponentHost(context);
    }

    /**
     * Moves from currentPage, which only onPageSelected and initViews update, not from the pager's
     * own item. In RTL the order is reversed: with four pages and currentPage 3 (welcome), next
     * selects 2 (menu).
     */
    @Override
    public void next() {
        // If the displayed language is RTL, move backwards
        if (LocaleUtil.isRightToLeft(getContext())) {
            viewPager.setCurrentItem(currentPage - 1);
        } else {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }

    @Override
    public void previous() {
        // If the displayed language is RTL, move forwards
        if (LocaleUtil.isRightToLeft(getContext())) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            viewPager.setCurrentItem(currentPage - 1);
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }

    /**
     * userContext must already be set by initialize because hasProxies is read for the listener; a
     * null listener only skips the report, and the completion record is still written.
     */
    @Override
    public void finish() {
        // Record that the patient shouldn't see the onboarding flow again
        setOnboardingComplete("9.6.4");
        if (listener != null) {
            listener.onOnboardingFinished(userContext.hasProxies());
        }
    }

    // When the back button is pressed, return true if we can go back to a previous page, or false if this is the first page
    public boolean goBack() {
        // The first page is index 0 in LTR but the last index in RTL, so each direction checks its
        // own edge; returning false lets the caller handle back itself.
        if (LocaleUtil.isRightToLeft(getContext())) {
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                return false;
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                return false;
            }
        }
        previous();
        return true;
    }

    /**
     * Clamps and stores currentPage so it never exceeds the last adapter index: with 3 pages, a
     * currentPage of 3 becomes 2. With an empty adapter the result is -1.
     */
    public int getCurrentPosition() {
        if (currentPage >= pagerAdapter.getCount()) {
            currentPage = pagerAdapter.getCount() - 1;
        }
        return currentPage;
    }

    /**
     * Replaces the adapter with freshly created page fragments and reselects currentPage; the dots
     * are left as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setupPager();
        viewPager.setCurrentItem(currentPage);
    }

    // region ViewPager callbacks
    @Override
    public void onPageScrolled(int pageNumber, float positionOffset, int positionOffsetPixels) {
        // Not implemented
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not implemented
    }

    /**
     * Re-selecting the same page does nothing. Otherwise the old dot is emptied and currentPage
     * moves to the new page. Its dot is then filled, the colors and spoken page count are
     * refreshed, and the header is told.
     */
    @Override
    public void onPageSelected(int page) {
        if (page != currentPage) {
            // Reset the previous page indicator
            int currentPosition = getCurrentPosition();
            if (LocaleUtil.isRightToLeft(getContext())) {
                // Dots run opposite to adapter indices in RTL: with 4 pages, adapter index 3 maps
                // to dot 0.
                currentPosition = pagerAdapter.getCount() - 1 - currentPosition;
            }
            ImageView dot = (ImageView) dotContainer.getChildAt(currentPosition);
            if (dot != null) {
                dot.setImageResource(R.drawable.wp_dot_indicator_empty);
            }

            // Mark the current page
            currentPage = page;
            int selectedPosition = getCurrentPosition();
            if (LocaleUtil.isRightToLeft(getContext())) {
                selectedPosition = pagerAdapter.getCount() - 1 - selectedPosition;
            }
            ImageView currentDot = (ImageView) dotContainer.getChildAt(selectedPosition);
            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.wp_dot_indicator_full);
            }
            updateIndicators();
            headerView.onPageChanged();
        }
    }

    /**
     * The content description reports currentPage + 1 of the page count; for example, index 1 of 3
     * passes 2 and 3. Color filters are applied only when the organization has a theme: dark grey
     * on the selected dot and grey on the rest. Without a theme, only the full and empty drawables
     * mark the page.
     */
    private void updateIndicators() {
        dotContainer.setContentDescription(
                getResources().getString(R.string.wp_homepage_accessibility_onboarding_page_control,
                        Integer.toString(currentPage + 1),
                        Integer.toString(pagerAdapter.getCount())));
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }
        IPETheme theme = userContext.getOrganization().getTheme();
        if (theme != null) {
            int brandedColor = Color.DKGRAY;
            int baseColor = Color.GRAY;

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Expects createDots to have added one child per page; the selected dot uses the
                // same RTL mapping as onPageSelected.
                ImageView currentDot = (ImageView) dotContainer.getChildAt(i);

                // If the language is displayed RTL then reverse the order of dot indicators
                if (LocaleUtil.isRightToLeft(getContext())) {
                    if (i == (pagerAdapter.getCount() - 1 - currentPage)) {
                        currentDot.setColorFilter(brandedColor);
                    } else {
                        currentDot.setColorFilter(baseColor);
                    }
                } else {
                    if (i == currentPage) {
                        currentDot.setColorFilter(brandedColor);
                    } else {
                        currentDot.setColorFilter(baseColor);
                    }
                }
            }
        }
    }
    // endregion

    // Initialize the onboarding screen and associated fragments using the specified UserContext
    public void initialize(UserContext userContext, OnboardingCompletionListener listener) {
        // Must be called after the layout's children exist, because initViews looks them up, and
        // before any navigation, which uses the pager and context set here.
        this.userContext = userContext;
        this.listener = listener;
        initViews();
    }

    /**
     * Order matters. The pager must exist before the dots, which size themselves from the adapter
     * count and mark currentPage. The page-change listener is added after the initial RTL jump so
     * that jump does not run onPageSelected.
     */
    private void initViews() {
        headerView = findViewById(R.id.wp_onboarding_header);
        viewPager = findViewById(R.id.wp_onboarding_pager);
        dotContainer = findViewById(R.id.wp_dot_container);

        // Set the background color
        applyTheme();

        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            announceForAccessibility(
                    getResources().getString(R.string.wp_homepage_accessibility_onboarding_announcement));
        }

        // Initialize the pages
        setupPager();
        if (LocaleUtil.isRightToLeft(getContext())) {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            // Set by hand because the listener is not attached yet; in RTL, welcome is the last
            // adapter index.
            currentPage = pagerAdapter.getCount() - 1;
        }
        createDots();
        viewPager.addOnPageChangeListener(this);
        headerView.setVisibility(View.VISIBLE);
        // The header is shown even without a user context but is set up only when one exists.
        if (this.userContext != null) {
            headerView.setup(this.userContext, this);
        }
        //Theme for root view is set in applyTheme()
    }

    // Apply the theme color to the background
    private void applyTheme() {
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }
        IPETheme theme = userContext.getOrganization().getTheme();
        if (theme != null) {
            setBackgroundColor(
                    theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
        }
    }

    /**
     * Builds all four pages on each call, each with this view as navigation listener and the
     * shared component host. The feed page is last when the user has no proxies; the proxies page
     * is created regardless but added only when the user has proxies. For example, LTR without
     * proxies gives welcome, menu, feed, and RTL with proxies gives proxies, feed, menu, welcome.
     * userContext must be non-null here.
     */
    private void setupPager() {
        // The view's context must be an AppCompatActivity; any other context throws
        // ClassCastException here.
        pagerAdapter = new OnboardingPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager());
        OnboardingPageFragment welcome = OnboardingWelcomeFragment.newInstance(this.userContext, true, false);
        welcome.setNavigationListener(this);
        welcome.setComponentHost(componentHost);
        OnboardingPageFragment menu = OnboardingMenuFragment.newInstance(this.userContext, false, false);
        menu.setNavigationListener(this);
        menu.setComponentHost(componentHost);
        OnboardingPageFragment feed = OnboardingFeedFragment.newInstance(this.userContext, false, !this.userContext.hasProxies());
        feed.setNavigationListener(this);
        feed.setComponentHost(componentHost);
        OnboardingPageFragment proxies = OnboardingProxiesFragment.newInstance(this.userContext, false, true);
        proxies.setNavigationListener(this);
        proxies.setComponentHost(componentHost);

        if (LocaleUtil.isRightToLeft(getContext())) {
            if (this.userContext.hasProxies()) {
                pagerAdapter.addPage(proxies);
            }
            pagerAdapter.addPage(feed);
            pagerAdapter.addPage(menu);
            pagerAdapter.addPage(welcome);
        } else {
            pagerAdapter.addPage(welcome);
            pagerAdapter.addPage(menu);
            pagerAdapter.addPage(feed);
            if (this.userContext.hasProxies()) {
                pagerAdapter.addPage(proxies);
            }
        }
        viewPager.setAdapter(pagerAdapter);
    }

    // Set up the page indicator dots at the top of the screen (The UI at top showing which page of the joyride you are on)
    private void createDots() {
        dotContainer.removeAllViews();
        dotContainer.setVisibility(VISIBLE);
        // The cast truncates density before doubling: a density of 2.75 becomes 2, giving 4 pixels
        // of padding on each side.
        int spacePadding =
                (int) getResources().getDisplayMetrics().density * 2;

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ImageView dot = new ImageView(getContext());

            // If the language is displayed RTL then reverse the order of dot indicators
            if (LocaleUtil.isRightToLeft(getContext())) {
                if (i == pagerAdapter.getCount() - 1 - currentPage) {
                    dot.setImageResource(R.drawable.wp_dot_indicator_full);
                } else {
                    dot.setImageResource(R.drawable.wp_dot_indicator_empty);
                }
            } else {
                if (i == currentPage) {
                    dot.setImageResource(R.drawable.wp_dot_indicator_full);
                } else {
                    dot.setImageResource(R.drawable.wp_dot_indicator_empty);
                }
            }
            dot.setPadding(spacePadding, spacePadding, spacePadding, spacePadding);
            dotContainer.addView(dot);
        }
        updateIndicators();
    }

    private void setComponentHost(Context context) {
        if (context instanceof IComponentHost) {
            this.componentHost = (IComponentHost) context;
        }
    }

    /* Save record that the patient has already completed the onboarding flow
     * The stored value is the app version
     */
    private void setOnboardingComplete(String appVersion) {
        // The application context makes the record independent of this view. The preferences file
        // and key use the same constant, and apply commits the edit asynchronously.
        Context context = getContext().getApplicationContext();
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                ONBOARDING_STORAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(ONBOARDING_STORAGE_NAME, appVersion);
        editor.apply();
    }

    private static final String ONBOARDING_STORAGE_NAME = "isOnboardingComplete";

    /* Check the user has already completed the onboarding flow, checks both the patient's context and
     * explicit local record of the patient having completed the onboarding flow.
     */
    public static boolean hasCompletedOnboarding(Context context, UserContext currentUserContext) {
        // Static, so callers can check before building the view; currentUserContext must be
        // non-null. If the organization exists and says to skip, the stored record is never read.
        return currentUserContext.getOrganization() != null && currentUserContext.getOrganization().shouldSkipOnboarding(context) ||
                ((context.getApplicationContext()).getSharedPreferences(ONBOARDING_STORAGE_NAME, Context.MODE_PRIVATE))
                        .getString(ONBOARDING_STORAGE_NAME, "") != "";
    }
}
