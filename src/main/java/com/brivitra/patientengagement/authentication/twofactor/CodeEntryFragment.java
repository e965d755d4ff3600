/*
 * Collects and checks a two-factor code. `newInstance` stores the user context, delivery method,
 * trust-device flag and workflow in the arguments bundle, and every later decision reads them back
 * from there. On a fresh creation, `onStart` asks `TwoFactorService` to send a code for most
 * workflows. `submitCode` validates the typed code against the enrollment or login endpoint,
 * chosen by workflow. On success the success animation plays, and then the flow either moves to
 * the intro screen or reports to the completion listener. On failure the input resets and an error
 * toast or alert is shown.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.TwoFactorService;
import com.brivitra.patientengagement.authentication.interfaces.TwoFactorCompletionListener;
import com.brivitra.patientengagement.authentication.model.AuthErrorType;
import com.brivitra.patientengagement.authentication.model.DeliveryMethod;
import com.brivitra.patientengagement.authentication.model.SendCodeResult;
import com.brivitra.patientengagement.authentication.model.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.webservice.CodeValidationRequest;
import com.brivitra.patientengagement.authentication.webservice.CodeValidationResponse;
import com.brivitra.patientengagement.authentication.webservice.SendCodeResponse;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.IPEUser;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.ui.GifView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.AlertUtil;
import com.brivitra.patientengagement.core.utilities.DeviceUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtil;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

/**
 * This fragment allows the user to input their authentication code.
 */

public class CodeEntryFragment extends Fragment {

    /**
     * Given three raw animations in `onCreateView` (initial, failure, success), and
     * `animateResult` switches between them by resource id.
     */
    private GifView iconView;
    private TextView titleView;
    private TextView instructionsView;
    private Button onboardingButton;
    private TextView promptView;
    /**
     * Package-private rather than private, so other classes in this package can reach this field
     * and `authenticateButton`.
     */
    EditText codeEditText;
    private ViewGroup trustDeviceContainer;
    private SwitchCompat trustDeviceSwitch;
    private TextView trustDeviceLabel;
    BottomButton authenticateButton;
    private TextView resendLabel;
    private Button resendButton;
    /**
     * Overlay shown while validation runs; its touch listener consumes every touch, and
     * `showError` or `onSuccess` hide it again.
     */
    private View loadingView;

    /**
     * Set only when the attaching context implements the interface; if it stays null, login-flow
     * completion and `exitFlow` outside opt-in/opt-out do nothing.
     */
    private TwoFactorCompletionListener completionListener;
    /**
     * Taken from the attaching context when it implements `IComponentHost`; navigation, title
     * updates and alerts are skipped while it is null.
     */
    private IComponentHost host;
    /**
     * True only after a fresh `onCreate` for a workflow that needs a code sent; `onStart` clears
     * it, so a later start (e.g. returning from the onboarding drilldown) does not send another
     * code.
     */
    private boolean sendCodeOnStart;
    /**
     * Set by `replaceWithIntro` when the host was inactive, so the next `onStart` retries the
     * replacement.
     */
    private boolean pendingNavigation;

