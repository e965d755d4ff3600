package com.brivitra.patientengagement.education.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.IComponentFragment;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.Parameter;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.enums.PageStatus;
import com.brivitra.patientengagement.education.models.BookInfo;
import com.brivitra.patientengagement.education.models.BookResult;
import com.brivitra.patientengagement.education.models.Page;
import com.brivitra.patientengagement.education.models.PageList;
import com.brivitra.patientengagement.education.models.PageStatusEntry;
import com.brivitra.patientengagement.education.viewmodels.EducationViewModel;
import com.brivitra.patientengagement.education.views.EducationWebViewFragmentManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Defines the fragment which displays the pages of a book
 */

public class BookFragment extends Fragment implements TableOfContentsFragment.TableOfContentsListener, IComponentFragment {

    /**
     * key for bundle cache used to persist the current page index
     */
    private static final String KEY_CURRENT_INDEX = "BookFragment.KEY_CURRENT_INDEX";

    /**
     * key for bundle cache used to persist the title ID
     */
    private static final String KEY_TITLE_ID = "BookFragment.KEY_TITLE_ID";

    /**
     * key for bundle cache used to persist the patient context
     */
    private static final String KEY_PATIENT_CONTEXT = "BookFragment.KEY_PATIENT_CONTEXT";

    /**
     * key for bundle cache used to persist the encounter context
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "BookFragment.KEY_ENCOUNTER_CONTEXT";

    /**
     * key for bundle cache used to persist the action bar title for this activity
     */
    private static final String KEY_ACTIVITY_TITLE = "BookFragment.KEY_ACTIVITY_TITLE";

    /**
     * The main page seek bar
     */
    private SeekBar seekBar;

    /**
     * The back button
     */
    private ImageButton backButton;

    /**
     * The forward button
     */
    private ImageButton forwardButton;

    /**
     * The TextView which displays the text indicator of the current page e.g. "Page 5 of 8"
     */
    private TextView pageIndexText;

    /**
     * The web fragment child element
     */
    private MyChartWebViewFragment webFragment;

    /**
     * The menu contents item
     */
    private MenuItem menuContentsItem;

    /**
     * the action bar title
     */
    private String activityTitle;

    /**
     * The holder of the page navigation controls and the loading indicator
     */
    private View controlsHolder;
    /**
     * Hidden on resume and on load errors; it is never shown again by this fragment.
     */
    private View loadingView;

    /**
     * Used to save page status
     */
    private PageStatusSaver statusSaver;

    /**
     * The current page index
     */
    int currentIndex = -1;

    /**
     * Required ID for the current title. Required to be non-null
     */
    String titleId;

    private PatientContext patientContext;
    private EncounterContext encounterContext;
    private PageList pageList;
    private BookInfo bookInfo;
    private IComponentHost componentHost;

    /**
     * Null emissions are ignored so an earlier page list stays in place.
     */
    private final Observer<PageList> pageListObserver = pageList -> {
        if (pageList != null) {
            setPageList(pageList);
        }
    };


    /**
     * Kept in a field so the same observer instance is registered with the live data each time.
     */
    private final Observer<BookResult> bookInfoObserver = new BookDataObserver(this);


    /**
     * The current Page which desplays in the web fragment. May be null if no page has been initialized
     */
    @Nullable
    final Page currentPage() {
        if (pageList == null) {
            return null;
        }
        List<Page> pages = pageList.getPages();
        // An index of -1 also passes this check, so callers must make currentIndex non-negative
        // before calling, or get() will throw.
        if (pages == null || pages.size() <= currentIndex) {
            return null;
        }
        return pages.get(currentIndex);
    }

