package com.brivitra.patientengagement.core.mychartweb;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.utilities.ToastUtil;

/**
 * The default behaviour of a {@link MyChartWebViewFragment}; a feature subclasses it to handle
 * its own links. It is rebuilt with its public no-argument constructor and the arguments it saved.
 */
public class MyChartWebViewFragmentManager {
    /** Broadcast (local) to reload the shown pages. */
    public static final String ACTION_REFRESH = "MyChartWebViewFragmentManager.ACTION_REFRESH";

    /**
     * getArgs and getBundle both return this same live bundle, so a change made through either is
     * what saveArguments later copies.
     */
    private final Bundle args = new Bundle();

    /**
     * A subclass needs a public no-argument constructor too, because the manager is rebuilt
     * through it and then given its saved arguments.
     */
    public MyChartWebViewFragmentManager() {
    }

    /** The manager's arguments, kept with the fragment. */
    public Bundle getArgs() {
        return args;
    }

    /** The same arguments as {@link #getArgs()}. */
    public Bundle getBundle() {
        return args;
    }

    /**
     * This returns a copy, so later changes to the live arguments do not alter a bundle that was
     * already handed out.
     */
    public Bundle saveArguments() {
        return new Bundle(args);
    }

    public void restoreArguments(Bundle saved) {
        // The old keys are cleared first, so a key missing from the saved bundle does not survive.
        // A null bundle leaves no arguments.
        args.clear();
        if (saved != null) {
            args.putAll(saved);
        }
    }

    public IntentFilter getReloadIntentFilter() {
        return new IntentFilter(ACTION_REFRESH);
    }

    public void onViewCreated(MyChartWebViewFragment fragment) {
        // Subclasses reading their arguments in initialize can rely on the fragment's view
        // existing by then.
        initialize(fragment);
    }

    /** Reads the arguments once the fragment's view exists. */
    public void initialize(MyChartWebViewFragment fragment) {
    }

    /**
     * @return true when the manager handled the address and the fragment must not load it
     */
    public boolean shouldOverrideUrl(MyChartWebViewFragment fragment, Uri uri, boolean isMyChartSite) {
        // handleWebRequest is asked first. handleUri runs only when it returns false, and the site
        // flag is passed on as handleUri's third argument.
        return handleWebRequest(fragment, uri, fragment.isCurrentPage(uri)) || handleUri(fragment, uri, isMyChartSite);
    }

    public boolean handleWebRequest(MyChartWebViewFragment fragment, Uri uri, boolean isCurrentPage) {
        return false;
    }

    public boolean handleUri(MyChartWebViewFragment fragment, Uri uri, boolean fromUserInteraction) {
        return false;
    }

    public void onPause(MyChartWebViewFragment fragment) {
    }

    public void onResume(MyChartWebViewFragment fragment) {
    }

    public void onDetach(MyChartWebViewFragment fragment) {
    }

    public void onTitleReceived(MyChartWebViewFragment fragment, String title) {
    }

    public void onLoginTokenRequested(MyChartWebViewFragment fragment) {
    }

    public void onLoadingStarted(MyChartWebViewFragment fragment) {
        fragment.showLoading();
    }

    public void onLoadingFinished(MyChartWebViewFragment fragment) {
        fragment.hideLoading();
    }

    /**
     * Unlike onLoadingFinished, a finished page also refreshes the close button.
     */
    public void onPageFinished(MyChartWebViewFragment fragment) {
        fragment.hideLoading();
        fragment.updateCloseButton();
    }

    public void onPageLoadCanceled(MyChartWebViewFragment fragment) {
        fragment.hideLoading();
    }

    /** The page could not be shown: the user is told, and the page closes. */
    public void onPageLoadError(MyChartWebViewFragment fragment) {
        fragment.hideLoading();
        // Without a context (the fragment already detached) the toast is skipped, but the page
        // still closes.
        if (fragment.getContext() != null) {
            ToastUtil.makeErrorToast(fragment.getContext(), R.string.wp_generic_servererror, Toast.LENGTH_LONG).show();
        }
        fragment.closeFragment();
    }

    /** The page's workflow is done: the page closes. */
    public void completeWorkflow(MyChartWebViewFragment fragment) {
        fragment.closeFragment();
    }

    /** The website asked to log in again outside a login: the page closes. */
    public void onLoginRequired(MyChartWebViewFragment fragment) {
        fragment.closeFragment();
    }

    /** An app link ({@code epichttp://mode?...}) opens that feature for the page's patient. */
    public void onEpicHttpUrl(MyChartWebViewFragment fragment, Uri uri) {
        // Nothing is launched without the deep-link component or a context. The patient and the
        // organization ID are passed as null when the page has none.
        IDeepLinkComponentAPI deepLinks = ComponentAPIProvider.getInstance().getComponentAPI(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        MyChartWebArgs webArgs = fragment.getWebArgs();
        if (deepLinks != null && fragment.getContext() != null) {
            deepLinks.launchDeepLink(fragment.getContext(),
                    webArgs == null || webArgs.getPatientContext() == null ? null : webArgs.getPatientContext().getPatient(),
                    uri.toString(), fragment.getOrgInfo() == null ? null : fragment.getOrgInfo().getOrganizationID());
        }
    }

    /** A page the user has no access to in the app may be opened in the browser. */
    public boolean canOpenInBrowser() {
        return true;
    }
}
