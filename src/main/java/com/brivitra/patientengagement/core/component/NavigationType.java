package com.brivitra.patientengagement.core.component;

/**
 * How a component host shows a fragment.
 */
public enum NavigationType {
    /**
     * A host picks one of these per fragment it shows.
     */
    NEW_WORKFLOW,
    DRILLDOWN,
    ALERT,
    REPLACEMENT
}
