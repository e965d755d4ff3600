package com.brivitra.patientengagement.homepage.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivitra.patientengagement.core.component.IComponentFragment;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.homepage.R;

/**
 * Shows the onboarding walkthrough over the home page and removes itself when it is finished.
 * Back goes to the previous page; on the first page it is left to the host.
 */
public class OnboardingOverlayFragment extends Fragment implements IComponentFragment, OnboardingCompletionListener {
    private static final String ARG_USER_CONTEXT = "OnboardingOverlayFragment.userContext";
    private OnboardingView onboardingView;

    /**
     * The user context travels in the arguments, so it survives the fragment being recreated.
     */
    public static OnboardingOverlayFragment newInstance(UserContext userContext) {
        OnboardingOverlayFragment fragment = new OnboardingOverlayFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_USER_CONTEXT, userContext);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be an OnboardingView, or this cast throws.
        onboardingView = (OnboardingView) inflater.inflate(R.layout.wp_hmp_onboarding_view, container, false);
        return onboardingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was not built through newInstance.
        onboardingView.initialize(requireArguments().getParcelable(ARG_USER_CONTEXT), this);
    }

    @Override
    public void onOnboardingFinished(boolean hasProxies) {
        // the pages live in the activity's fragment manager; clearing the adapter removes them
        ((ViewPager) onboardingView.findViewById(R.id.wp_onboarding_pager)).setAdapter(null);
        // commit() runs the removal later, on the main thread, not before this method returns.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public boolean handleBackPressed() {
        // goBack returning false on the first page leaves Back to the host.
        return onboardingView.goBack();
    }

    @Override
    public void refresh() {
        // the walkthrough has nothing to reload
    }
}
