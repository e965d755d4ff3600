/*
 * First screen for enrolling and for turning two-factor sign-in on or off. It fills the shared
 * info layout with texts chosen by workflow and sets the host's title to the same title. It then
 * wires one of the layout's two buttons: Continue for every workflow except OptOut, or a turn-off
 * button that opens a warning. The warning's confirm reaches onRequirementsMet, which drills down
 * to the delivery choice with the user context, trust flag and workflow read back from the
 * arguments. onRequirementsNotMet shows an alert through the host instead.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.AlertUtil;

/**
 * The start of turning two-factor sign-in on (Continue) or off (a warning first), and of enrolling
 * at sign-in.
 */
public class TwoFactorLandingFragment extends Fragment {
    /**
     * Null when the attaching context is not an IComponentHost; then the host's title is not set
     * and both onRequirements methods return at once.
     */
    IComponentHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IComponentHost) {
            host = (IComponentHost) context;
        }
    }

    public static TwoFactorLandingFragment newInstance(UserContext userContext, boolean canTrustDevice, TwoFactorWorkflow twoFactorWorkflow) {
        TwoFactorLandingFragment landingFragment = new TwoFactorLandingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userContext", userContext);
        bundle.putBoolean("canTrustDevice", canTrustDevice);
        bundle.putSerializable("twoFactorWorkflow", twoFactorWorkflow);
        landingFragment.setArguments(bundle);
        return landingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wp_two_factor_info_fragment, container, false);
        // The workflow decides what is shown: OptOut gets the turn-off texts and button; any other
        // value, including Unknown from missing arguments, gets the enroll or turn-on ones.
        boolean optOut = getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut;
        String title = getString(optOut ? R.string.wp_two_factor_landing_title_opt_out : R.string.wp_two_factor_landing_title);

        ((TextView) root.findViewById(R.id.wp_title_text_view)).setText(title);
        ((TextView) root.findViewById(R.id.wp_message_text_view)).setText(optOut ? R.string.wp_two_factor_landing_message_opt_out : R.string.wp_two_factor_landing_message);
        if (host != null) {
            // The title chosen above is shown both in the layout and as the host's title.
            host.setTitle(title);
        }

        // Turning two-factor off goes through the warning; every other workflow through Continue.
        BottomButton continueButton = root.findViewById(R.id.wp_two_factor_primary_button);
        Button turnOffButton = root.findViewById(R.id.wp_two_factor_secondary_button);
        if (optOut) {
            // Each branch hides the button it does not use, so only one button is visible.
            continueButton.setVisibility(View.GONE);
            turnOffButton.setText(R.string.wp_two_factor_landing_turn_off_button);
            turnOffButton.setOnClickListener(new EnrollmentWarningClickListener(this));
        } else {
            turnOffButton.setVisibility(View.GONE);
            continueButton.setText(getString(R.string.wp_two_factor_landing_continue_button));
            continueButton.setOnClickListener(new ContinueClickListener(this));
        }
        return root;
    }

    UserContext getUserContext() {
        // Null when no arguments were set on this fragment.
        return getArguments() == null ? null : getArguments().getParcelable("userContext");
    }

    private TwoFactorWorkflow getTwoFactorWorkflow() {
        // A missing argument, or no arguments at all, maps to Unknown, so callers never get null.
        TwoFactorWorkflow workflow = getArguments() == null ? null : (TwoFactorWorkflow) getArguments().getSerializable("twoFactorWorkflow");
        return workflow == null ? TwoFactorWorkflow.Unknown : workflow;
    }

    /**
     * Goes on to choose where the code is sent.
     */
    void onRequirementsMet() {
        if (host == null) {
            return;
        }

        // The trust flag defaults to false when arguments are missing. The next screen gets the
        // same user context and workflow this one was given.
        boolean canTrustDevice = getArguments() != null && getArguments().getBoolean("canTrustDevice", false);
        host.navigateTo(DeliverySelectionFragment.newInstance(getUserContext(), canTrustDevice, getTwoFactorWorkflow()), NavigationType.DRILLDOWN);
    }

    /**
     * Tells the user that two-factor sign-in cannot be turned on.
     */
    void onRequirementsNotMet() {
        if (host == null) {
            return;
        }

        // Built with the user context and the requirements-not-met title and message. The default
        // positive button gets a null listener. The alert is shown through the host's ALERT
        // navigation, not directly by this fragment.
        AlertUtil.AlertDialogFragment alert = AlertUtil.createAlertDialog(getContext(), getUserContext(),
                getString(R.string.wp_two_factor_requirements_not_met_title), getString(R.string.wp_two_factor_requirements_not_met_message), true);
        alert.setDefaultPositiveButton(getContext(), null);
        host.navigateTo(alert, NavigationType.ALERT);
    }
}
