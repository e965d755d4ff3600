/*
 * Gson target of the contents reply; its Contents object becomes the book's page list.
 */
package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

/**
 * The contents of one book.
 */
public class ContentsResult {
    @SerializedName("Contents")
    private PageList pageList;

    public PageList getPageList() {
        return pageList;
    }
}
