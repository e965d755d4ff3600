/*
 * Base for one onboarding page: subclasses supply image, title and description, and this class
 * inflates the shared page layout, fills it and wires the navigation control. onCreateView finds
 * the views, lets a subclass add extra views, then runs setup, which reads the arguments before
 * text, theme and image are applied because all three use the user context. The owner injects a
 * navigation listener and component host through setters. Only a first page that is not also last
 * observes the video view model, so only that page can offer a welcome video.
 */
package com.brivitra.patientengagement.homepage.onboarding;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.model.VideoResponseViewModel;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.EmbeddedVideoFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;

public abstract class OnboardingPageFragment extends Fragment implements OnboardingPageCallbacks, Observer<VideoResponse> {
    private static final String ONBOARDING_ARG_CONTEXT = "Onboarding_UserContext";
    private static final String ONBOARDING_ARG_IS_FIRST = "Onboarding_IsFirst";
    private static final String ONBOARDING_ARG_IS_LAST = "Onboarding_IsLast";
    private static final String ONBOARDING_MOBILE_VIDEO_ID = "OnboardingVideoWelcomeMobile";

    // UI elements
    protected FrameLayout upperView;
    protected ImageView circleView;
    protected ImageView imageView;
    protected OnboardingTextContentView textContent;
    protected OnboardingNavigationControlView navigationControl;

    // State objects
    protected OnboardingNavigationListener navigationListener;
    protected UserContext userContext;
    protected IComponentHost componentHost;
    private String videoId = "";
    protected boolean isFirst = false;
    protected boolean isLast = false;


    /**
     * Packs the user context and first/last flags under the private keys that loadArguments reads
     * back; both sides must use the same keys or the page loses its context and position.
     */
    protected static Bundle createArguments(UserContext context, boolean isFirstPage, boolean isLastPage) {
        Bundle arguments = new Bundle();

        arguments.putParcelable(ONBOARDING_ARG_CONTEXT, context);
        arguments.putBoolean(ONBOARDING_ARG_IS_FIRST, isFirstPage);
        arguments.putBoolean(ONBOARDING_ARG_IS_LAST, isLastPage);

        return arguments;
    }

    // region OnboardingPageCallbacks
    @Override
    public void previous() {
        // Ignored until setNavigationListener has been called; nextOrFinish has the same guard.
        if (navigationListener != null) {
            navigationListener.previous();
        }
    }

    @Override
    public void nextOrFinish() {
        if (navigationListener != null) {
            if (isLast) {
                navigationListener.finish();
            } else {
                navigationListener.next();
            }
        }
    }

    @Override
    public void playVideo() {
        if (!StringUtils.isBlank(videoId) && componentHost != null) {
            DialogFragment fragment = EmbeddedVideoFragment.newInstance(videoId);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            componentHost.navigateTo(fragment, NavigationType.ALERT);
            VideoResponseViewModel.logVideoDismiss(ONBOARDING_MOBILE_VIDEO_ID);
            VideoResponseViewModel.logVideoView(ONBOARDING_MOBILE_VIDEO_ID);
        }
    }
    // endregion

    public void loadArguments() {
        // getArguments is null only when the page was built without newInstance; userContext then
        // stays null and both flags stay false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userContext = arguments.getParcelable(ONBOARDING_ARG_CONTEXT);
            isFirst = arguments.getBoolean(ONBOARDING_ARG_IS_FIRST);
            isLast = arguments.getBoolean(ONBOARDING_ARG_IS_LAST);
        }
    }

    /**
     * The listener and host live only in fields, not in the arguments bundle, so the owner must
     * set them after each fragment is created.
     */
    public void setNavigationListener(OnboardingNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setComponentHost(IComponentHost componentHost) {
        this.componentHost = componentHost;
    }

    protected abstract Drawable getImage();

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected void applyImage() {
        imageView.setImageDrawable(getImage());
    }

    protected void applyText() {
        textContent.setContent(getTitle(), getDescription());
    }

    /**
     * loadArguments must run first because applyText, applyTheme and applyImage all read
     * userContext; onCreateView calls this after inflateContent, so subclass views already exist
     * when applyImage runs.
     */
    public void setup(View view) {
        loadArguments();
        applyText();
        applyTheme(view);
        applyImage();
        onSetupComplete();
    }

    public void onSetupComplete() {
        // Default does nothing.
    }

    protected void inflateContent(LayoutInflater layoutInflater) {
        // Default is no-op.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_hmp_onboarding_page, container, false);

        upperView = view.findViewById(R.id.wp_upper_view);
        circleView = view.findViewById(R.id.wp_circle_view);
        imageView = view.findViewById(R.id.wp_image_view);
        textContent = view.findViewById(R.id.wp_onboarding_text_content);
        navigationControl = view.findViewById(R.id.wp_onboarding_navigation_control);

        // Subclass views are added to upperView here, before setup, so overrides of applyImage can
        // fill them.
        inflateContent(inflater);
        setup(view);
        navigationControl.setup(userContext, this);
        // The last-page configuration wins when a page is both first and last. Only a first page
        // that is not last observes the video response, using this fragment as both lifecycle
        // owner and observer.
        if (isLast) {
            navigationControl.configureForLastPage();
        } else if (isFirst) {
            navigationControl.configureForFirstPage();
            ViewModelProviders.of(getActivity()).get(VideoResponseViewModel.class).getVideos(userContext, ONBOARDING_MOBILE_VIDEO_ID).observe(this, this);
        }

        return view;
    }

    @Override
    public void onChanged(VideoResponse videoResponse) {
        if (videoResponse == null) {
            return;
        }
        videoId = videoResponse.getUrl();
        if (!StringUtils.isBlank(videoId)) {
            navigationControl.showVideoButton();
        }
    }

    // Apply the theme colors to the background, circle and text
    protected void applyTheme(View view) {
        // Without an organization or theme the layout keeps its default colors. Otherwise the page
        // body turns white, the upper area takes the branded header color and the circle is drawn
        // at 10% opacity over it.
        if (userContext == null || userContext.getOrganization() == null) {
            return;
        }
        IPETheme theme = userContext.getOrganization().getTheme();
        if (theme != null) {
            // Specify background colors of pages
            view.setBackgroundColor(getResources().getColor(R.color.wp_White));
            upperView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR));
            circleView.setAlpha(0.1f);

            textContent.applyTheme(theme);
        }
    }
}
