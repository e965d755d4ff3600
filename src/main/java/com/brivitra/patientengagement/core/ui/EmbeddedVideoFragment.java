/*
 * Builds a dialog fragment whose only view is a WebView loading the URL given to newInstance. The
 * URL travels in the arguments bundle so that a recreated fragment still has it, and onCreateView
 * reads it back with requireArguments.
 */
package com.brivitra.patientengagement.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that plays a video page (the server's player for one video) in a web view.
 */
public class EmbeddedVideoFragment extends DialogFragment {
    private static final String ARG_URL = "EmbeddedVideoFragment.url";

    public static EmbeddedVideoFragment newInstance(String url) {
        EmbeddedVideoFragment fragment = new EmbeddedVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // JavaScript is enabled and media playback does not wait for a user gesture, so the loaded
        // page can start its video by itself.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(requireArguments().getString(ARG_URL));
        return webView;
    }
}
