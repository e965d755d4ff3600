package com.brivitra.patientengagement.core.component;

/**
 * Implemented by component fragments that the host asks to handle back presses and reloads.
 */
public interface IComponentFragment {
    /**
     * @return Boolean value indicating if you have handled the backpress task/action, return true if you have taken care of it, false otherwise.
     */
    boolean handleBackPressed();
    /**
     * Reloads the fragment's content on request from the host.
     */
    void refresh();
}
