package com.brivitra.patientengagement.core.component;

/**
 * The keys the component APIs are registered under.
 */
public enum ComponentAPIKey {
    /**
     * Each key holds at most one API.
     */
    Application,
    HomePage,
    MyChartRef,
    DeepLinkManager,
    ToDo,
    Messages,
    MyChartNow,
    HappeningSoon
}
