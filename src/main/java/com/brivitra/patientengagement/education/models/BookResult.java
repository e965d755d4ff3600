package com.brivitra.patientengagement.education.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The books of a patient or an encounter.
 */
public class BookResult {
    @SerializedName("Books")
    private List<BookInfo> books;

    /**
     * The book with this title ID, or null when there is none.
     */
    public BookInfo getBookInfo(String titleId) {
        // A response without Books has no books, so every lookup gives null.
        if (books != null) {
            for (BookInfo book : books) {
                // A null title ID on either side never matches.
                if (book.getTitleId() != null && book.getTitleId().equals(titleId)) {
                    return book;
                }
            }
        }
        return null;
    }
}
