package com.brivitra.patientengagement.homepage.itemfeed.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.utilities.ToastUtil;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The buttons under a feed item; each opens a feature through the deep-link component.
 */
public class FeedActionButtonsControl extends LinearLayout {

    /**
     * What a button opens: the web mode of the feature, and the wider feature opened instead when
     * the first cannot be (the tertiary action).
     */
    public enum FeedActionType {
        /**
         * Each tertiary action has to be declared above the constant that names it, since an enum
         * constant cannot refer to one declared later.
         */
        VIEW_MESSAGES("commcenter", null),
        READ_MESSAGE("conversation", VIEW_MESSAGES),
        VIEW_APPOINTMENTS("appointments", null),
        VIEW_APPOINTMENT("visitdetails", VIEW_APPOINTMENTS),
        VIEW_TODO("todo", null);

        private final String mode;
        private final FeedActionType tertiaryAction;

        FeedActionType(String mode, FeedActionType tertiaryAction) {
            this.mode = mode;
            this.tertiaryAction = tertiaryAction;
        }

        public FeedActionType getTertiaryAction() {
            return tertiaryAction;
        }
    }

    /**
     * Never null once setActions has run. performAction passes each deep link a copy, so changes
     * the link builder makes to its map never reach this one.
     */
    private Map<String, String> parameters;

    public FeedActionButtonsControl(Context context) {
        super(context);
    }

    public FeedActionButtonsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one button per action, icon and label in the tint colour.
     *
     * @param parameters what the actions pass to the feature, e.g. the item's id
     * @param person     the patient the item belongs to
     */
    public void setActions(List<FeedAction> actions, Map<String, String> parameters, IPEPerson person, int tintColor) {
        // Clears the row first, so a second call replaces the buttons instead of adding to them.
        removeAllViews();
        this.parameters = parameters == null ? new HashMap<>() : parameters;
        // Sizes are given in dp and converted to pixels, e.g. the 24dp icon is 72px at a density
        // of 3.
        int iconSize = (int) UiUtil.dipToPixels(getContext(), 24);
        int padding = (int) UiUtil.dipToPixels(getContext(), 8);
        if (actions != null) {
            for (FeedAction action : actions) {
                // Gson leaves the type null when the server's value matches no FeedActionType
                // constant.
                if (action.getType() == null) {
                    continue; // an action this app does not know
                }
                LinearLayout button = new LinearLayout(getContext());
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setPadding(padding, padding, padding, padding);
                ImageLoaderImageView icon = new ImageLoaderImageView(getContext());
                button.addView(icon, new LayoutParams(iconSize, iconSize));
                final String iconUrl = action.getIconUrl();
                icon.loadImage(context -> iconUrl, new TintImageProcessor(this, tintColor));
                TextView label = new TextView(getContext());
                label.setText(action.getLabel());
                label.setTextColor(tintColor);
                label.setPadding(padding, 0, 0, 0);
                button.addView(label);
                button.setOnClickListener(new FeedActionClickListener(this, action.getType(), action.getType(), person, action.getLabel()));
                addView(button);
            }
        }
        // With no known actions, or a null list, the row collapses and takes no space.
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }

    /**
     * Opens the action's feature for the person, else the tertiary action's; a toast names the
     * action when neither can be opened.
     */
    void performAction(FeedActionType action, FeedActionType tertiaryAction, IPEPerson person, String label) {
        // The deep-link component may be absent. Then no intent is built and the toast below is
        // shown.
        IDeepLinkComponentAPI deepLinks = ComponentAPIProvider.getInstance().getComponentAPI(
                ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        Intent intent = null;
        if (deepLinks != null) {
            // The primary link carries the item's parameters.
            intent = deepLinks.getDeepLinkIntent(deepLinks.buildDeepLink(action.mode, new HashMap<>(parameters)), person, getContext());
            if (intent == null && tertiaryAction != null) {
                // The fallback gets no parameters, because it opens the wider feature rather than
                // the single item, e.g. VIEW_MESSAGES for READ_MESSAGE.
                intent = deepLinks.getDeepLinkIntent(deepLinks.buildDeepLink(tertiaryAction.mode, new HashMap<>()), person, getContext());
            }
        }
        // Reached when the component is missing or neither link resolved. The label is passed as
        // the message's format argument.
        if (intent == null) {
            ToastUtil.makeErrorToast(getContext(), getResources().getString(R.string.wp_hmp_feed_action_unavailable, label),
                    Toast.LENGTH_LONG).show();
            return;
        }
        getContext().startActivity(intent);
    }
}
