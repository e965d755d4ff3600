package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.google.gson.annotations.SerializedName;

/**
 * A button of a feed item: its label, its icon and the feature it opens.
 */
public class FeedAction {
    @SerializedName("Label") private String label;
    /**
     * Gson matches Type by constant name, e.g. "READ_MESSAGE". Any other value leaves this null
     * and the button is skipped.
     */
    @SerializedName("Type") private FeedActionButtonsControl.FeedActionType type;
    @SerializedName("IconURL") private String iconUrl;

    public String getLabel() {
        return label;
    }

    public FeedActionButtonsControl.FeedActionType getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