    /**
     * Both roles are optional; a context that implements neither leaves both fields null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IComponentHost) {
            host = (IComponentHost) context;
        }

        if (context instanceof TwoFactorCompletionListener) {
            completionListener = (TwoFactorCompletionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After restoration `sendCodeOnStart` keeps its default `false`, because the field itself
        // is not saved.
        if (savedInstanceState != null) {
            // Do not send the code again when being restored.
            return;
        }

        // Every other workflow sends a code at first start, including `Unknown` when the arguments
        // are missing.
        if (getTwoFactorWorkflow() != TwoFactorWorkflow.LoginWithoutDeliverySelection) {
            sendCodeOnStart = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.wp_two_factor_authentication_fragment, container, false);

        titleView = root.findViewById(R.id.wp_title_text_view);
        iconView = root.findViewById(R.id.wp_gif_view);
        instructionsView = root.findViewById(R.id.wp_instructions_text_view);
        onboardingButton = root.findViewById(R.id.wp_two_factor_onboarding_button);
        promptView = root.findViewById(R.id.wp_prompt_text_view);
        codeEditText = root.findViewById(R.id.wp_code_edit_text);
        trustDeviceContainer = root.findViewById(R.id.wp_trust_device_switch_container);
        trustDeviceSwitch = root.findViewById(R.id.wp_trust_device_switch);
        trustDeviceLabel = root.findViewById(R.id.wp_trust_device_text_view);
        authenticateButton = root.findViewById(R.id.wp_authenticate_code_button);
        resendLabel = root.findViewById(R.id.wp_resend_code_text_view);
        resendButton = root.findViewById(R.id.wp_resend_code_button);
        loadingView = root.findViewById(R.id.wp_loading_view);

        // Views must be looked up before these calls. `resetCodeInput` runs after the watcher is
        // attached, so the watcher also sees the cleared text, and then the button is disabled
        // last.
        applyStrings();
        setUpListeners();
        addCodeWatcher();
        applyTheme(root);
        resetCodeInput();

        // When trust is allowed the switch starts on. When it is not, the container is hidden, and
        // `submitCode` ignores the switch because it checks `isTrustDeviceAllowed` as well.
        if (!isTrustDeviceAllowed()) {
            trustDeviceContainer.setVisibility(View.GONE);
        } else {
            trustDeviceSwitch.setChecked(true);
        }

        // Post-login workflows drop the title and the onboarding link; `applyTheme` gives them a
        // branded background instead.
        if (getTwoFactorWorkflow().isPostLoginWorkflow()) {
            titleView.setVisibility(View.GONE);
            onboardingButton.setVisibility(View.GONE);
        }

        int[] iconStates = {R.raw.wp_two_factor_icon_initial_state,
                R.raw.wp_two_factor_icon_animated_failure,
                R.raw.wp_two_factor_icon_animated_success};

        iconView.setGifResources(iconStates);
        iconView.playGif(R.raw.wp_two_factor_icon_initial_state, 0);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The rest of `onStart` still runs after this retry.
        if (pendingNavigation) {
            replaceWithIntro();
        }

        // The first send passes `false`, so a delivered code shows no toast. Focus goes to the
        // instructions, which name the delivery channel; otherwise it goes to the title.
        if (sendCodeOnStart) {
            requestCode(false);
            sendCodeOnStart = false;
            focusView(instructionsView);
        } else {
            focusView(titleView);
        }
    }

    /**
     * Creates a new instance of {@link CodeEntryFragment}.
     *
     * @param userContext      The {@link UserContext}.
     * @param deliveryMethod   The {@link DeliveryMethod} to pass to API calls.
     * @param canTrustDevice   Whether the user is able to trust the device.
     * @param twoFactorWorkflow The {@link TwoFactorWorkflow} if user is enrolling/opting in or logging in.
     * @return A new instance of {@link CodeEntryFragment}
     */
    public static CodeEntryFragment newInstance(UserContext userContext, DeliveryMethod deliveryMethod, boolean canTrustDevice, TwoFactorWorkflow twoFactorWorkflow) {
        // These keys must match the ones read by the private getters below, or the getters fall
        // back to their defaults.
        CodeEntryFragment codeEntryFragment = new CodeEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userContext", userContext);
        bundle.putSerializable("deliveryMethod", deliveryMethod);
        bundle.putBoolean("canTrustDevice", canTrustDevice);
        bundle.putSerializable("twoFactorWorkflow", twoFactorWorkflow);
        codeEntryFragment.setArguments(bundle);
        return codeEntryFragment;
    }

    /**
     * Returns whether the user is able to trust the device.
     *
     * @return Whether the user is able to trust the device.
     */
    private boolean isTrustDeviceAllowed() {
        // Defaults to false when the arguments or the key are missing.
        boolean trustDeviceAllowed = false;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("canTrustDevice")) {
            trustDeviceAllowed = arguments.getBoolean("canTrustDevice", false);
        }

