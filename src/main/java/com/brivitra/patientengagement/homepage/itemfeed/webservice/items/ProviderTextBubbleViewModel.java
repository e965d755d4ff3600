/*
 * Adapts one feed message for a text bubble. Sender, tab colour, photo, sender flags and preview
 * are read straight from the FeedItem on each call. The two strings that need a Context, the
 * no-preview note and the formatted sent date, are resolved once in the constructor, so the view
 * model never holds the Context itself.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import android.content.Context;

import com.brivitra.patientengagement.core.images.ProviderPhotoInfo;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.R;

/**
 * What a message bubble shows of a feed message: sender, preview, date, colour and photo.
 */
public class ProviderTextBubbleViewModel {
    private final FeedItem item;
    private final PatientContext patientContext;
    private final String noPreviewText;
    private final String dateSentText;

    public ProviderTextBubbleViewModel(Context context, FeedItem item, PatientContext patientContext) {
        this.item = item;
        this.patientContext = patientContext;
        noPreviewText = context.getString(R.string.wp_hmp_feed_no_preview);
        // Formatted once in the device's medium date style; a null dateSent gives an empty string
        // instead.
        dateSentText = item.dateSent == null ? "" : android.text.format.DateFormat.getMediumDateFormat(context).format(item.dateSent);
    }

    public String getTabColor() {
        return item.tabColor;
    }

    public String getPersonName() {
        return item.senderName;
    }

    public boolean hasNoPreview() {
        return StringUtils.isBlank(item.preview);
    }

    /**
     * The message's first words, or a note that it has none.
     */
    public String getMessagePreview() {
        // A null or blank preview, as StringUtils.isBlank judges it, is replaced by the note
        // loaded in the constructor, so the bubble never shows empty text.
        return hasNoPreview() ? noPreviewText : item.preview;
    }

    public String getDateSentDisplayText() {
        return dateSentText;
    }

    public boolean isSenderMyChartUser() {
        return item.senderMyChartUser;
    }

    public String getSenderWprId() {
        return item.senderWprId;
    }

    public PatientContext getPatientContext() {
        return patientContext;
    }

    public ProviderPhotoInfo getPersonImage() {
        return item.providerPhoto;
    }
}
