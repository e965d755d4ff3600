/*
 * Watches the code field of CodeEntryFragment. It keeps the authenticate button enabled only while
 * the field holds text other than whitespace.
 */
package com.brivitra.patientengagement.authentication.twofactor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the authenticate button only while a code is typed.
 */
class CodeTextWatcher implements TextWatcher {
    final CodeEntryFragment owner;

    CodeTextWatcher(CodeEntryFragment codeEntryFragment) {
        this.owner = codeEntryFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit; whitespace alone, e.g. "  ", trims to length 0 and disables the
        // button.
        this.owner.authenticateButton.setEnabled(s.toString().trim().length() > 0);
    }
}
