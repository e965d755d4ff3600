package com.brivitra.patientengagement.education.book;

import androidx.lifecycle.Observer;

import com.brivitra.patientengagement.education.models.BookResult;

/**
 * An observer which sets book info for a book fragment when the data is updated
 */
class BookDataObserver implements Observer<BookResult> {
    /**
     * The book fragment to set book info on when the data is updated
     */
    final BookFragment bookFragment;

    BookDataObserver(BookFragment bookFragment){
        this.bookFragment = bookFragment;
    }

    @Override
    public void onChanged(BookResult bookResult) {
        // A null result is ignored, so the fragment keeps whatever book info it last had until a
        // non-null result arrives.
        if (bookResult != null) {
            // The lookup uses the fragment's titleId at call time, so the fragment must have read
            // its arguments before this observer fires.
            bookFragment.setBookInfo(bookResult.getBookInfo(bookFragment.titleId));
        }
    }
}
