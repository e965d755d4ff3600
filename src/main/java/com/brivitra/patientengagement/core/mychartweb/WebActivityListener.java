package com.brivitra.patientengagement.core.mychartweb;

/**
 * What the chrome client reports about the page to its fragment.
 */
public interface WebActivityListener {
    /**
     * Called with the page's title as the chrome client reports it.
     */
    void onTitleReceived(String title);
}
