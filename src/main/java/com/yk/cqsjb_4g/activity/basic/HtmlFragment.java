/*
 * Hosts a WebView that loads one URL given at creation, and routes each link the page follows to a
 * separate activity instead of navigating in place. The load waits until the fragment is visible
 * and also has its view. getInstance stores the URL in the arguments and onCreate reads it back.
 * onCreateView and load share the isPrepared and isLoad flags with the inherited isVisible to
 * decide when to load. After each page finishes, the current city name from LocationManager is
 * pushed into the page through a JavaScript call.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.StringUtil;

public class HtmlFragment extends IndexCommonFragment {

    private static final String EXTRA_URL = "EXTRA_URL";

    private String mUrl;
    private WebView mWebView;

    private boolean isPrepared;
    private boolean isLoad;

    /**
     * Keeping the URL in the arguments Bundle rather than only in a field lets onCreate read it
     * again when the framework recreates the fragment.
     */
    public static HtmlFragment getInstance(String url) {
        HtmlFragment htmlFragment = new HtmlFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        htmlFragment.setArguments(args);

        return htmlFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrl = getArguments().getString(EXTRA_URL);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void load() {
        // isVisible, isPrepared and isLoad together make each view load the page once, whichever
        // of visibility or view creation happens last.
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;

            // Settings are applied before loadUrl, so the first page already runs with JavaScript,
            // DOM storage and the wide viewport enabled.
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setBlockNetworkImage(false);
            mWebView.setWebChromeClient(webChromeClient);
            mWebView.setWebViewClient(webViewClient);
            mWebView.loadUrl(StringUtil.checkWebUrl(mUrl));
            LogHelper.getInstance().e("HTML", mUrl);
        }
    }

    /**
     * Initialised when the fragment is constructed, before any view exists, so load() can attach
     * it the first time it runs.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        private Intent intent;
        private Intent simpleUrlIntent;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Fresh intents are built on each page start, so an extra put on them while one page
            // was showing does not carry into launches from the next page.
            intent = new Intent(getActivity(), UpdateWebViewActivity.class);
            simpleUrlIntent = new Intent(getActivity(), SimpleCommonWebActivity.class);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            String cityName = LocationManager.getInstance().loadCityName();
            LogHelper.getInstance().e(HtmlFragment.this, "city name : " + cityName);

            // java调用js代码
            view.loadUrl(String.format("javascript:getLoca('%1$s')", cityName));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 加载页面
            if (url.contains("cqsjb.com")) {
                intent.putExtra(EXTRA_URL, url);
                startActivity(intent);
            } else {
                simpleUrlIntent.putExtra(EXTRA_URL, url);
                startActivity(simpleUrlIntent);
            }
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Forwards page console output to the app log, then lets the default handling run.
            LogHelper.getInstance().e(HtmlFragment.this, consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_simple_web, container, false);

        mWebView = (WebView) rootView.findViewById(R.id.activity_main_wv_page);
        // Marks the new view as ready and not yet loaded before load(), so a visible page loads
        // into it.
        isPrepared = true;
        isLoad = false;

        load();

        return rootView;
    }
}