    /**
     * Created once per fragment, registered in onCreate with the local broadcast manager and
     * unregistered in onDetach.
     */
    private final BroadcastReceiver statusReceiver = new StatusUpdateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // A saved index of -1 means no page was chosen yet; refreshPage then falls back to the
            // book's stored index.
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, -1);
        }

        Bundle args = getArguments();
        if (args != null) {
            titleId = args.getString(KEY_TITLE_ID);
            patientContext = args.getParcelable(KEY_PATIENT_CONTEXT);
            encounterContext = args.getParcelable(KEY_ENCOUNTER_CONTEXT);
            activityTitle = args.getString(KEY_ACTIVITY_TITLE);
            if (encounterContext != null) {
                // Status saving exists only for encounter books; in patient mode statusSaver stays
                // null and statuses are kept only in memory.
                statusSaver = new PageStatusSaver(encounterContext);
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("EDUCATION_POINT_STATUS_UPDATE");
        if(getActivity() != null) {
            // Without an activity the receiver is never registered, so status updates from the web
            // page are not received.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, filter);
        }
        // Views do not exist yet at this point, so this call can only affect the menu item if it
        // is already set.
        setLoadingVisible(true);
        observeViewModels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating only when the item is absent avoids duplicate menu entries when the menu is
        // rebuilt.
        if (menu.findItem(R.id.wp_education_book_menu_contents) == null) {
            inflater.inflate(R.menu.wp_education_book_menu, menu);
        }
        menuContentsItem = menu.findItem(R.id.wp_education_book_menu_contents);
        // getPages() is assumed to be non-null here once a page list exists.
        if (pageList != null && pageList.getPages().size() >= 1) {
            menuContentsItem.setVisible(true);
        } else {
            menuContentsItem.setVisible(false);
        }
        IPETheme theme = ContextProvider.getCurrentTheme();
        UiUtil.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wp_education_book_fragment, container, false);

        controlsHolder = view.findViewById(R.id.wp_education_book_controlsholder);
        backButton = view.findViewById(R.id.wp_education_book_pageflipbackbutton);
        forwardButton = view.findViewById(R.id.wp_education_book_pageflipforwardbutton);
        pageIndexText = view.findViewById(R.id.wp_education_book_pageindex);
        seekBar = view.findViewById(R.id.wp_education_book_seekbar);
        loadingView = view.findViewById(R.id.wp_education_book_loading);

        webFragment = (MyChartWebViewFragment) getChildFragmentManager().findFragmentById(R.id.wp_education_book_webviewfragment);
        if (webFragment != null) {
            webFragment.setManager(new EducationWebViewFragmentManager());
        }
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            IPETheme theme = getPatientContext().getOrganization().getTheme();
            if (theme != null) {
                int defaultColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
                // An alpha of 128 out of 255 gives the disabled buttons roughly half opacity of
                // the brand tint.
                int disabledColor = ColorUtils.setAlphaComponent(defaultColor, 128);
                int[][] buttonTintStates = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                };
                int[] buttonTintState = new int[]{
                        disabledColor,
                        defaultColor
                };
                ColorStateList csl = new ColorStateList(buttonTintStates, buttonTintState);
                backButton.setImageTintList(csl);
                forwardButton.setImageTintList(csl);
                seekBar.getProgressDrawable().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
                seekBar.getThumb().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
            }
        }
        backButton.setOnClickListener(v -> showPreviousPage());

        forwardButton.setOnClickListener(v -> showNextPage());

        seekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));

        return view;
    }

    private void showPreviousPage() {
        if (currentIndex > 0) {
            goToPage(currentIndex - 1);
        }
    }

    private void showNextPage() {
        if (pageList != null && currentIndex < pageList.getPages().size() - 1) {
            goToPage(currentIndex + 1);
        }
    }

    private void dismissTableOfContents() {
        FragmentManager fm = getChildFragmentManager();
        TableOfContentsFragment currTOC = (TableOfContentsFragment) fm.findFragmentByTag("TableOfContents");
        if (currTOC != null) {
            // dismiss is called on the fragment registered under the tag that showTableOfContents uses.
            currTOC.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here ensures componentHost is non-null for the title and error handling
        // later in the lifecycle.
        if (!(context instanceof IComponentHost)) {
            throw new RuntimeException(context.toString() + " must implement IComponentHost");
        }
        componentHost =  (IComponentHost) context;
    }

    /**
     * Fragment reset
     */
    private void refreshPage() {
        // Controls stay disabled until updatePageIndicator re-enables them after the page list is
        // present.
        setControlsEnabled(false);
        // Priority is the saved index first, then the book's own stored index, then the first
        // page.
        if (currentIndex < 0 && bookInfo != null) {
            currentIndex = bookInfo.getCurrentIndex();
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        loadPage(currentPage());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bookInfo       The book whose contents to show in this fragment
     * @param patientContext The patient context
     * @param activityTitle  The title to show in the activity
     * @return A new BookFragment
     */
    public static BookFragment newInstance(BookInfo bookInfo, PatientContext patientContext, String activityTitle) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE_ID, bookInfo.getTitleId());
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bookInfo The book whose contents to show in this fragment
     * @param encounterContext     The encounter context
     * @param activityTitle        The title to show in the activity
     * @return A new BookFragment
     */
    public static BookFragment newInstance(BookInfo bookInfo, EncounterContext encounterContext, String activityTitle) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE_ID, bookInfo.getTitleId());
        // The encounter context also serves as the patient context, as getPatientContext shows.
        args.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        fragment.setArguments(args);
        // This is placed after setArguments, but because the bundle is the same object the title
        // is still stored.
        args.putString(KEY_ACTIVITY_TITLE, activityTitle);
        return fragment;
    }

    @Override
    public boolean handleBackPressed() {
        // let the web view go back first, if it has navigated
        WebView webView = webFragment.getWebView();
        if (webFragment.hasNavigated()) {
            // The navigated flag is cleared even when there is no history to go back to, so a
            // second back press reaches the host.
            webFragment.setHasNavigated(false);
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    private void setControlsEnabled(boolean enabled) {
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        if (forwardButton != null) {
            if (enabled) {
                if (pageList != null) {
                    // The forward button turns off on the last page; for example, with 8 pages it
                    // is disabled at index 7.
                    forwardButton.setEnabled(currentIndex < pageList.getPages().size() - 1);
                } else {
                    forwardButton.setEnabled(false);
                }
            } else {
                forwardButton.setEnabled(false);
            }
        }
        if (backButton != null) {
            if (enabled) {
                backButton.setEnabled(currentIndex > 0);
            } else {
                backButton.setEnabled(false);
            }
        }
        if (menuContentsItem != null) {
            menuContentsItem.setEnabled(enabled);
        }
        if (getActivity() != null) {
            // The menu is rebuilt so the contents item state matches the controls.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (controlsHolder != null) {
            // Navigation controls are hidden while loading and shown once loaded.
            controlsHolder.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (menuContentsItem != null) {
            menuContentsItem.setVisible(!visible);
        }
    }

    private Integer findPageIndex(String pageId) {
        if (pageList != null) {
            List<Page> pages = pageList.getPages();
            for (int i = 0; i < pages.size(); i++) {
                // Returns the first matching index, or null when no page matches or no list is
                // loaded, so the caller can skip navigation.
                if (StringUtils.areEqual(pages.get(i).getId(), pageId)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Navigates to the page at the given index if it is valid and differs from the current one.
     *
     * @param targetIndex The Index the caller would like to go to
     *
     */
    final void goToPage(int targetIndex) {
        // Out-of-range, unchanged, or premature requests are ignored so the seek bar and buttons
        // cannot push the index outside the page list.
        if (targetIndex == currentIndex || targetIndex < 0 || pageList == null || targetIndex >= pageList.getPages().size()) {
            return;
        }

        currentIndex = targetIndex;
        Page currentPage = currentPage();

        if (currentPage == null) {
            return;
        }

        if (webFragment != null) {
            this.loadPage(currentPage);
        }
        if (bookInfo != null) {
            // Writing back into bookInfo lets a later refresh reopen the book on this page.
            bookInfo.setCurrentIndex(targetIndex);
        }
        updatePageIndicator(targetIndex, true);
    }

    /**
     * Maps an integer status into a PageStatus and records it against the current page
     *
     * @param statusInt The integer to map
     */
    public void setStatusCode(int statusInt) {
        // Only codes 0 to 4 map to a status; any other value leaves this null and nothing is
        // recorded.
        PageStatus status = null;
        switch (statusInt) {
            case 0:
                status = PageStatus.Unread;
                break;
            case 1:
                status = PageStatus.Read;
                break;
            case 2:
                status = PageStatus.Done;
                break;
            case 3:
                status = PageStatus.Hidden;
                break;
            case 4:
                status = PageStatus.Question;
                break;

        }
        if (status != null) {
            recordPageStatus(status);
        }
    }

    /**
     * Loads the contents of a page into the current view
     *
     * @param page The page to load
     */
    private void loadPage(Page page) {
        PatientContext patientContext = getPatientContext();
        if (patientContext == null || page == null) {
            return;
        }

        // The page's current status is passed to the web page so it can show the matching response
        // state.
        String state = PageStatus.getStatusCode(page.getStatus());

        List<Parameter> additionalArgs = new ArrayList<>();
        additionalArgs.add(new Parameter("iedID", page.getIedId()));
        // Encounter books ask for button style 2 and patient books for style 0.
        additionalArgs.add(new Parameter("ResponseButtonStyle", (encounterContext == null) ? "0" : "2"));
        additionalArgs.add(new Parameter("PointStatus", state));
        MyChartWebArgs webArgs = new MyChartWebArgs(patientContext, patientContext, "patienteducation", additionalArgs);
        // Unlike goToPage, this path does not check webFragment for null.
        webFragment.setWebArgs(webArgs);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the current index to show the correct page on orientation change
        outState.putInt(KEY_CURRENT_INDEX, currentIndex);
    }

    /**
     * Method to receive result from table of contents
     */
    @Override
    public void onPageSelected(String pageId) {
        Integer pageIndex = findPageIndex(pageId);
        if (pageIndex != null) {
            goToPage(pageIndex);
        }

        // Dismiss TOC
        dismissTableOfContents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (componentHost != null && activityTitle != null) {
            componentHost.setTitle(activityTitle);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(statusReceiver);
        if(webFragment != null) {
            webFragment.cleanUp();
        }
        if(statusSaver != null) {
            // Detach flushes without rescheduling because the fragment will not be around to
            // retry.
            statusSaver.flushOnDetach();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wp_education_book_menu_contents) {
            showTableOfContents();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statusSaver != null) {
            // Pausing flushes pending statuses but may reschedule if earlier statuses were already
            // sent.
            statusSaver.flushOnStop();
        }
        if (webFragment != null) {
            // Media in the page is paused so playback does not go on while the fragment is in the
            // background.
            webFragment.evaluateScript("$$WP.Education.Utilities.PauseMedia()", null);
        }
    }

    /**
     * Updates the page indicator
     *
     * @param currentPage Progress
     * @param setProgress Whether or not to set the progresss
     */
    final void updatePageIndicator(int currentPage, boolean setProgress) {
        if (pageList == null) {
            setLoadingVisible(true);
            return;
        } else {
            setLoadingVisible(false);
            setControlsEnabled(true);
        }

        // Progress runs from 0 to count minus 1, so 8 pages give a range of 0 to 7.
        seekBar.setMax(pageList.getPages().size() - 1);
        if (setProgress) {
            // The animated setProgress overload exists only from API 24 onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // The seek bar is set from currentIndex, while the label uses the currentPage
                // argument.
                seekBar.setProgress(currentIndex);
            } else {
                seekBar.setProgress(currentIndex, true);
            }
        }

        Context context = getContext();
        if (context != null) {
            // Shown one-based, so index 4 of 8 pages reads as 5 of 8.
            String formattedCurrentPage = String.format(Locale.getDefault(), "%d", currentPage + 1);
            String formattedTotalPages = String.format(Locale.getDefault(), "%d", pageList.getPages().size());
            String footerText = context.getString(R.string.wp_education_book_navigation_current_page_number_label, formattedCurrentPage, formattedTotalPages);
            pageIndexText.setText(footerText);
        }
    }

    /**
     * Sets the page list within the book fragment
     *
     * @param pageList The page list we want to show
     */
    private void setPageList(PageList pageList) {
        this.pageList = pageList;
        reloadIfReady();
    }

    /**
     * Sets the book info
     * @param bookInfo List of book information for a certain book.
     */
    void setBookInfo(BookInfo bookInfo){
        this.bookInfo = bookInfo;
        reloadIfReady();
    }

    @Override
    public void refresh() {
        // Nothing to do here
    }

    private void reloadIfReady(){
        // Both the page list and the book info must be present; once the user has navigated inside
        // the web view, new data does not replace that page. Data cached before the views exist
        // (onCreate) is shown when the observers deliver it again at start.
        if (pageList != null && bookInfo != null && webFragment != null && !webFragment.hasNavigated()) {
            refreshPage();
            // refreshPage has already settled currentIndex at 0 or above, so the indicator
            // reflects the resolved page.
            updatePageIndicator(currentIndex, true);
            maybeShowTableOfContents();
        }
    }

    private void maybeShowTableOfContents(){
        if (encounterContext == null) return;
        PageList pageList = getPageList();
        // For encounter books only, the contents open automatically when the book has never been
        // opened, has not been started, and has more than one page.
        if(bookInfo != null && pageList != null && bookInfo.getCurrentIndex() < 0 && !pageList.hasStarted() && pageList.getPages().size() > 1){
            showTableOfContents();
        }
    }

    private void observeBookData(){
        // This view model is scoped to the fragment, while the education model is scoped to the
        // activity and shared.
        BookViewModel viewModel = ViewModelProviders.of(this).get(BookViewModel.class);
        LiveData<PageList> listLiveData;
        if(encounterContext != null) {
            listLiveData = viewModel.getPageList(titleId, encounterContext);
        } else if (patientContext != null) {
            listLiveData = viewModel.getPageList(titleId, patientContext);
        } else {
            listLiveData = null;
        }
        if(listLiveData != null) {
            listLiveData.observe(this, pageListObserver);
            // A value that is already cached is applied at once instead of waiting for the next
            // emission.
            if(listLiveData.getValue() != null){
                setPageList(listLiveData.getValue());
            }
        }
    }
    private void observeEducationModel() {
        if(getActivity() == null) {
            return;
        }
        EducationViewModel educationModel = ViewModelProviders.of(getActivity()).get(EducationViewModel.class);
        LiveData<BookResult> bookResultLiveData = null;
        if(encounterContext != null){
            bookResultLiveData = educationModel.getBookResult(encounterContext);
        } else if(patientContext != null) {
            bookResultLiveData = educationModel.getBookResult(patientContext);
        }
        if(bookResultLiveData != null) {
            bookResultLiveData.observe(this, bookInfoObserver);
            if(bookResultLiveData.getValue() != null) {
                // This mirrors BookDataObserver so data that is already loaded is shown right
                // away.
                setBookInfo(bookResultLiveData.getValue().getBookInfo(titleId));
            }
        }
    }

    private void observeViewModels(){
        if(getActivity() != null) {
            // Error listeners are attached before observing so that load failures during the first
            // fetch are reported.
            ViewModelProviders.of(getActivity()).get(EducationViewModel.class).setOnErrorListener(this::showLoadError);
            observeEducationModel();
        }
        ViewModelProviders.of(this).get(BookViewModel.class).setOnErrorListener(this::showLoadError);
        observeBookData();
    }

    private void showTableOfContents() {
        // Without book info the contents dialog is not opened.
        if (bookInfo == null) return;
        // Inflate TOC
        TableOfContentsFragment dialog;
        if (encounterContext != null) {
            dialog = TableOfContentsFragment.newInstance(encounterContext, true);
        } else {
            dialog = TableOfContentsFragment.newInstance(patientContext, false);
        }
        dialog.show(getChildFragmentManager(), "TableOfContents");
    }

    private void showLoadError(WebServiceFailedException e){
        // loadingView is used without a null check, so this assumes the view has been created.
        loadingView.setVisibility(View.GONE);
        // The host may handle the error itself, for example by showing its own message; only when
        // it does not is the generic toast shown.
        if(componentHost != null && componentHost.handleServiceError(e)){
            return;
        }
        if(getActivity() != null){
            Toast.makeText(getActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Record a status against the current page.
     *
     * @param status One of the page status states to be recorded (Unread, Done, Hidden).
     */
    private void recordPageStatus(PageStatus status) {
        Page page = currentPage();
        if (page == null) {
            return;
        }

        PageStatusEntry entry = new PageStatusEntry(status, new Date());
        // The entry is added to the history before saving, since page.getStatus() is read from
        // this history when the book's completion is computed.
        page.getStatusHistory().add(entry);

        if (statusSaver != null) {
            statusSaver.recordStatus(status, page);
        }

        updateCompletionStatus();
    }

    /**
     * Update status of book if needed
     */
    private void updateCompletionStatus() {
        if (pageList == null || bookInfo == null) {
            return;
        }

        for (Page page : pageList.getPages()) {
            // A page with no status counts as Unread, so a single such page keeps the book
            // incomplete.
            PageStatus status = page.getStatus() != null ? page.getStatus() : PageStatus.Unread;
            if (status != PageStatus.Done) {
                bookInfo.setComplete(false);
                return;
            }
        }

        bookInfo.setComplete(true);
    }

    /**
     * Returns the Patient context that this fragment is currently using.
     */
    private PatientContext getPatientContext(){
        if(encounterContext != null){
            // The encounter context takes precedence when both contexts are present.
            return encounterContext;
        } else if (patientContext != null) {
            return patientContext;
        } else {
            return null;
        }
    }

    @Override
    public PageList getPageList() {
        return pageList;
    }

    @Override
    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
