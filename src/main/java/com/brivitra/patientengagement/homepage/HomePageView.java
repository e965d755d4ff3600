/*
 * Custom LinearLayout that fetches a patient's item feed and lays out one row per supported item.
 * bind stores the PatientContext and loads at once. Each load shows a loading status, hides Reload
 * and runs a new ItemFeedWebService request. On success, showFeed replaces all rows and ends with
 * the end-of-list status; an error leaves existing rows in place and shows the error text with
 * Reload, whose click calls load again. Each row gets a FeedActionButtonsControl with the item's
 * actions, tinted by item type.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.ProviderTextBubbleControl;
import com.brivitra.patientengagement.homepage.itemfeed.views.StackedDateView;
import com.brivitra.patientengagement.homepage.itemfeed.views.ToDoSummaryProgressView;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.ItemFeedWebService;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FeedItem;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.ProviderTextBubbleViewModel;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.VisitDisplayDetails;
import com.brivitra.patientengagement.homepage.utilities.TabColorConverter;

import java.util.List;

/**
 * The home screen: a patient's item feed from the server, one row per item with its action
 * buttons; a status line while loading, on an error (with Reload) and at the end of the list.
 */
public class HomePageView extends LinearLayout {
    private PatientContext patientContext;
    private ViewGroup feedList;
    private TextView status;
    private View reload;

    public HomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        feedList = findViewById(R.id.wp_hmp_feed_list);
        status = findViewById(R.id.wp_hmp_feed_status);
        reload = findViewById(R.id.wp_hmp_feed_reload);
        reload.setOnClickListener(v -> load());
    }

    public void bind(PatientContext patientContext) {
        this.patientContext = patientContext;
        load();
    }

    public void load() {
        // Before bind there is nothing to load, so a Reload tap or refreshHome does nothing.
        if (patientContext == null) {
            return;
        }
        status.setText(R.string.wp_home_loading_text);
        reload.setVisibility(GONE);
        ItemFeedWebService.getItemFeed(patientContext)
                .setOnCompleteListener(response -> showFeed(response == null ? null : response.getItems()))
                .setOnErrorListener(e -> {
                    status.setText(R.string.wp_home_feed_error_message);
                    reload.setVisibility(VISIBLE);
                })
                .run();
    }

    private void showFeed(List<FeedItem> items) {
        // The old rows are cleared first so a reload does not repeat them; a null reply or null
        // item list leaves the feed empty, still followed by the end-of-list text.
        feedList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (items != null) {
            for (FeedItem item : items) {
                View row = createRow(inflater, item);
                if (row != null) {
                    feedList.addView(row);
                }
            }
        }
        status.setText(R.string.wp_home_feed_end_of_list);
    }

    /**
     * Returns null for unknown types so showFeed skips them; otherwise the action tint comes from
     * the message model's tab colour, or from toColorInt(null) for visits and to-dos.
     */
    private View createRow(LayoutInflater inflater, FeedItem item) {
        View row;
        int tint;
        if (FeedItem.TYPE_MESSAGE.equals(item.getType())) {
            // Inflated against feedList so its layout parameters apply, but not attached; showFeed
            // adds it.
            row = inflater.inflate(R.layout.wp_hmp_feed_message, feedList, false);
            ProviderTextBubbleViewModel model = new ProviderTextBubbleViewModel(getContext(), item, patientContext);
            ((ProviderTextBubbleControl) row.findViewById(R.id.wp_hmp_feed_bubble)).bindModel(model);
            tint = TabColorConverter.toColorInt(model.getTabColor(), getContext());
        } else if (FeedItem.TYPE_VISIT.equals(item.getType())) {
            row = inflater.inflate(R.layout.wp_hmp_feed_visit, feedList, false);
            ((StackedDateView) row.findViewById(R.id.wp_hmp_feed_visit_date)).setDetails(new VisitDisplayDetails(item.getDate()));
            ((TextView) row.findViewById(R.id.wp_hmp_feed_visit_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.wp_hmp_feed_visit_detail)).setText(item.getDetail());
            tint = TabColorConverter.toColorInt(null, getContext());
        } else if (FeedItem.TYPE_TODO.equals(item.getType())) {
            row = inflater.inflate(R.layout.wp_hmp_feed_todo, feedList, false);
            ((ToDoSummaryProgressView) row.findViewById(R.id.wp_hmp_feed_todo_progress)).setProgress(item.getCompleted(), item.getTotal());
            tint = TabColorConverter.toColorInt(null, getContext());
        } else {
            return null; // an item type this app does not show
        }
        ((FeedActionButtonsControl) row.findViewById(R.id.wp_hmp_feed_actions))
                .setActions(item.getActions(), item.getParameters(), patientContext.getPatient(), tint);
        return row;
    }
}
