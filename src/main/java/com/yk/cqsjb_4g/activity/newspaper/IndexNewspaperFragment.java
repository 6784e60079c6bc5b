/*
 * Shows a newspaper page in a WebView. getInstance stores the URL in the arguments. onCreateView
 * configures the WebView and calls load, which loads the URL once the fragment is both visible and
 * prepared. The chrome client drives the progress bar. The view client keeps same-host links in
 * the WebView, opens other links in an external app, and after each page finishes calls the page's
 * getPhonePaper with the stored city. Page scripts call back through the "AApp" bridge for a
 * device or user id, or to open the side navigation on the main thread.
 */
package com.yk.cqsjb_4g.activity.newspaper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.LineProgressView;

/**
 * 报纸
 */

public class IndexNewspaperFragment extends IndexCommonFragment {

    /**
     * Key for the page URL in the fragment arguments.
     */
    private static final String EXTRA_URL = "EXTRA_URL";
    /**
     * isPrepared becomes true once the views exist; onCreateView resets isLoad, so a recreated
     * view loads again.
     */
    private boolean isPrepared, isLoad;
    private WebView webView;
    /**
     * Created in load on the thread that runs it; openSide posts to it because bridge calls arrive
     * on a WebView thread, not the UI thread.
     */
    private Handler handler;
    private LineProgressView mLineProgressView;

    private OnNavigateListener navigateListener;

    public static IndexNewspaperFragment getInstance(String url) {
        IndexNewspaperFragment fragment = new IndexNewspaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void load() {
        // load() runs both from onCreateView and on visibility changes (onVisible); isLoad makes
        // the page load only once per view.
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;
            handler = new Handler();
            String url = getArguments().getString(EXTRA_URL);
            webView.loadUrl(url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_newspaper, container, false);
        initView(root);
        // Set only after initView, so load never touches an unset webView.
        isPrepared = true;
        isLoad = false;
        load();
        return root;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initView(View root) {
        webView = (WebView) root.findViewById(R.id.fragment_index_newspaper_web);
        mLineProgressView = (LineProgressView) root.findViewById(R.id.fragment_index_newspaper_bar);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is required both for the javascript: calls in loadCityJs and for the AApp
        // bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Page scripts reach JavaScriptObject as the global AApp.
        webView.addJavascriptInterface(new JavaScriptObject(), "AApp");

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // The height is the screen height minus 128 vertical units.
        params.height = ResolutionUtil.getInstance().getScreenHeight() - ResolutionUtil.getInstance().vertical(128);
        webView.setLayoutParams(params);
    }


    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mLineProgressView != null) {
                mLineProgressView.setProgress(newProgress);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the newspaper's own host stays in this WebView, whose pages reach AApp; any other
            // page opens in the browser.
            String host = Uri.parse(getArguments().getString(EXTRA_URL)).getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // With no app for the link the tab stays on its page.
            }
            // Returning true stops the WebView from loading the link itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLineProgressView != null) {
                // The bar is shown at page start and hidden again in onPageFinished.
                mLineProgressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mLineProgressView != null) {
                mLineProgressView.setVisibility(View.GONE);
            }
            // Read on every page finish, so each loaded page is asked for the current city's
            // paper.
            String cityName = LocationManager.getInstance().loadCityName();
            loadCityJs(cityName, false);
        }
    };

    /**
     * With isClean, the script first empties #phoneContent through jQuery's $ and runs init, and
     * only then requests the paper. The three javascript: URLs are queued in that order.
     */
    public void loadCityJs(String cityName, boolean isClean) {
        if (isClean) {
            webView.loadUrl("javascript:$(\'#phoneContent\').html(\'\');");
            webView.loadUrl("javascript:init();");
        }
        // escape the name so it stays inside the JS string literal
        String safeName = cityName == null ? null : cityName.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:getPhonePaper('" + safeName + "')");
    }

    private class JavaScriptObject {
        @JavascriptInterface
        public String getDeviceOrId(String type) {
            if (type.equals("device")) {
                return "a";
            } else {
                if (UserManager.getInstance().isLogin()) {
                    return UserManager.getInstance().getUser().getUserId();
                } else {
                    return "";
                }
            }
        }

        @JavascriptInterface
        public void openSide() {
            // navigateListener is read when the posted runnable runs, so it can be set at any time
            // before that.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (navigateListener != null) {
                        navigateListener.onNavigate();
                    }
                }
            });
        }
    }

    public void setNavigateListener(OnNavigateListener navigateListener) {
        this.navigateListener = navigateListener;
    }

    public interface OnNavigateListener {
        void onNavigate();
    }
}
