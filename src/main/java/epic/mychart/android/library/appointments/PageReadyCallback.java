package epic.mychart.android.library.appointments;

import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;

/**
 * Gets the page's count of calendars; after a back press it steps the calendar back when there is
 * one, else leaves the scheduler.
 */
class PageReadyCallback implements JavaScriptWebViewActivity.ElementCallback {
    final WebSchedulingActivity activity;

    PageReadyCallback(WebSchedulingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onElementFound(int count) {
        // The count matters only after a back press; otherwise it is ignored.
        if (activity.backPressed) {
            activity.backPressed = false;
            if (count > 0) {
                activity.evaluateJavaScript(activity.calendarClickScript);
            } else {
                activity.finish();
            }
        }
        // Always cleared, so the next back press can be handled.
        activity.backPressPending.set(false);
    }
}
