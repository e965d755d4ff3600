/*
 * Information screen that reuses the two-factor info layout with a fixed onboarding title and
 * message and hides both of its buttons. newInstance stores the user context and workflow as
 * arguments. The view built here is the same for every workflow.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.session.UserContext;

/**
 * Explains why a code is asked for; back returns to the screen that opened it.
 */
public class TwoFactorOnboardingFragment extends Fragment {

    /**
     * The arguments use the same keys as the other two-factor screens' factory methods.
     */
    public static TwoFactorOnboardingFragment newInstance(UserContext userContext, TwoFactorWorkflow twoFactorWorkflow) {
        TwoFactorOnboardingFragment onboardingFragment = new TwoFactorOnboardingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userContext", userContext);
        bundle.putSerializable("twoFactorWorkflow", twoFactorWorkflow);
        onboardingFragment.setArguments(bundle);
        return onboardingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wp_two_factor_info_fragment, container, false);
        ((TextView) root.findViewById(R.id.wp_title_text_view)).setText(R.string.wp_two_factor_onboarding_title);
        ((TextView) root.findViewById(R.id.wp_message_text_view)).setText(R.string.wp_two_factor_onboarding_message);
        // With both buttons hidden, the screen shows only the title and message.
        root.findViewById(R.id.wp_two_factor_primary_button).setVisibility(View.GONE);
        root.findViewById(R.id.wp_two_factor_secondary_button).setVisibility(View.GONE);
        return root;
    }
}
