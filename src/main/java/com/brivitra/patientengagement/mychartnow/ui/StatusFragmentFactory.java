/*
 * Public entry to the status screen: builds a NowFragment in STATUS mode, since newInstance and
 * the mode constants are package-private.
 */
package com.brivitra.patientengagement.mychartnow.ui;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * Creates the MyChart Now status screen.
 */
public class StatusFragmentFactory {
    public static Fragment getInstance(PatientContext patientContext) {
        return NowFragment.newInstance(patientContext, NowFragment.STATUS);
    }
}
