package com.brivitra.patientengagement.education.enums;

import com.google.gson.annotations.SerializedName;

/**
 * The reader's status of a book page; the server knows each by its code, 0 to 4 in this order.
 */
public enum PageStatus {
    @SerializedName("0") Unread,
    @SerializedName("1") Read,
    @SerializedName("2") Done,
    @SerializedName("3") Hidden,
    @SerializedName("4") Question;

    /**
     * The server's code of a status; a page without a status counts as unread.
     */
    public static String getStatusCode(PageStatus status) {
        // Codes come from the ordinal, so the constants must stay in the order of their
        // SerializedName codes. For example, Done gives "2".
        return String.valueOf(status == null ? Unread.ordinal() : status.ordinal());
    }
}
