/*
 * Hosts a WebView that either runs an authenticated web session (web args) or plainly loads a
 * direct url, and routes page events from its view client, chrome client and JavaScript bridge to
 * a pluggable manager and to the hosting component. onCreate resolves the manager, arguments,
 * organization and reload receiver; onCreateView sets up the WebView and then starts a session or
 * loads the direct url. A session waits for WebSessionManager, fetches a site url or a login
 * token, and ends in loadUrl, which records currentUrl, classifies the address and loads it, opens
 * a PDF viewer or external app, or asks the user first. Back presses and closing consult the
 * page's script handlers before leaving, and onDetach releases the session and may expire the last
 * site's cookies.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IComponentFragment;
import com.brivitra.patientengagement.core.component.IComponentHost;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.images.IImageLoaderListener;
import com.brivitra.patientengagement.core.images.ImageLoader;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.pdfviewer.PdfFragment;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.utilities.AuditUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtil;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import java.util.List;
import java.util.Set;

/**
 * A basic WebView fragment with logic for web sessions and for responding to app-scheme urls.
 */
public class MyChartWebViewFragment extends Fragment implements IComponentFragment, MyChartWebViewClient.Client,
        MyChartJavascriptInterface.Listener, ExternalJumpDialogFragment.Listener,
        FileUtil.FileChooserTypeSelectionListener, WebActivityListener  {

    /**
     * Keys for the fragment arguments and saved state; the launch-from-local-org key is also
     * matched, ignoring case, as a query parameter name in onCreate.
     */
    private static final String KEY_BUTTON_STYLE = "MyChartWebViewFragment.KEY_BUTTON_STYLE";
    private static final String KEY_TITLE = "MyChartWebViewFragment.KEY_TITLE";
    private static final String KEY_WEBVIEW_ARGS = "MyChartWebViewFragment.KEY_WEBVIEW_ARGS";
    private static final String KEY_DIRECTURL_ARGS = "MyChartWebViewFragment.KEY_DIRECTURL_ARGS";
    private static final String KEY_HIDE_BUTTON = "MyChartWebViewFragment.KEY_HIDE_BUTTON";
    private static final String KEY_MANAGER_CLASS = "MyChartWebViewFragment.KEY_MANAGER_CLASS";
    private static final String KEY_MANAGER_ARGS = "MyChartWebViewFragment.KEY_MANAGER_ARGS";
    private static final String KEY_SHOULD_REFRESH_ALERTS = "MyChartWebViewFragment.KEY_SHOULD_REFRESH_ALERTS";
    private static final String KEY_LAUNCH_H2G_FROM_LOCAL_ORG = "MyChartWebViewFragment.KEY_LAUNCH_H2G_FROM_LOCAL_ORG";
    private static final String KEY_CLOSE_ON_RESUME = "KEY_CLOSE_ON_RESUME";

    /**
     * Private preferences file and key holding the user's "always open in browser" answer from
     * showBrowserChoice; once true, the dialog is skipped.
     */
    private static final String PREFERENCES_NAME = "MyChartWebViewFragment.Preferences";
    private static final String PREFERENCES_KEY_ALWAYS_BROWSER = "MyChartWebViewFragment.Preferences_Always_Launch";

    private WebView webView;
    private LinearLayout orgInfoLayout;
    private ImageView orgIconView;
    private TextView orgNameView;
    private View loadingView;
    /**
     * The close or finish-later item found by onCreateOptionsMenu, null for ButtonStyle NONE or
     * before the menu is built; updateCloseButton returns early while it is null.
     */
    private MenuItem closeMenuItem;

    /**
     * Session-mode arguments: when set, the fragment starts a web session, registers the script
     * bridge and shows the org banner; when null, directUrlArgs are loaded without a session. A
     * saved copy takes precedence over the one in the arguments.
     */
    private MyChartWebArgs webArgs;
    private DirectUrlArgs directUrlArgs;
    /**
     * Starts as an empty, non-external organization; onCreate replaces it from the web args or a
     * query parameter and resets it to this default if it ends up null, so later code reads it as
     * non-null.
     */
    private PEOrganizationInfo orgInfo = new PEOrganizationInfo("", "", "", 0, false);
    /**
     * Script bridge registered as "Android"; created only when web args exist, so it stays null in
     * direct-url mode and handleBackPress then falls back to WebView history.
     */
    MyChartJavascriptInterface jsInterface;
    private MyChartWebViewClient webViewClient;
    private MyChartWebChromeClient chromeClient;
    /**
     * Rebuilt in onCreate from the class stored in the arguments, otherwise the base manager, so
     * it is non-null from onCreate on; every page and loading event is forwarded to it.
     */
    MyChartWebViewFragmentManager managerInstance;

    /**
     * Set by closeFragment so that load failures arriving while the host is closing are not
     * reported to the manager.
     */
    private boolean finishing;
    /**
     * Starts true for a fresh fragment so the close item is hidden until updateCloseButton shows
     * it; saved across recreation.
     */
    private boolean hideButton;
    /**
     * True while the session url fetched in startWebSession is loading; a login redirect in that
     * window requests a login token directly instead of asking the manager, and onPageFinished or
     * requestLoginToken clears it.
     */
    private boolean awaitingLogin;
    /**
     * Cleared when loadUrlInternal starts a load and set by onPageStarted; while false, launching
     * an external app finishes the host, since nothing has been shown.
     */
    private boolean navigationHandled;
    private boolean externalFlag = false;
    private boolean shouldRefreshAlerts;
    /**
     * Set after handing a page to the external browser; the next onResume then refreshes home and
     * finishes the host. Saved so a recreated fragment skips WebView setup.
     */
    private boolean closeOnResume;
    /**
     * Last url passed to loadUrl, even when it was not loaded in the WebView; used for the
     * deferred session load, the login match, isCurrentPage, the exit path origin and cookie
     * clearing.
     */
    private String currentUrl;

    private WebSessionManager.IWebSessionEventListener sessionListener;
    /**
     * Reloads the WebView when the manager's reload broadcast arrives; registered at most once and
     * unregistered in onDetach.
     */
    private BroadcastReceiver urlReceiver;

    /**
     * Restores saved state first, then rebuilds the manager from the arguments, fills web args
     * only when none were restored, and applies the organization override. A restored fragment
     * therefore keeps the default org unless a query parameter names one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            webArgs = savedInstanceState.getParcelable(KEY_WEBVIEW_ARGS);
            hideButton = savedInstanceState.getBoolean(KEY_HIDE_BUTTON);
            closeOnResume = savedInstanceState.getBoolean(KEY_CLOSE_ON_RESUME, false);
            shouldRefreshAlerts = savedInstanceState.getBoolean(KEY_SHOULD_REFRESH_ALERTS, false);
        } else {
            // A new fragment hides the close item until updateCloseButton decides.
            hideButton = true;
        }

        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_MANAGER_CLASS)) {
                @SuppressWarnings("unchecked")
                Class<MyChartWebViewFragmentManager> managerClass =
                        (Class<MyChartWebViewFragmentManager>)getArguments().getSerializable(KEY_MANAGER_CLASS);
                if (managerClass != null) {
                    // Requires a public no-argument constructor; on failure managerInstance stays
                    // null and the base manager replaces it below, without the saved manager
                    // arguments.
                    try {
                        managerInstance = managerClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (managerInstance != null && getArguments().containsKey(KEY_MANAGER_ARGS)) {
                        managerInstance.restoreArguments(getArguments().getBundle(KEY_MANAGER_ARGS));
                    }
                }
            }
            if (webArgs == null) {
                webArgs = getArguments().getParcelable(KEY_WEBVIEW_ARGS);
                if (webArgs != null) {
                    orgInfo = webArgs.getOrganizationInfo();
                }
            }
            // Direct-url args are read from the arguments every time, never from saved state.
            directUrlArgs = getArguments().getParcelable(KEY_DIRECTURL_ARGS);
        }

        // an h2g_org_id query parameter selects the organization; the launch-from-local-org flag clears it
        boolean launchList = false;
        // The activity's "queryparameters" extra is a list of Parameter; for several h2g_org_id
        // entries the last one wins, and it yields an external org known only by its id.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("queryparameters")){
                    List<Parameter> parameters = getActivity().getIntent().getParcelableArrayListExtra("queryparameters");
                    if (parameters != null){
                        for (Parameter param : parameters) {
                            if (param.getName().equalsIgnoreCase("h2g_org_id")) {
                                String orgId = param.getValue();
                                orgInfo = new PEOrganizationInfo(orgId, "", "", 0, true);
                            }
                            if (param.getName().equalsIgnoreCase(KEY_LAUNCH_H2G_FROM_LOCAL_ORG)) {
                                launchList = true;
                            }
                        }
                    }

        }
        // The local-org flag overrides any org id in the list, wherever it appears, leaving the
        // default non-external org.
        if (launchList) {
            orgInfo = null;
        }
        if (orgInfo == null) {
            orgInfo = new PEOrganizationInfo("", "", "", 0, false);
        }


        // A generic link in the arguments is forwarded to the session as a parameter named
        // "epichttp".
        if (webArgs != null && getArguments() != null && getArguments().containsKey("KEY_GENERIC_LINK")) {
            webArgs.addParameter(new Parameter("epichttp",getArguments().getString("KEY_GENERIC_LINK")));
        }

        if (managerInstance == null) {
            managerInstance = new MyChartWebViewFragmentManager();
        }
        // Only registers when the manager supplies a filter, a context exists and no receiver is
        // registered yet.
        final IntentFilter filter = managerInstance.getReloadIntentFilter();
        if (filter != null && getContext() != null && urlReceiver == null) {
            urlReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    webView.reload();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(urlReceiver, filter);
        }
    }

    @Override
    public void onAttach(@Nullable Context context){
        super.onAttach(context);
        // Script debugging is enabled only for debuggable builds; the WebView setting is static,
        // so it covers every WebView in the process.
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.wp_mychart_webview_fragment, container, false);

        webView = rootView.findViewById(R.id.wp_mychart_webview);
        loadingView = rootView.findViewById(R.id.wp_mychart_loading);
        // Consumes all touches so the loading overlay blocks taps on the page beneath it.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        orgInfoLayout = rootView.findViewById(R.id.wp_mychart_orgInfoView);
        orgIconView = rootView.findViewById(R.id.wp_mychart_orgIcon);
        orgNameView = rootView.findViewById(R.id.wp_mychart_orgName);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reread here from the arguments, overriding any value restored in onCreate.
            shouldRefreshAlerts = arguments.getBoolean(KEY_SHOULD_REFRESH_ALERTS);
            applyTitle(arguments.getString(KEY_TITLE));
        }

        // Only CLOSE and FINISH_LATER contribute a menu item; a missing or zero style value means
        // NONE.
        if (getButtonStyle() != ButtonStyle.NONE) {
            setHasOptionsMenu(true);
        }

        // A restored fragment that already handed off to the browser loads nothing; onResume
        // finishes it instead.
        if (!closeOnResume) {
            setupWebView();
            if (webArgs != null) {
                startWebSession();
            } else if(directUrlArgs != null) {
                loadUrl(directUrlArgs.getUrl(),directUrlArgs.getHeaders(),false, null);
            }
        }

        // The manager is told after setup, so a session or direct load has already been started.
        managerInstance.onViewCreated(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        managerInstance.onPause(this);

        // When the activity is finishing, the page is replaced by a blank one rather than paused,
        // so the old page stops its work; otherwise the WebView is paused and resumed in onResume.
        if (webView != null) {
            // pause the WebView, or blank it out if the activity is going away
            if (getActivity() != null && getActivity().isFinishing()) {
                webView.loadUrl("about:blank");
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Items are inflated only when absent, so rebuilding the menu does not add duplicates, and
        // closeMenuItem is refreshed each time.
        ButtonStyle buttonStyle = getButtonStyle();
        switch (buttonStyle) {
            case CLOSE:
                if (menu.findItem(R.id.wp_mychartweb_close) == null) {
                    inflater.inflate(R.menu.wp_mychart_close, menu);
                }
                closeMenuItem = menu.findItem(R.id.wp_mychartweb_close);
                break;
            case FINISH_LATER:
                if (menu.findItem(R.id.wp_mychartweb_finishlater) == null) {
                    inflater.inflate(R.menu.wp_mychart_finishlater, menu);
                }
                closeMenuItem = menu.findItem(R.id.wp_mychartweb_finishlater);
                break;
            default:
                closeMenuItem = null;
        }

        // Visibility follows hideButton, which updateCloseButton keeps current.
        if (closeMenuItem != null) {
            closeMenuItem.setVisible(!hideButton);
        }

        UiUtil.tintMenuIcons(getContext(), menu, ContextProvider.getCurrentTheme());
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finish later asks the page first; close runs the exit-path check before finishing the
        // host.
        if (item.getItemId() == R.id.wp_mychartweb_finishlater) {
            onFinishLater();
            return true;
        } else if (item.getItemId() == R.id.wp_mychartweb_close) {
            closeFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        managerInstance.onResume(this);

        // Returning from the external browser in session mode ends this screen: the home page is
        // refreshed and the host finished.
        if (closeOnResume && webArgs != null) {
            IHomePageComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
            if(api != null) {
                api.refreshHome(getContext());
            }
            if (getComponentHost() != null) {
                getComponentHost().finishHost();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // shouldRefreshAlerts is not written here; onCreateView takes it from the arguments.
        outState.putParcelable(KEY_WEBVIEW_ARGS, webArgs);
        outState.putBoolean(KEY_HIDE_BUTTON, hideButton);
        outState.putBoolean(KEY_CLOSE_ON_RESUME, closeOnResume);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (webArgs != null) {
            WebSessionManager.release();
            if (webArgs != null && !WebSessionManager.isSessionShared(webArgs.getUserContext())) {
                clearCookies();
            } else if (webArgs != null) {
                WebSessionManager.detachSession(getContext(), webArgs.getUserContext(), webArgs.getPatientContext());
            }
        }
        managerInstance.onDetach(this);

        if (webViewClient != null) {
            webViewClient.cleanUp();
            webViewClient = null;
        }
        if (urlReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(urlReceiver);
            urlReceiver = null;
        }
        webView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webArgs != null) {
            FileUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, webArgs.getUserContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient == null) { return; }
        FileChooserType type = FileChooserType.fromValue(requestCode);
        if (type != null && resultCode == Activity.RESULT_OK) {
            chromeClient.onFileChooserResult(type, data);
        } else {
            chromeClient.cancelFileChooser();
        }
    }

    @Override
    public boolean shouldOverrideUrl(Uri uri, boolean isMyChartSite) {
        return managerInstance.shouldOverrideUrl(this, uri, isMyChartSite);
    }

    @Override
    public void onDownloadRequested(FileDownloadArgs fileDownloadArgs) {
        // ask the user before downloading the file
        showExternalJumpDialog(ExternalJumpDialogFragment.Action.DOWNLOAD_FILE, null, fileDownloadArgs);
    }
    
    @Override
    public void onTitleReceived(String title) {
        managerInstance.onTitleReceived(this, title);
    }

    @Override
    public void onFileChooserTypeSelectionCancelled() {
        if (chromeClient != null) {
            chromeClient.cancelFileChooser();
        }
    }

    @Override
    public void onLoadFailed() {
        // Failures are dropped once closeFragment has begun; onPageLoadError below has no such
        // check.
        if (!finishing) {
            managerInstance.onPageLoadError(this);
        }
    }

    @Override
    public void onPageLoadCanceled() {
        managerInstance.onPageLoadCanceled(this);
    }

    @Override
    public void onPageLoadError() {
        managerInstance.onPageLoadError(this);
    }

    @Override
    public boolean handleBackPressed() {
        handleBackPress();
        return true;
    }

    @Override
    public void onLoginRedirect() {
        // A redirect to login while the session url is loading means the session was not enough,
        // so a token is requested; otherwise the manager decides.
        if (awaitingLogin) {
            retryLogin();
        } else {
            managerInstance.onLoginRequired(this);
        }
    }

    @Override
    public void onCloseRequested() {
        this.closeFragment();
    }

    @Override
    public void updateTitle(String title) {
        // Runs on the UI thread because script callbacks may arrive on another thread; a blank
        // title falls back to the title stored in the arguments.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isBlank(title)) {
                    applyTitle(title);
                } else {
                    Bundle b = getArguments();
                    if (b != null) {
                        applyTitle(b.getString(KEY_TITLE));
                    }
                }
            }
        });
    }

    @Override
    public void onExternalAppLaunched(@Nullable Uri uri) {
        // If no page has started since the last load, the screen would be empty, so the host is
        // finished.
        if (!navigationHandled && getComponentHost() != null) {
            getComponentHost().finishHost();
        }
    }

    @Override
    public void onPdfUrl(Uri uri) {
        IComponentHost host = getComponentHost();
        if(host != null) {
            host.navigateTo(PdfFragment.newInstance(uri, null, true), NavigationType.NEW_WORKFLOW);
        }
    }

    /**
     * A page start leaves the wait for login on: the session url may still redirect to login.
     */
    @Override
    public void onPageStarted(String url) {
        // Marks that a page has begun showing, which hasNavigated reports and which keeps external
        // app jumps from closing the host.
        navigationHandled = true;
    }

    @Override
    public void onExternalAppUrl(Uri uri) {
        openUri(uri);
    }

    @Override
    public void onDisallowedWebsite(Uri uri) {
        showExternalJumpDialog(ExternalJumpDialogFragment.Action.LAUNCH_APP, uri, null);
    }

    @Override
    public void setExternalFlag(boolean external) {
        externalFlag = external;
    }

    @Override
    public void clearSession() {
        IApplicationComponentAPI api = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (api != null) {
            api.clearSession();
        }
    }

    @Override
    public void onEpicHttpUrl(Uri uri) {
        managerInstance.onEpicHttpUrl(this, uri);
    }

    @Override
    public void onPageFinished(String url) {
        // The flag is cleared only when the finished page is the url loadUrl recorded, compared
        // ignoring case; a redirect to another address keeps it set.
        if (awaitingLogin && url.equalsIgnoreCase(currentUrl)) {
            awaitingLogin = false;
        }
        // In direct-url mode the host title follows the loaded page's title.
        if (webArgs == null && getComponentHost() != null) {
            getComponentHost().setTitle(webView.getTitle());
        }
        managerInstance.onPageFinished(this);
    }

    @Override
    public void onExternalJumpConfirmed(ExternalJumpDialogFragment.Action action, Uri uri, FileDownloadArgs fileDownloadArgs) {
        // LAUNCH_APP opens the address and finishes the host if nothing was shown yet;
        // DOWNLOAD_FILE enqueues the download.
        switch (action) {
            case LAUNCH_APP:
                openUri(uri);
                if (!navigationHandled && getComponentHost() != null) {
                    getComponentHost().finishHost();
                }
                break;
            case DOWNLOAD_FILE:
                downloadFile(fileDownloadArgs);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFileChooserTypeSelected(@NonNull FileChooserType fileChooserType) {
        if(chromeClient != null){
            Intent intent = chromeClient.createFileChooserIntent(fileChooserType);
            if (intent != null) {
                // The type's value doubles as the request code, which onActivityResult maps back
                // with fromValue.
                startActivityForResult(intent, fileChooserType.getValue());
            }
        }
    }

    /**
     * Returns the hosts this WebView is allowed to load.
     */
    public Set<String> getAllowedHosts() {
        // Null until setupWebView has created the client.
        if (webViewClient != null) {
            return webViewClient.getAllowedHosts();
        }
        return null;
    }

    /**
     * Gets the current web args set for this WebViewFragment.
     */
    public MyChartWebArgs getWebArgs() {
        return webArgs;
    }

    /**
     * Sets web arguments used for this WebView.
     */
    public void setWebArgs(MyChartWebArgs args) {
        // Must be called after onCreateView, since it uses the WebView and banner views. Creates
        // the bridge if needed, refreshes the org banner and starts a new session with these args.
        webArgs = args;

        if (getContext() != null && jsInterface == null) {
            jsInterface = new MyChartJavascriptInterface(getActivity(), webView, this);
            webView.addJavascriptInterface(jsInterface, "Android");
        }
        updateOrgInfoView();
        startWebSession();
    }

    /**
     * Sets the manager and stores its class and arguments in the fragment arguments so it can be recreated.
     */
    public void setManager(MyChartWebViewFragmentManager manager) {
        // Storing the class and its saved arguments lets onCreate rebuild an equivalent manager
        // after recreation; without an arguments bundle only the live instance is replaced.
        if (getArguments() != null) {
            getArguments().putSerializable(KEY_MANAGER_CLASS, manager.getClass());
            getArguments().putBundle(KEY_MANAGER_ARGS, manager.saveArguments());
        }
        managerInstance = manager;
    }

    public void setTitleText(String title){
        // Storing the title lets onCreateView and the blank-title fallback in updateTitle reuse
        // it.
        if(getArguments() != null) {
            getArguments().putString(KEY_TITLE, title);
        }
        applyTitle(title);
    }

    /**
     * Gets the {@link PEOrganizationInfo} for the current web session.
     */
    public PEOrganizationInfo getOrgInfo() {
        return orgInfo;
    }

    /**
     * Gets the {@link WebView} for this fragment.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Stops loading the current page immediately.
     */
    public void stopPageLoad() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Reloads the current page.
     */
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Evaluates/runs JavaScript on the currently loaded page.
     */
    public void evaluateScript(String script, final OnAsyncActionCompleteListener<String> listener) {
        // Does nothing, and never calls the listener, when the view is gone; otherwise the
        // listener receives the script result as WebView reports it.
        if (webView != null) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (listener != null) {
                        listener.onComplete(value);
                    }
                }
            });
        }
    }

    public boolean isExternalFlag() {
        return externalFlag;
    }

    /**
     * True once a page has started loading in the WebView since the last load was asked for.
     */
    public boolean hasNavigated() {
        return navigationHandled;
    }

    public void setHasNavigated(boolean hasNavigated) {
        navigationHandled = hasNavigated;
    }

    /**
     * The parameters of the page: of its web args, else of its direct url args.
     */
    public List<Parameter> getUrlParameters() {
        // May return null when neither kind of args is set.
        if (webArgs != null) {
            return webArgs.getParameters();
        }
        return directUrlArgs != null ? directUrlArgs.getParameters() : null;
    }

    /**
     * Whether the address is directed to the page this fragment shows: its last loaded url's host
     * and path; false before a page is loaded.
     */
    public boolean isCurrentPage(Uri uri) {
        if (StringUtils.isBlank(currentUrl)) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        return StringUtils.areEqual(uri.getHost(), current.getHost()) && StringUtils.areEqual(uri.getPath(), current.getPath());
    }

    /**
     * Stops the page and takes back the header fields and hosts its client added.
     */
    public void cleanUp() {
        // Stops loading first, then asks the client to undo its added headers and hosts.
        stopPageLoad();
        if (webViewClient != null) {
            webViewClient.cleanUp();
        }
    }

    public interface OnAsyncActionCompleteListener<T> {
        void onComplete(T args);
    }

    /**
     * Values are stored as ints in the arguments under KEY_BUTTON_STYLE.
     */
    public enum ButtonStyle {
        NONE(0),
        CLOSE(1),
        FINISH_LATER(2);

        private int _value;

        ButtonStyle(int value) {
            this._value = value;
        }

        /**
         * Returns null for any value other than 0, 1 or 2.
         */
        private static ButtonStyle fromValue(int value) {
            switch (value) {
                case 0: return NONE;
                case 1: return CLOSE;
                case 2: return FINISH_LATER;
                default: return null;
            }
        }

        public int getValue() {
            return _value;
        }
    }

    public static MyChartWebViewFragment newInstance(MyChartWebArgs webArgs, MyChartWebViewFragmentManager fragmentManager, String title,
                                                     MyChartWebViewFragment.ButtonStyle buttonStyle) {
        // Session fragments built this way do not trigger the refresh on close.
        return newInstance(webArgs, fragmentManager, title, buttonStyle, false);
    }

    public static MyChartWebViewFragment newInstance(MyChartWebArgs webArgs, MyChartWebViewFragmentManager fragmentManager, String title,
                                                     MyChartWebViewFragment.ButtonStyle buttonStyle, boolean shouldRefreshAlerts) {
        MyChartWebViewFragment fragment = new MyChartWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_WEBVIEW_ARGS, webArgs);
        putArgs(args, fragmentManager, title, buttonStyle, shouldRefreshAlerts);
        fragment.setArguments(args);
        return fragment;
    }

    public static MyChartWebViewFragment newInstance(DirectUrlArgs directUrlArgs) {
        // Direct url with the base manager, no title and a close button.
        return newInstance(directUrlArgs, null, null, MyChartWebViewFragment.ButtonStyle.CLOSE);
    }

    public static MyChartWebViewFragment newInstance(DirectUrlArgs directUrlArgs, MyChartWebViewFragmentManager fragmentManager, String title,
                                                     MyChartWebViewFragment.ButtonStyle buttonStyle) {
        MyChartWebViewFragment fragment = new MyChartWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DIRECTURL_ARGS, directUrlArgs);
        putArgs(args, fragmentManager, title, buttonStyle, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * buttonStyle must be non-null, since its value is stored; the manager class and its arguments
     * are stored only when a manager is given.
     */
    private static Bundle putArgs(Bundle args, MyChartWebViewFragmentManager fragmentManager, String title,
                                  MyChartWebViewFragment.ButtonStyle buttonStyle, boolean shouldRefreshAlerts) {
        if (fragmentManager != null) {
            args.putSerializable(KEY_MANAGER_CLASS, fragmentManager.getClass());
            args.putBundle(KEY_MANAGER_ARGS, fragmentManager.saveArguments());
        }
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_BUTTON_STYLE, buttonStyle.getValue());
        args.putBoolean(KEY_SHOULD_REFRESH_ALERTS, shouldRefreshAlerts);
        return args;
    }

    /**
     * Expires cookies for the scheme and host of the last loaded url, except names on the allow
     * list. For "a=1; b=2" with b allowed, only a is reset with an empty value and a past expiry;
     * parts without "=" are skipped.
     */
    private void clearCookies() {
        if (StringUtils.isBlank(currentUrl)) {
            return;
        }
        Uri uri = Uri.parse(currentUrl);
        String baseUrl = uri.getScheme() + "://" + uri.getHost();

        if (StringUtils.isBlank(baseUrl)) {
            return;
        }

        Set<String> cookieExceptions = CookieAllowListManager.getInstance().getAllowedCookieNames();

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = cookieManager.getCookie(baseUrl);
        if (StringUtils.isBlank(cookieValue)) {
            return;
        }

        String[] cookies = cookieValue.split(";");
        for (String c : cookies) {
            String[] split = c.split("=");
            if (split.length > 1) {
                String key = split[0].trim();
                if (!cookieExceptions.contains(key)) {
                    cookieManager.setCookie(baseUrl, key + "=; expires=Wed, 30 Dec 2015 23:59:59 GMT;");
                }
            }
        }
        // Writes the cookie changes to storage right away.
        cookieManager.flush();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Needs the activity and the inflated WebView. Clients are attached before any load, the
        // view client also receives downloads, and pages run with scripts, zoom, mixed-content
        // compatibility and no cache.
        if (getActivity() == null || webView == null) {
            return;
        }

        chromeClient = new MyChartWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webViewClient = new MyChartWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //do not use cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge is exposed only to session pages, never in direct-url mode.
        if (webArgs != null && getContext() != null && jsInterface == null) {
            jsInterface = new MyChartJavascriptInterface(getActivity(), webView, this);
            webView.addJavascriptInterface(jsInterface, "Android");
        }

        // Direct-url headers and the extra allowed host are handed to the client so that loads of
        // that url carry them and are not classified as disallowed.
        if (directUrlArgs != null) {
            webViewClient.addHeaders(directUrlArgs.getHeaders());
            if (directUrlArgs.getAllowedHost() != null) {
                webViewClient.addAllowedHost(directUrlArgs.getAllowedHost());
            }
        }

        updateOrgInfoView();
    }
    
    private void downloadFile(FileDownloadArgs args) {
    	// Only in session mode: the request is built with the user context, and the toast is shown
    	// only when the download service exists.
    	MyChartWebArgs wa = getWebArgs();
        if (wa != null && getContext() != null) {
        	DownloadManager.Request request = args.createDownloadRequest(getContext(), wa.getUserContext());
            DownloadManager dm = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.enqueue(request);
                Toast.makeText(getActivity(), getString(R.string.wp_core_mychartweb_download_toast),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onFinishLater() {
        // Direct-url mode has no bridge, so the host is simply finished.
        if (webArgs == null) {
            if (getComponentHost() != null) {
                getComponentHost().finishHost();
            }
            return;
        }

        // The page runs its own finish-later action when it has one; otherwise the fragment closes
        // normally.
        jsInterface.hasFinishLater(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean hasFinishLater) {
                if (hasFinishLater) {
                    jsInterface.finishLater();
                } else {
                    closeFragment();
                }
            }
        });
    }

    /**
     * FINISH_LATER shows the item only when the page reports a finish-later action; CLOSE always
     * shows it. hideButton is updated too, so a rebuilt menu keeps the same state.
     */
    void updateCloseButton() {
        if (closeMenuItem == null) {
            return;
        }

        ButtonStyle buttonStyle = getButtonStyle();
        if (buttonStyle == ButtonStyle.FINISH_LATER) {
            jsInterface.hasFinishLater(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean hasFinishLater) {
                    hideButton = !hasFinishLater;
                    closeMenuItem.setVisible(!hideButton);
                }
            });
        } else if (buttonStyle == ButtonStyle.CLOSE) {
            hideButton = false;
            closeMenuItem.setVisible(true);
        }
    }

    private void handleBackPress() {
        // Without a bridge: WebView history first, then finishing the host.
        if (jsInterface == null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getComponentHost() != null) {
                    getComponentHost().finishHost();
                }
            }
            return;
        }

        // ask the page's back handlers in turn; the first one that accepts handles the back press
        jsInterface.hasOpenOverlay(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                if (value) {
                    jsInterface.dismissOverlay();
                } else {
                    jsInterface.hasPageBackHandler(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value2) {
                            if (value2) {
                                jsInterface.runPageBackHandler();
                            } else {
                                jsInterface.hasWorkflowBack(new ValueCallback<Boolean>() {
                                    @Override
                                    public void onReceiveValue(Boolean value3) {
                                        if (value3) {
                                            jsInterface.workflowBack();
                                        } else {
                                            jsInterface.hasHistoryBack(new ValueCallback<Boolean>() {
                                                @Override
                                                public void onReceiveValue(Boolean value4) {
                                                    if (value4) {
                                                        jsInterface.historyBack();
                                                    } else {
                                                        jsInterface.hasCloseHandler(new ValueCallback<Boolean>() {
                                                            @Override
                                                            public void onReceiveValue(Boolean value5) {
                                                                if (value5) {
                                                                    jsInterface.runCloseHandler();
                                                                } else if (webView.canGoBack()) {
                                                                    webView.goBack();
                                                                } else {
                                                                    closeFragment();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void showExternalJumpDialog(ExternalJumpDialogFragment.Action action, Uri data, FileDownloadArgs fileDownloadArgs) {
        // Nothing is shown without a fragment manager; the dialog targets this fragment, which
        // implements its Listener and receives onExternalJumpConfirmed.
        if (getFragmentManager() == null) {
            return;
        }
        ExternalJumpDialogFragment dialog = ExternalJumpDialogFragment.newInstance(action, data, fileDownloadArgs);
        dialog.setTargetFragment(this, 0);
        dialog.showDialog(getFragmentManager(), null);
    }

    private void requestLoginWithFlag(boolean allowFlipping) {
        // Called with the url response's requiresLogin flag, which lets a first denial go straight
        // to the browser choice.
        requestLoginToken(false, allowFlipping);
    }

    /**
     * Asks the server for a login token and loads the returned url. When access is denied and the
     * manager allows the browser, an external org first retries once with retrying set; a local
     * org first retries with allowFlipping set; the second denial offers the browser. Example:
     * local org (false,false) denied, then (false,true) denied, then showBrowserChoice. A required
     * POST cannot be handed to the browser, so the host finishes.
     */
    private void requestLoginToken(boolean retrying, final boolean allowFlipping) {
        managerInstance.onLoginTokenRequested(this);
        if (webArgs == null) {
            return;
        }

        managerInstance.onLoadingStarted(this);
        // The token request supersedes the session url wait, so a later login redirect goes to the
        // manager.
        awaitingLogin = false;

        IWebService<GetLoginTokenResponse> loginTokenService = WebSessionWebServiceAPIHelper.getLoginToken(
                webArgs, getOrgInfo(), retrying, allowFlipping);

        if (loginTokenService != null) {

            loginTokenService.setOnCompleteListener(new OnWebServiceCompleteListener<GetLoginTokenResponse>() {
                @Override
                public void onWebServiceComplete(GetLoginTokenResponse response) {
                    // A response arriving after detach is ignored.
                    if (getContext() == null) {
                        return;
                    }
                    if (response.isAccessDenied() && managerInstance.canOpenInBrowser()) {

                        // an external org is retried once before falling back
                        if (getOrgInfo() != null && getOrgInfo().isExternal() && !retrying) {
                            requestLoginToken(true, false);
                        } else {
                            managerInstance.onLoadingFinished(MyChartWebViewFragment.this);

                            if (response.isPostRequired()) {
                                ToastUtil.makeText(getContext(), R.string.wp_webview_not_supported, Toast.LENGTH_SHORT).show();
                                if (getComponentHost() != null) {
                                    getComponentHost().finishHost();
                                }
                            } else if (getActivity() != null) {
                                if (retrying || allowFlipping) {
                                    showBrowserChoice(response.getUrl());
                                } else {
                                    requestLoginToken(false, true);
                                }
                            }
                        }
                    } else {
                        // Not denied, or the manager does not allow the browser: the returned url
                        // is loaded, posting the body when required.
                        managerInstance.onLoadingFinished(MyChartWebViewFragment.this);
                        loadUrl(response.getUrl(), response.getHeaders(), response.isPostRequired(), response.getPostBody());
                    }
                }
            }).setOnErrorListener(new OnWebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceFailedException e) {
                    managerInstance.onLoadingFinished(MyChartWebViewFragment.this);
                    // Reported through onLoadFailed, so it is silenced while closing.
                    onLoadFailed();
                }
            }).run();
        }
    }

    /**
     * Loads the given url in the WebView.
     */
    private void loadUrl(String url, final List<String> headers, final boolean usePost, final String postBody) {
        // A blank url counts as a load failure. The url is recorded before classification, even
        // when it ends up in a dialog or another app.
        if (StringUtils.isBlank(url)) {
            this.onLoadFailed();
            return;
        }

        currentUrl = url;
        final Uri uri = Uri.parse(url);

        if (webViewClient != null && uri != null) {
            // In session mode the url's host is added to the allow list, so the session site is
            // classified as allowed.
            if (uri.getHost() != null && webArgs != null) {
                webViewClient.addAllowedHost(uri.getHost());
            }
            if (headers != null) {
                webViewClient.addHeaders(headers);
            }

            // Each class has one outcome: site urls load in the WebView, PDFs go to the viewer or
            // outside, disallowed sites ask the user, and login redirects restart login.
            switch (webViewClient.classifyUrl(uri)) {
                case MyChartWebsite:
                    loadUrlInternal(uri, true, usePost, postBody);
                    break;
                case EpicHttp:
                    onEpicHttpUrl(uri);
                    break;
                case OtherAllowedWebsite:
                    loadUrlInternal(uri, false, usePost, postBody);
                    break;
                case DisallowedWebsite:
                    onDisallowedWebsite(uri);
                    break;
                case AllowedPdf:
                    onPdfUrl(uri);
                    break;
                case DisallowedPdf:
                case ExternalApp:
                    onExternalAppUrl(uri);
                    break;
                case Error:
                    onLoadFailed();
                    break;
                case LoginRedirect:
                    onLoginRedirect();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The manager may take the url instead. Otherwise navigationHandled is reset; direct-url mode
     * loads at once, while session mode waits for the session to be ready and then POSTs the body
     * or GETs with the shared header fields.
     */
    private void loadUrlInternal(final Uri uri, boolean isMyChartSite, final boolean usePost, final String postBody) {
        if (!managerInstance.shouldOverrideUrl(this, uri, isMyChartSite)) {
            navigationHandled = false;
            if (webArgs == null) {
                webView.loadUrl(currentUrl);
            } else {
                managerInstance.onLoadingStarted(this);
                WebSessionManager.addListener(new WebSessionManager.IWebSessionEventListener() {
                    @Override
                    public void onSessionReady(boolean success) {
                        managerInstance.onLoadingFinished(MyChartWebViewFragment.this);
                        if (usePost) {
                            webView.postUrl(currentUrl, postBody.getBytes());
                        } else {
                            webView.loadUrl(currentUrl, HttpHeaderFieldsManager.getInstance().getHeaders());
                        }
                    }
                });
            }
        }
    }

    private void runAfterSessionCheck(@NonNull final OnAsyncActionCompleteListener<Void> callback) {
        if (webArgs != null && WebSessionManager.isSessionShared(webArgs.getUserContext())) {
            callback.onComplete(null);
        } else if (jsInterface != null && getActivity() != null && webArgs != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsInterface.getExitPath(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String filteredUrl) {
                            if (!StringUtils.isBlank(filteredUrl) && !StringUtils.isBlank(currentUrl)) {
                                Uri url = Uri.parse(currentUrl);
                                webView.loadUrl(url.getScheme() + "://" + url.getHost() + filteredUrl);
                            }
                            callback.onComplete(null);
                        }
                    });
                }
            });
        } else {
            callback.onComplete(null);
        }
    }

    /**
     * Without a network an alert is shown, and both OK and dismissal finish the host. Otherwise
     * the session is started and, once ready, the site url is fetched when WebSessionManager says
     * so; every other outcome falls back to a login token request.
     */
    private void startWebSession() {
        if (webArgs != null && getContext() != null) {
            managerInstance.onLoadingStarted(this);
            if (!WebUtil.isNetworkAvailable(getContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.wp_generic_networkerrortitle)
                        .setMessage(R.string.wp_generic_networkerror)
                        .setPositiveButton(R.string.wp_generic_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getComponentHost() != null) {
                                    getComponentHost().finishHost();
                                }
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getComponentHost() != null) {
                            getComponentHost().finishHost();
                        }
                    }
                });
                AlertDialog d = builder.create();
                try {
                    // If the dialog cannot be shown, it is cancelled instead.
                    d.show();
                } catch (Exception e) {
                    d.cancel();
                }
            } else {
                // make sure the session manager is ready before asking for a token
                WebSessionManager.initialize();
                WebSessionManager.startSession(getActivity(), webArgs.getUserContext(), webArgs.getPatientContext());

                sessionListener = new WebSessionManager.IWebSessionEventListener() {
                    @Override
                    public void onSessionReady(boolean success) {
                        if (success && WebSessionManager.shouldFetchMyChartUrl(webArgs.getUserContext(), webArgs.getPatientContext(), getOrgInfo().isExternal())) {
                            IWebService<GetMyChartUrlResponse> urlService = WebSessionWebServiceAPIHelper.getMyChartUrl(webArgs);

                            if (urlService != null) {
                                urlService.setOnCompleteListener(new OnWebServiceCompleteListener<GetMyChartUrlResponse>() {
                                    @Override
                                    public void onWebServiceComplete(GetMyChartUrlResponse response) {
                                        managerInstance.onLoadingFinished(MyChartWebViewFragment.this);

                                        // A blank url or one needing login goes to a token
                                        // request; requiresLogin lets it offer the browser after
                                        // the first denial.
                                        if (StringUtils.isBlank(response.getUrl()) || response.requiresLogin()) {
                                                requestLoginWithFlag(response.requiresLogin());
                                        } else {
                                            // Set before loading so a login redirect or page
                                            // finish for this url can be matched.
                                            awaitingLogin = true;
                                            loadUrl(response.getUrl(), response.getHeaders(), false, "");
                                        }
                                    }
                                }).setOnErrorListener(new OnWebServiceErrorListener() {
                                    @Override
                                    public void onWebServiceError(WebServiceFailedException e) {
                                        retryLogin();
                                    }
                                }).run();
                                return;
                            }
                        }

                        // otherwise request a login token instead
                        retryLogin();
                    }
                };
                WebSessionManager.addListener(sessionListener);
            }
        }
    }

    /**
     * A first, plain token request with neither retry nor flipping.
     */
    private void retryLogin() {
        requestLoginToken(false, false);
    }

    private void openUri(@Nullable Uri uri) {
        if (uri != null && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts in a new task with read and write grants for the uri, and only when some
            // activity can handle it; otherwise a toast says none is available.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                getActivity().startActivity(intent);
            } else if(getActivity() != null) {
                Toast.makeText(getActivity(), R.string.wp_generic_missingapplicationbrowser, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openInBrowser(String url) {
        IApplicationComponentAPI appAPI = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (appAPI != null && appAPI.getPatientContext() != null) {
            // An audit entry is written only when a patient context exists.
            AuditUtil.audit(AuditUtil.createEntry(AuditUtil.E1MEntryType.ACTIVITY_OPENED_IN_BROWSER));
        }

        WebUtil.openInBrowser(getActivity(), url);
        // Makes the next onResume finish the host and keeps the choice dialog's dismissal from
        // finishing it first.
        closeOnResume = true;
    }

    private void showBrowserChoice(final String url) {
        if (getContext() == null) {
            return;
        }
        SharedPreferences sharedPrefs = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // A stored "always" answer opens the browser with no dialog.
        if (sharedPrefs.contains(PREFERENCES_KEY_ALWAYS_BROWSER)
                && sharedPrefs.getBoolean(PREFERENCES_KEY_ALWAYS_BROWSER, false)) {
            openInBrowser(url);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.wp_mychart_feature_to_browser_title)
                    .setMessage(R.string.wp_mychart_feature_to_browser_message)
                    .setPositiveButton(R.string.wp_mychart_feature_to_browser_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openInBrowser(url);
                        }
                    })
                    .setNeutralButton(R.string.wp_mychart_feature_to_browser_yes_always, new DialogInterface.OnClickListener() {
                        @SuppressLint("ApplySharedPref")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getContext() == null) {
                                return;
                            }
                            SharedPreferences sharedPrefs = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putBoolean(PREFERENCES_KEY_ALWAYS_BROWSER, true);
                            // commit writes synchronously, so the choice is on disk before the
                            // browser opens.
                            editor.commit(); // write to disk immediately
                            openInBrowser(url);
                        }
                    })
                    .setNegativeButton(R.string.wp_mychart_feature_to_browser_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getComponentHost() != null) {
                                getComponentHost().finishHost();
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // close unless the page was opened in the browser
                            if (getComponentHost() != null && !closeOnResume) {
                                getComponentHost().finishHost();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * A null title is ignored; any other string, blank included, is passed to the host.
     */
    public void applyTitle(String title) {
        IComponentHost host = getComponentHost();
        if (host != null && title != null) {
            host.setTitle(title);
        }
    }

    private void updateOrgInfoView() {
        // The banner shows only for an external org in session mode; this needs the views from
        // onCreateView.
        if (getOrgInfo() == null || !getOrgInfo().isExternal() || getContext() == null || webArgs == null) {
            orgInfoLayout.setVisibility(View.GONE);
            return;
        }
        orgInfoLayout.setVisibility(View.VISIBLE);
        orgNameView.setText(getOrgInfo().getOrganizationName());
        // The icon loads asynchronously; on failure the icon view is left as it was.
        ImageLoader.loadImage(getContext(), getOrgInfo(), new IImageLoaderListener() {
            @Override
            public void onImageLoaded(@NonNull BitmapDrawable drawable, @NonNull IImageDataSource imageSource) {
                orgIconView.setImageDrawable(drawable);
            }

            @Override
            public void onImageLoadFailed(@NonNull IImageDataSource imageSource) {
            }
        });
    }

    /**
     * Closes this fragment. When wrapped in an activity, the activity will be finished.
     */
    void closeFragment() {
        if (getActivity() == null) {
            return;
        }

        finishing = true;
        if (shouldRefreshAlerts) {
            ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class).launchSetup(getActivity());
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runAfterSessionCheck(new OnAsyncActionCompleteListener<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        if (getComponentHost() != null) {
                            getComponentHost().finishHost();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the loading overlay.
     */
    void showLoading() {
        // Shows the overlay, whose touch listener blocks input to the page.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading overlay.
     */
    void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * No arguments or no stored value gives NONE; an unknown value gives null.
     */
    private ButtonStyle getButtonStyle() {
        if (getArguments() == null) {
            return ButtonStyle.NONE;
        }
        return ButtonStyle.fromValue(getArguments().getInt(KEY_BUTTON_STYLE));
    }

    /**
     * A parent fragment acting as host takes precedence over the activity; null when neither
     * implements IComponentHost, so callers check for it.
     */
    private IComponentHost getComponentHost() {
        if (getParentFragment() instanceof IComponentHost) {
            return (IComponentHost)getParentFragment();
        } else if (getActivity() instanceof IComponentHost) {
            return (IComponentHost)getActivity();
        }
        return null;
    }
}
