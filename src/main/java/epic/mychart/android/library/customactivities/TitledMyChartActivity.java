package epic.mychart.android.library.customactivities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

/**
 * A screen with a title bar that loads its data once its views exist. Subclasses override the
 * hooks they need; they are called in this order: onCustomCreate, the layout (getLayoutId, else
 * getContentLayoutId), onCustomInitialize, then after the subclass's onCreate: initializeViews,
 * restoreState, restoreRetainedData and either updateUi or loadData. On a later resume
 * refreshData and reloadData run when asked for.
 */
public abstract class TitledMyChartActivity extends MyChartActivity {
    private boolean resumedBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCustomCreate(savedInstanceState);
        int layout = getLayoutId() != 0 ? getLayoutId() : getContentLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(setActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(!customizeBackButton());
        }
        onCustomInitialize(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initializeViews();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        Object retained = getLastCustomNonConfigurationInstance();
        if ((retained != null && restoreRetainedData(retained)) || isDataLoaded()) {
            updateUi();
        } else {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedBefore) {
            if (shouldRefreshOnResume()) {
                refreshData();
            }
            if (shouldRefresh()) {
                reloadData();
            }
        }
        resumedBefore = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Object onRetainCustomNonConfigurationInstance() {
        return getRetainedData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !customizeBackButton()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An error the subclass handles itself (handleError of its data tag) shows no dialog.
     */
    @Override
    public void showErrorDialog(int message, int title, boolean finishOnDismiss) {
        if (!handleError(getDataTag())) {
            super.showErrorDialog(message, title, finishOnDismiss);
        }
    }

    /**
     * Asks a yes-or-no question: yes runs onCustomBackPress, no onAlertDismissed, cancelling
     * onAlertCancelled.
     */
    public void showConfirmationDialog(int message, int title, int positiveButtonLabel, int negativeButtonLabel, Object... args) {
        new AlertDialog.Builder(this).setTitle(title == 0 ? null : getString(title)).setMessage(getString(message, args))
                .setPositiveButton(positiveButtonLabel, (dialog, which) -> onCustomBackPress())
                .setNegativeButton(negativeButtonLabel, (dialog, which) -> onAlertDismissed())
                .setOnCancelListener(dialog -> onAlertCancelled())
                .show();
    }

    protected void onCustomCreate(Bundle savedInstanceState) {
    }

    /**
     * The layout of the screen, or 0 to use getContentLayoutId.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void onCustomInitialize(Bundle savedInstanceState) {
    }

    /**
     * @return false to show no title in the title bar
     */
    protected boolean setActivityTitle() {
        return true;
    }

    /**
     * @return true when the subclass handles the title bar's back button itself
     */
    protected boolean customizeBackButton() {
        return false;
    }

    protected void initializeViews() {
    }

    protected void restoreState(Bundle extras) {
    }

    protected boolean restoreRetainedData(Object data) {
        return false;
    }

    protected boolean isDataLoaded() {
        return false;
    }

    protected void loadData() {
    }

    protected void updateUi() {
    }

    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected void refreshData() {
    }

    protected boolean shouldRefresh() {
        return false;
    }

    protected void reloadData() {
    }

    protected void saveState(Bundle savedInstanceState) {
    }

    protected Object getRetainedData() {
        return null;
    }

    protected Object getDataTag() {
        return null;
    }

    /**
     * @return true when the subclass dealt with the error of that data itself
     */
    protected boolean handleError(Object errorIdentifier) {
        return false;
    }

    /**
     * What the positive answer of a confirmation does; by default the screen closes.
     */
    protected void onCustomBackPress() {
        finish();
    }

    protected void onAlertDismissed() {
    }

    protected void onAlertCancelled() {
    }
}
