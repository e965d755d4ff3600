/*
 * Maps the server's activity strings to encounter kinds. Each kind carries an icon, a header
 * string for its list of other activities and a generic error message. None carries 0 for all
 * three, which means no resource.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;

import epic.mychart.android.library.R;

/**
 * The kinds of encounter a patient can be in "now", as the patient's MyChart Now activity names them.
 */
public enum ActivityKind {
    None("none", 0, 0, 0),
    Inpatient("inpatient", R.drawable.wp_now_icon_inpatient, R.string.wp_now_inpatient_other_activities_header, R.string.wp_now_context_inpatient_generic_error);

    private final String value;
    private final int icon;
    private final int otherActivityListTitle;
    private final int genericErrorMessage;

    ActivityKind(String value, int icon, int otherActivityListTitle, int genericErrorMessage) {
        this.value = value;
        this.icon = icon;
        this.otherActivityListTitle = otherActivityListTitle;
        this.genericErrorMessage = genericErrorMessage;
    }

    /**
     * The kind named by the string (case ignored), or null.
     */
    public static ActivityKind getValueFromString(String value) {
        for (ActivityKind kind : values()) {
            // The comparison ignores case, so "INPATIENT" finds Inpatient. Because
            // equalsIgnoreCase is false for null, a null or unknown string finds nothing and the
            // method returns null.
            if (kind.value.equalsIgnoreCase(value)) {
                return kind;
            }
        }
        return null;
    }

    public static String getStringFromValue(ActivityKind kind) {
        return kind == null ? null : kind.value;
    }

    public int getIcon() {
        return icon;
    }

    public CharSequence getOtherActivityListTitle(Context context) {
        // A 0 id, as None has, gives null instead of a resource lookup.
        return otherActivityListTitle == 0 ? null : context.getText(otherActivityListTitle);
    }

    public int getGenericErrorMessage() {
        return genericErrorMessage;
    }
}
