package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.core.images.ProviderPhotoInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One item of the home feed as the server sends it: a message, a visit or the to-do progress,
 * with the actions that open it.
 */
public class FeedItem {
    /**
     * These are values of the Type field. Compare them with equals, because the server may send a
     * type not listed here.
     */
    public static final String TYPE_MESSAGE = "Message";
    public static final String TYPE_VISIT = "Visit";
    public static final String TYPE_TODO = "ToDo";

    /**
     * The fields are package-private so that ProviderTextBubbleViewModel can read the message
     * fields directly.
     */
    @SerializedName("Type") String type;
    @SerializedName("SenderName") String senderName;
    @SerializedName("Preview") String preview;
    @SerializedName("DateSent") Date dateSent;
    @SerializedName("TabColor") String tabColor;
    @SerializedName("IsSenderMyChartUser") boolean senderMyChartUser;
    @SerializedName("SenderWprId") String senderWprId;
    @SerializedName("ProviderPhoto") ProviderPhotoInfo providerPhoto;
    @SerializedName("Date") Date date;
    @SerializedName("Title") String title;
    @SerializedName("Detail") String detail;
    /**
     * Both are 0 when the reply omits them, so any ratio of the two needs a guard for Total 0.
     */
    @SerializedName("Completed") int completed;
    @SerializedName("Total") int total;
    @SerializedName("Actions") List<FeedAction> actions;
    /**
     * May be null. FeedActionButtonsControl.setActions treats null as an empty map.
     */
    @SerializedName("Parameters") Map<String, String> parameters;

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getCompleted() {
        return completed;
    }

    public int getTotal() {
        return total;
    }

    public List<FeedAction> getActions() {
        return actions;
    }

    /**
     * The parameters the item's actions pass to the feature they open, e.g. the message id.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }
}
