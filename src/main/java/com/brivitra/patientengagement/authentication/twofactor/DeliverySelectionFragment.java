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
import com.brivitra.patientengagement.authentication.model.DeliveryMethod;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;

/**
 * This fragment allows selection of the {@link DeliveryMethod}. The {@link DeliveryMethod} determines where a user will receive their
 * 2FA code.
 */

public class DeliverySelectionFragment extends Fragment {

    private IComponentHost host;

    private TextView titleView;
    private TextView instructionsView;
    private Button onboardingButton;
    private TextView promptView;
    private BottomButton emailButton;
    private BottomButton smsButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IComponentHost) {
            host = (IComponentHost) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wp_two_factor_delivery_selection_fragment, container, false);

        titleView = root.findViewById(R.id.wp_title_text_view);
        instructionsView = root.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = root.findViewById(R.id.wp_two_factor_onboarding_button);
        promptView = root.findViewById(R.id.wp_prompt_text_view);
        emailButton = root.findViewById(R.id.wp_send_code_email_button);
        smsButton = root.findViewById(R.id.wp_send_code_sms_button);

        applyStrings();
        setUpListeners();
        applyTheme(root);

        // After login the host shows its own chrome, so the in-page title and onboarding link are
        // hidden.
        if (getTwoFactorWorkflow().isPostLoginWorkflow()) {
            titleView.setVisibility(View.GONE);
            onboardingButton.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Post-login hides the title, so accessibility focus goes to the instructions.
        if (getTwoFactorWorkflow().isPostLoginWorkflow()) {
            focusView(instructionsView);
        } else {
            focusView(titleView);
        }
    }

    /**
     * Creates a new instance of {@link DeliverySelectionFragment}.
     *
     * @param userContext      The {@link UserContext}.
     * @param canTrustDevice   Whether the user is able to trust the device.
     * @param twoFactorWorkflow The {@link TwoFactorWorkflow} of the current flow.
     * @return A new instance of {@link DeliverySelectionFragment}
     */
    public static DeliverySelectionFragment newInstance(UserContext userContext, boolean canTrustDevice, TwoFactorWorkflow twoFactorWorkflow) {
        DeliverySelectionFragment deliverySelectionFragment = new DeliverySelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userContext", userContext);
        bundle.putBoolean("canTrustDevice", canTrustDevice);
        bundle.putSerializable("twoFactorWorkflow", twoFactorWorkflow);
        deliverySelectionFragment.setArguments(bundle);
        return deliverySelectionFragment;
    }

    /**
     * Returns whether the user is able to trust the device.
     *
     * @return Whether the user is able to trust the device.
     */
    private boolean isTrustDeviceAllowed() {
        boolean trustDeviceAllowed = false;

        Bundle arguments = getArguments();
        // A missing key means trusting is not allowed, and that value is passed on to code entry.
        if (arguments != null && arguments.containsKey("canTrustDevice")) {
            trustDeviceAllowed = arguments.getBoolean("canTrustDevice", false);
        }

        return trustDeviceAllowed;
    }

    /**
     * Returns the {@link TwoFactorWorkflow} of the current flow.
     *
     * @return The {@link TwoFactorWorkflow} type.
     */
    private TwoFactorWorkflow getTwoFactorWorkflow() {
        // Unknown is the fallback; it is neither post-login nor OptIn/OptOut, so it gets the login
        // instructions.
        TwoFactorWorkflow workflow = TwoFactorWorkflow.Unknown;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("twoFactorWorkflow")) {
            TwoFactorWorkflow workflowFromArguments = (TwoFactorWorkflow) arguments.getSerializable("twoFactorWorkflow");

            if (workflowFromArguments != null) {
                workflow = workflowFromArguments;
            }
        }

        return workflow;
    }

    /**
     * Returns the {@link UserContext}.
     *
     * @return The {@link UserContext} or {@code null}.
     */
    private UserContext getUserContext() {
        UserContext userContext = null;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("userContext")) {
            userContext = arguments.getParcelable("userContext");
        }

        return userContext;
    }

    /**
     * Opens the {@link TwoFactorOnboardingFragment} to the user.
     */
    final void openOnboardingScreen() {
        if (host == null) {
            return;
        }

        TwoFactorOnboardingFragment onboardingFragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), getTwoFactorWorkflow());
        host.navigateTo(onboardingFragment, NavigationType.DRILLDOWN);
    }

    private void applyStrings() {
        titleView.setText(R.string.wp_two_factor_delivery_selection_title);

        if (host != null) {
            host.setTitle(getString(R.string.wp_two_factor_delivery_selection_title));
        }

        // OptIn and OptOut share the opt-in instructions; every other workflow gets the login
        // text.
        if (getTwoFactorWorkflow() == TwoFactorWorkflow.OptIn || getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut) {
            instructionsView.setText(R.string.wp_two_factor_delivery_selection_instructions_opt_in);
        } else {
            instructionsView.setText(R.string.wp_two_factor_delivery_selection_instructions_login);
        }

        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);
        promptView.setText(R.string.wp_two_factor_delivery_selection_prompt);

        String sendCodeEmailText = getString(R.string.wp_two_factor_send_code_email_button);
        emailButton.setText(sendCodeEmailText);

        String sendCodeSmsText = getString(R.string.wp_two_factor_send_code_sms_button);
        smsButton.setText(sendCodeSmsText);
    }

    private void setUpListeners() {
        onboardingButton.setOnClickListener(new OnboardingClickListener(this));
        emailButton.setOnClickListener(new EmailClickListener(this));
        smsButton.setOnClickListener(new SmsClickListener(this));
    }

    /**
     * Focuses on a view after a 500 ms delay so it is properly read by accessibility services.
     */
    private void focusView(final View view) {
        if (getView() == null) {
            return;
        }

        getView().postDelayed(new FocusRunnable(this, view), 500);
    }

    /**
     * Creates and opens a new instance of {@link CodeEntryFragment} to advance the flow.
     *
     * @param deliveryMethod The {@link DeliveryMethod} the user selected.
     */
    void openCodeEntryScreen(DeliveryMethod deliveryMethod) {
        // Without a host there is nowhere to navigate, so the tap does nothing.
        if (host == null) {
            return;
        }

        // Drill-down keeps this screen on the back stack so the user can go back and pick another
        // method.
        CodeEntryFragment codeEntryFragment = CodeEntryFragment.newInstance(getUserContext(), deliveryMethod, isTrustDeviceAllowed(), getTwoFactorWorkflow());
        host.navigateTo(codeEntryFragment, NavigationType.DRILLDOWN);
    }

    /**
     * Applies the branded theme from the {@link UserContext}.
     *
     * @param root The root view to apply the background color to if required
     */
    private void applyTheme(View root) {
        // With no organization or theme the layout's default colors stay in place.
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();

        if (theme == null) {
            return;
        }

        onboardingButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));

        // Only post-login screens use the branded background color.
        if (getTwoFactorWorkflow().isPostLoginWorkflow()) {
            root.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }
}
