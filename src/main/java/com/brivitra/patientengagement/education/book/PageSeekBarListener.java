package com.brivitra.patientengagement.education.book;

import android.widget.SeekBar;

/**
 * Book fragment's implementation of SeekBar.OnSeekBarChangeListener which receives event updates from the
 * page seek bar to update the page indicator and navigate to new pages
 */
class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label; programmatic progress changes are already paired with
        // an indicator update by the caller.
        if(fromUser){
            // The label follows the thumb during the drag, but the page itself only changes when
            // the drag ends.
            bookFragment.updatePageIndicator(seekBar.getProgress(), false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // This method is intentionally blank
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb on the page already shown does not trigger a reload.
        if (seekBar.getProgress() != bookFragment.currentIndex) {
            bookFragment.goToPage(seekBar.getProgress());
        }
    }
    final BookFragment bookFragment;

    PageSeekBarListener(BookFragment bookFragment){
        this.bookFragment = bookFragment;
    }
}
