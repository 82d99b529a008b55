/*
 * Shows one web page as a fragment: newInstance stores the URL in the arguments bundle, and each
 * time the view is made a new WebView is built and pointed at that URL.
 */
package com.ralreza.prototype.ui.hybrid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A web page in a WebView.
 */
public class HybridFragmentX extends Fragment {

    /**
     * Only the URL is used here; the title, the page options (JSON) and the extras are not.
     */
    public static HybridFragmentX newInstance(String title, String url, String options, Bundle extras) {
        Bundle args = new Bundle();
        args.putString("url", url);
        HybridFragmentX fragment = new HybridFragmentX();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // getArguments() holds a bundle only when the fragment came from newInstance, so a
        // fragment made any other way has nothing to read here.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
