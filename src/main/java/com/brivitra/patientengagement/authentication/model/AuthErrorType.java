package com.brivitra.patientengagement.authentication.model;

import android.content.Context;

import com.brivitra.patientengagement.authentication.R;

/**
 * The server's answer to a code check, with the text shown for each failure.
 */
public enum AuthErrorType {
    /**
     * Both ids are 0, so Success has an empty title and message.
     */
    Success(0, 0),
    Unknown(R.string.wp_two_factor_error_title, R.string.wp_two_factor_error_unknown),
    InvalidCode(R.string.wp_two_factor_error_title, R.string.wp_two_factor_error_invalid_code),
    CodeExpired(R.string.wp_two_factor_error_title, R.string.wp_two_factor_error_code_expired),
    AccountDisabled(R.string.wp_two_factor_error_account_disabled_title, R.string.wp_two_factor_error_account_disabled),
    MustLogout(R.string.wp_two_factor_error_must_logout_title, R.string.wp_two_factor_error_must_logout);

    private final int titleResource;
    private final int messageResource;

    AuthErrorType(int titleResource, int messageResource) {
        this.titleResource = titleResource;
        this.messageResource = messageResource;
    }

    public String getTitleForErrorMessage(Context context) {
        // 0 means no resource, so this returns empty text instead of looking up id 0.
        return titleResource == 0 ? "" : context.getString(titleResource);
    }

    /**
     * After sign-in a forced stop does not sign the user out, so its text differs.
     */
    public String getErrorMessage(Context context, TwoFactorWorkflow workflow) {
        // Only the message changes for OptIn and OptOut. The title stays the same.
        if (this == MustLogout && workflow.isPostLoginWorkflow()) {
            return context.getString(R.string.wp_two_factor_error_must_logout_post_login);
        }
        return messageResource == 0 ? "" : context.getString(messageResource);
    }
}
