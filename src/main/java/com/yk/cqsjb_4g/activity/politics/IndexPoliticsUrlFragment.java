/*
 * Configures the WebView in onCreateView with scripts, zoom, a wide viewport and DOM storage
 * enabled, then leaves the actual loading to load, which needs both the visible and prepared
 * flags. The two client fields drive the progress line: the chrome client feeds it the load
 * percentage, and the view client shows it when a page starts and hides it when the page finishes.
 * A link the page tries to follow is not loaded in this WebView but passed to
 * SimpleCommonWebActivity, so the tab stays on its first page.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;
import com.yk.cqsjb_4g.view.LineProgressView;

/**
 * Tab that shows the page given by EXTRA_URL in a WebView, loading it only once per view, when the
 * tab is first visible.
 */
public class IndexPoliticsUrlFragment extends IndexCommonFragment {
    private static final String TAG = "IndexPoliticsUrlFragment";
    /**
     * The same key names the URL both in the fragment arguments and in the Intent sent to
     * SimpleCommonWebActivity.
     */
    private static final String EXTRA_URL = "EXTRA_URL";

    private WebView mWebView;
    private LineProgressView lineProgressView;

    // 加载
    private boolean isPrepared;
    private boolean isLoad;

    /**
     * The URL is kept in the arguments bundle so that load can read it back whenever the view is
     * built.
     */
    public static IndexPoliticsUrlFragment getInstance(String url) {
        IndexPoliticsUrlFragment fragment = new IndexPoliticsUrlFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void load() {
        if (isVisible && isPrepared && !isLoad) {
            // The flag is set before the page starts loading, so a repeated load call cannot start
            // a second load.
            isLoad = true;
            // The clients are attached only when loading starts, so progress callbacks begin with
            // the first load.
            mWebView.setWebChromeClient(webChromeClient);
            mWebView.setWebViewClient(webViewClient);
            String url = getArguments().getString(EXTRA_URL);
            mWebView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_politics_url, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.activity_main_wv_page);
        lineProgressView = (LineProgressView) rootView.findViewById(R.id.activity_main_lpv_page_progress);

        WebSettings websettings = mWebView.getSettings();
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setUseWideViewPort(true);
        // Together with the wide viewport, this lays out the page at its own viewport width and
        // zooms out to fit the screen.
        websettings.setLoadWithOverviewMode(true);
        websettings.setAppCacheEnabled(true);
        websettings.setDomStorageEnabled(true);
        isPrepared = true;
        // Cleared each time the view is created, so a rebuilt view loads the URL again into its
        // new WebView.
        isLoad = false;
        load();
        return rootView;
    }

    /**
     * The callbacks read lineProgressView at run time, so they depend on onCreateView having
     * assigned it first.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            lineProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            lineProgressView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 链接在新的网页界面中打开
            Intent intent = new Intent(getActivity(), SimpleCommonWebActivity.class);
            intent.putExtra(EXTRA_URL, url);
            getActivity().startActivity(intent);
            // Returning true stops the WebView from loading the URL itself after handing it to the
            // new activity.
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 as the page loads.
            lineProgressView.setProgress(newProgress);
        }
    };
}