        return trustDeviceAllowed;
    }

    /**
     * Returns the {@link DeliveryMethod} the user was sent a code by.
     *
     * @return The {@link DeliveryMethod} the user was sent a code by.
     */
    private DeliveryMethod getDeliveryMethod() {
        // Falls back to `None` when the value is missing or null; `None` gives empty instructions
        // and an empty resend toast.
        DeliveryMethod deliveryMethod = DeliveryMethod.None;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("deliveryMethod")) {
            DeliveryMethod deliveryMethodFromArguments = (DeliveryMethod) arguments.getSerializable("deliveryMethod");

            if (deliveryMethodFromArguments != null) {
                deliveryMethod = deliveryMethodFromArguments;
            }
        }

        return deliveryMethod;
    }

    /**
     * Returns the {@link TwoFactorWorkflow} type for the current flow.
     *
     * @return The {@link TwoFactorWorkflow} type.
     */
    private TwoFactorWorkflow getTwoFactorWorkflow() {
        // Falls back to `Unknown`, which `submitCode` and `requestCode` treat like a login
        // workflow.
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
        // Null when the arguments lack it; every caller here checks for null before use.
        UserContext userContext = null;

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("userContext")) {
            userContext = arguments.getParcelable("userContext");
        }

        return userContext;
    }

    /**
     * Runs and observes the result when a web service is called to verify the code the user provides.
     */
    private void submitCode() {
        // Returns quietly, without showing the loading overlay, when there is no text or no user
        // to validate for.
        if (codeEditText.getText() == null || getUserContext() == null || getUserContext().getUser() == null) {
            return;
        }

        // Surrounding whitespace is trimmed, so " 123456 " is sent as "123456".
        String code = codeEditText.getText().toString().trim();
        // The switch only counts when trust is allowed, so a hidden switch that is still checked
        // never requests trust.
        boolean shouldTrustDevice = isTrustDeviceAllowed() && trustDeviceSwitch.isChecked();
        UserContext userContext = getUserContext();
        CodeValidationRequest codeValidationRequest = new CodeValidationRequest(userContext.getUser());

        // `OptIn`, `OptOut` and `Enrollment` use the enrollment endpoint, whose last flag is true
        // for `OptIn` and `OptOut` and false for `Enrollment`. All other workflows, `Unknown`
        // included, use the login endpoint.
        IWebService validateCodeWebService = getTwoFactorWorkflow() == TwoFactorWorkflow.OptIn
                || getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut
                || getTwoFactorWorkflow() == TwoFactorWorkflow.Enrollment
                ? TwoFactorService.getInstance().validateEnrollmentCode(userContext, code, shouldTrustDevice, codeValidationRequest, getTwoFactorWorkflow() != TwoFactorWorkflow.Enrollment)
                : TwoFactorService.getInstance().validateLoginCode(userContext, code, shouldTrustDevice, codeValidationRequest);

        // A null context means the fragment has been detached, so the result is dropped without
        // touching views. A null response counts as an `Unknown` error, and any status other than
        // `Success` goes to `showError`.
        validateCodeWebService.setOnCompleteListener((OnWebServiceCompleteListener<Object>) (Object response) -> {
            if (getContext() == null) {
                return;
            }

            CodeValidationResponse codeValidationResponse = (CodeValidationResponse) response;

            if (codeValidationResponse == null) {
                showError(AuthErrorType.Unknown);
                return;
            }

            AuthErrorType authErrorType = codeValidationResponse.getStatus();

            if (authErrorType == AuthErrorType.Success) {
                onSuccess(authErrorType);
            } else {
                showError(authErrorType);
            }
        });

        // Any transport failure is reported to the user as the generic `Unknown` error.
        validateCodeWebService.setOnErrorListener((WebServiceFailedException exception) -> {
            if (getContext() == null) {
                return;
            }

            showError(AuthErrorType.Unknown);
        });

        // The overlay is shown before `run` so taps are blocked until one of the two callbacks
        // hides it.
        loadingView.setVisibility(View.VISIBLE);
        validateCodeWebService.run();
    }

    /**
     * Advances the user past the 2FA flow.
     */
    private void exitFlow() {
        // For opt-in and opt-out, the hosting activity finishes with a result code for its caller.
        // Any other workflow reports `false` to the completion listener.
        if (getTwoFactorWorkflow() == TwoFactorWorkflow.OptIn
                || getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut) {
            if (getActivity() != null) {
                getActivity().setResult(10001);
                getActivity().finish();
            }
        } else if (completionListener != null) {
            completionListener.onTwoFactorComplete(false);
        }
    }

    /**
     * Shows the toast that the code was resent successfully.
     */
    private void showCodeResentToast() {
        // Reached only after a resend with a delivered code. `None` still shows a toast, but with
        // empty text.
        String message;

        switch (getDeliveryMethod()) {
            case SMS:
                message = getString(R.string.wp_two_factor_resend_code_confirmation_sms);
                break;
            case Email:
                message = getString(R.string.wp_two_factor_resend_code_confirmation_email);
                break;
            case None:
            default:
                message = "";
                break;
        }

        // Re-enables the resend button that the click handler disabled.
        ToastUtil.makeConfirmationToast(getContext(), message, Toast.LENGTH_LONG).show();
        resendButton.setEnabled(true);
    }

    /**
     * Shows the view for sending code failure.
     */
    private void showSendCodeFailure() {
        // The error toast appears only when the organization has a non-blank name. The resend
        // button is re-enabled in every case, so the user can try again.
        focusView(resendButton);

        if (getUserContext() != null
                && getUserContext().getOrganization() != null
                && !StringUtils.isBlank(getUserContext().getOrganization().getName())) {
            String message = getString(R.string.wp_two_factor_error_send_code_failure);
            ToastUtil.makeErrorToast(getContext(), message, Toast.LENGTH_LONG).show();
        }

        resendButton.setEnabled(true);
    }

    /**
     * Opens {@link TwoFactorOnboardingFragment}.
     */
    private void openOnboardingScreen() {
        // Drills down to onboarding with the same user context and workflow, so the user can come
        // back here afterwards.
        if (host == null) {
            return;
        }

        TwoFactorOnboardingFragment onboardingFragment = TwoFactorOnboardingFragment.newInstance(getUserContext(), getTwoFactorWorkflow());
        host.navigateTo(onboardingFragment, NavigationType.DRILLDOWN);
    }

    /**
     * Replaces this screen with {@link TwoFactorIntroFragment}, or defers it until the host is active.
     */
    private void replaceWithIntro() {
        // Without a host nothing happens and `pendingNavigation` is not set, so no retry is made.
        if (host == null) {
            return;
        }

        // Set before the attempt and cleared only after a successful navigation. An inactive host
        // leaves it true for `onStart` to retry.
        pendingNavigation = true;

        TwoFactorIntroFragment introFragment = TwoFactorIntroFragment.newInstance(getUserContext(), getTwoFactorWorkflow());
        if (host.isActive()) {
            host.navigateTo(introFragment, NavigationType.REPLACEMENT);
            pendingNavigation = false;
        }
    }

    /**
     * Resets code input field to default styling and state.
     */
    private void resetCodeInput() {
        // Clears the field, restores the 24dp text size and disables submission until the watcher
        // sees new input.
        codeEditText.setText("");
        codeEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        authenticateButton.setEnabled(false);
    }

    /**
     * Needs both an organization and a theme. The tint color goes to the onboarding link, the
     * switch and the resend button. Post-login workflows also get the branded background, with the
     * code field's parent switched to a white drawable so it stays visible on that background.
     */
    private void applyTheme(View root) {
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }

        IPETheme theme = getUserContext().getOrganization().getTheme();

        if (theme == null) {
            return;
        }

        onboardingButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        UiUtil.tintSwitch(trustDeviceSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        resendButton.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));

        if (getTwoFactorWorkflow().isPostLoginWorkflow()) {
            root.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            ((View) codeEditText.getParent()).setBackgroundResource(R.drawable.wp_two_factor_code_entry_background_white);
        }
    }

    /**
     * Sets the host's title as well as the on-screen title. The instructions depend on the
     * delivery method, and are empty for `None`.
     */
    private void applyStrings() {
        titleView.setText(R.string.wp_two_factor_authentication_title);

        if (host != null) {
            host.setTitle(getString(R.string.wp_two_factor_authentication_title));
        }

        String instructions;

        switch (getDeliveryMethod()) {
            case SMS:
                instructions = getString(R.string.wp_two_factor_authentication_instructions_sms);
                break;
            case Email:
                instructions = getString(R.string.wp_two_factor_authentication_instructions_email);
                break;
            case None:
            default:
                instructions = "";
                break;
        }

        instructionsView.setText(instructions);

        onboardingButton.setText(R.string.wp_two_factor_onboarding_button);
        promptView.setText(R.string.wp_two_factor_authentication_prompt);
        codeEditText.setHint(R.string.wp_two_factor_code_entry_hint);
        trustDeviceLabel.setText(R.string.wp_two_factor_trust_device_switch_label);

        String authenticateButtonText = getString(R.string.wp_two_factor_authenticate_code_button);
        authenticateButton.setText(authenticateButtonText);
        resendLabel.setText(R.string.wp_two_factor_resend_code_label);
        resendButton.setText(getString(R.string.wp_two_factor_resend_code_button));
    }

    /**
     * The loading overlay's touch listener consumes events without calling `performClick`, which
     * this annotation silences.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpListeners() {
        onboardingButton.setOnClickListener(view -> openOnboardingScreen());

        // The keyboard is hidden before submitting, so it does not cover the loading overlay or
        // the result.
        authenticateButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            submitCode();
        });

        // Disabled until the send finishes; `showCodeResentToast` or `showSendCodeFailure`
        // re-enables it.
        resendButton.setOnClickListener(view -> {
            resendButton.setEnabled(false);
            requestCode(true);
        });

        // Swallow touches while loading.
        loadingView.setOnTouchListener((v, event) -> true);
    }

    private void addCodeWatcher() {
        codeEditText.addTextChangedListener(new CodeTextWatcher(this));
    }

    /**
     * `showConfirmationToast` is true from the resend button and false for the automatic first
     * send. It is passed to the service and also decides whether a delivered code shows a toast.
     */
    private void requestCode(boolean showConfirmationToast) {
        if (getUserContext() == null || getUserContext().getUser() == null) {
            return;
        }

        UserContext userContext = getUserContext();
        IPEUser user = userContext.getUser();
        String deliveryMethod = getDeliveryMethod().getValue();
        String userId = user.getId();

        IWebService sendRequestCodeWebService;

        // The workflow split matches `submitCode`. Only the login path also sends a device id
        // derived from the user.
        if (getTwoFactorWorkflow() == TwoFactorWorkflow.OptIn
                || getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut
                || getTwoFactorWorkflow() == TwoFactorWorkflow.Enrollment) {
            sendRequestCodeWebService = TwoFactorService.getInstance().sendEnrollmentCode(
                    userContext,
                    deliveryMethod,
                    userId,
                    showConfirmationToast
            );
        } else {
            String deviceId = DeviceUtil.getDeviceId(user);
            sendRequestCodeWebService = TwoFactorService.getInstance().sendLoginCode(
                    userContext,
                    deliveryMethod,
                    userId,
                    deviceId,
                    showConfirmationToast
            );
        }

        // `CodeDelivered` shows a toast only for a resend. A null response or any other result
        // goes to `showSendCodeFailure`, and a detached fragment ignores the result.
        sendRequestCodeWebService.setOnCompleteListener((OnWebServiceCompleteListener<Object>) (Object response) -> {
            if (getContext() == null) {
                return;
            }

            SendCodeResponse sendCodeResponse = (SendCodeResponse) response;

            if (sendCodeResponse == null) {
                showSendCodeFailure();
                return;
            }

            SendCodeResult sendCodeResult = sendCodeResponse.getResult();

            if (sendCodeResult == SendCodeResult.CodeDelivered) {
                if (showConfirmationToast) {
                    showCodeResentToast();
                }
            } else {
                showSendCodeFailure();
            }
        });

        sendRequestCodeWebService.setOnErrorListener((WebServiceFailedException exception) -> {
            if (getContext() == null) {
                return;
            }

            showSendCodeFailure();
        });

        sendRequestCodeWebService.run();
    }

    /**
     * Clears the bad code, hides the overlay, shows the message, and gives a long-press vibration
     * even if haptics are off in system settings. Then it plays the failure animation with no
     * follow-up.
     */
    private void showError(AuthErrorType error) {
        resetCodeInput();
        loadingView.setVisibility(View.GONE);
        showErrorMessage(error);

        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }

        animateResult(error, null);
    }

    /**
     * Focuses on a view after a 500 ms delay so it is properly read by accessibility services.
     */
    private void focusView(final View view) {
        // Does nothing before the view exists. The 500 ms delay comes from the existing doc
        // comment.
        if (getView() == null) {
            return;
        }

        getView().postDelayed(() -> view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), 500);
    }

    /**
     * Announces success for accessibility, then covers the whole root with a clickable view so no
     * further input is accepted while the animation plays.
     */
    private void onSuccess(AuthErrorType error) {
        loadingView.setVisibility(View.GONE);

        if (getContext() != null) {
            AccessibilityUtil.announceForAccessibility(getContext(), R.string.wp_two_factor_authentication_success_accessibility_announcement);
        }

        if (getView() != null) {
            View touchView = new View(getContext());
            touchView.setClickable(true);

            // Assumes the root view is a `ViewGroup`; the full-size params make the blocker cover
            // everything. It is not removed here.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getView()).addView(touchView, layoutParams);
        }

        // After the animation delay, opt-in and opt-out go back to the intro screen; every other
        // workflow reports `true` to the completion listener.
        animateResult(error, () -> {
            if (getTwoFactorWorkflow() == TwoFactorWorkflow.OptIn || getTwoFactorWorkflow() == TwoFactorWorkflow.OptOut) {
                replaceWithIntro();
            } else if (completionListener != null) {
                completionListener.onTwoFactorComplete(true);
            }
        });
    }

    private void showErrorMessage(AuthErrorType error) {
        String errorTitle = error.getTitleForErrorMessage(getContext());
        String errorMessage = error.getErrorMessage(getContext(), getTwoFactorWorkflow());

        // These two errors end the flow. They use a non-cancellable alert whose positive button
        // calls `exitFlow`, or call `exitFlow` at once when no active host can show the alert.
        // Every other error is a toast, so the user can retry.
        if (error == AuthErrorType.AccountDisabled || error == AuthErrorType.MustLogout) {
            AlertUtil.AlertDialogFragment alertFragment = AlertUtil.createAlertDialog(getContext(), getUserContext(), errorTitle, errorMessage, false);
            alertFragment.setDefaultPositiveButton(getContext(), (dialogInterface, i) -> exitFlow());

            if (host != null && host.isActive()) {
                host.navigateTo(alertFragment, NavigationType.ALERT);
            } else {
                exitFlow();
            }
        } else {
            ToastUtil.makeErrorToast(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void animateResult(AuthErrorType error, @Nullable Runnable onAnimationComplete) {
        int rawResourceId;

        // Only `Success` picks the success animation; every other status plays the failure one.
        switch (error) {
            case Success:
                rawResourceId = R.raw.wp_two_factor_icon_animated_success;
                break;
            default:
                rawResourceId = R.raw.wp_two_factor_icon_animated_failure;
                break;
        }

        iconView.playGif(rawResourceId, 0);

        if (onAnimationComplete != null) {
            // Let the animation finish before running the callback.
            new Handler(Looper.getMainLooper()).postDelayed(onAnimationComplete, 1330);
        }
    }
}
