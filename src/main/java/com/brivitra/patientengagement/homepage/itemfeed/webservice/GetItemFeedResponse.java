package com.brivitra.patientengagement.homepage.itemfeed.webservice;

import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's reply to GetItemFeed: the patient's feed items in display order.
 */
public class GetItemFeedResponse {
    /**
     * Stays null when the reply has no Items field, so callers must check before iterating.
     */
    @SerializedName("Items")
    private List<FeedItem> items;

    public List<FeedItem> getItems() {
        return items;
    }
}
