/*
 * Checks whether the system accessibility manager is enabled and, only when it is, sends a
 * screen-reader announcement built from a string resource.
 */
package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Accessibility service checks and announcements.
 */
public class AccessibilityUtil {
    public static boolean isAccessibilityEnabled(Context context) {
        // A missing accessibility service counts as disabled rather than throwing.
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * Has the screen reader speak the text, when accessibility is on.
     */
    public static void announceForAccessibility(Context context, int resId) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        // An announcement event carries its spoken text in getText(). The resource is resolved
        // with the given context before the event is sent.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(context.getString(resId));
        manager.sendAccessibilityEvent(event);
    }
}
