/*
 * One feature of an encounter as read from JSON. Its type string maps to a FeatureActivityType,
 * and its description falls back to that type's localized name.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * One activity the encounter offers.
 */
public class Feature {
    @SerializedName("Type")
    private String type;
    @SerializedName("Description")
    private String description;

    public FeatureActivityType getActivityType() {
        // The type is mapped on each call; an unknown or missing type gives null.
        return FeatureActivityType.enumFromActivity(type);
    }

    /**
     * The server's description, else the activity's name.
     */
    public String getDescription(Context context, PatientContext patientContext) {
        FeatureActivityType activityType = getActivityType();
        // The name is used only when the type is known. A blank description with an unknown type
        // is returned as it is.
        if (StringUtils.isBlank(description) && activityType != null) {
            return context.getString(activityType.getNameResId());
        }
        return description;
    }
}
