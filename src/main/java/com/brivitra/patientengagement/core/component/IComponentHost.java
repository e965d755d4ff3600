package com.brivitra.patientengagement.core.component;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

/**
 * The interface required by an activity-like object to host a Hyperspace mobile component.
 */
public interface IComponentHost {
    /**
     * Tells whether the component is running within an active process (as opposed to being destroyed).
     *
     * @return true if this component is active.
     */
    boolean isActive();

    /**
     * Indicates whether back navigation within your component is possible.
     *
     * @return true if there is at least one frame on an internal navigation stack.
     */
    boolean canNavigateBack();

    /**
     * Navigates to the next Android fragment. You must provide the _navigation type_ that tells the Hyperspace Component Framework what type of presentation to use to move from your current fragment to your next fragment. If the _navigation type_ displays a back button, it pushes a new frame in the internal navigation stack.
     *
     * @param fragment            The fragment to display.
     * @param navigationType      An enum that tells the Hyperspace Component Framework how to move from your current fragment to your next fragment. For example, you can open your next fragment as a pop-up modal.
     */
    void navigateTo(Fragment fragment, NavigationType navigationType);

    /**
     * Navigates to the next Android fragment. You must provide the _navigation type_ that tells the Hyperspace Component Framework what type of presentation to use to move from your current fragment to your next fragment. If the _navigation type_ displays a back button, it pushes a new frame in the internal navigation stack.
     *
     * @param fragment            The fragment to display.
     * @param navigationType      An enum that tells the Hyperspace Component Framework how to move from your current fragment to your next fragment. For example, you can open your next fragment as a pop-up modal.
     * @param sharedElementArray  The Android view elements that are common to this fragment and your next fragment. The Shared Element Transitions system defines these elements and an animation to use to transition between the identified common elements of the new fragment.
     */
    void navigateToWithSharedElements(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElementArray);

    /**
     * Sets the toolbar title.
     *
     * @param title The new toolbar title.
     */
    void setTitle(String title);

    /**
     * Displays or hides the component host progress bar.
     *
     * @param progressVisible Set to true to display the progress bar.
     */
    void setProgressVisible(boolean progressVisible);

    /**
     * Creates and displays a toast message with the text you specify. A toast message is a dialog that appears on top of the activity window and is displayed for a set duration before it automatically disappears.
     *
     * @param messageResourceId The ID of the resource that contains the text to display.
     */
    void showMessageResource(int messageResourceId);

    /**
     * Displays a user-readable error message to notify the user that the service called by your component returned an error.
     * <p>
     * Call this from your web service callback.
     *
     * @param e The exception thrown by the web service call.
     *
     * @return Indicates whether the error was reported to the user.
     */
    boolean reportServiceError(WebServiceFailedException e);

    /**
     * Displays an error message to notify the user that the service called by your component returned an error, and then closes your component.
     *
     * @param e The exception thrown by the web service call.
     *
     * @return Indicates whether the error was handled.
     */
    boolean handleServiceError(WebServiceFailedException e);

    /**
     * Closes your component.
     */
    void finishHost();
}
