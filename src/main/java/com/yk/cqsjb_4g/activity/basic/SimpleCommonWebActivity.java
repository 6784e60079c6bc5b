/*
 * Shows one web page from the EXTRA_URL extra in a WebView, with a line progress bar and the page
 * title in the action bar. onAction sets up JavaScript, a chrome client for progress and title,
 * and a view client that opens every followed link in a new instance of this activity. It also
 * adds a JavaScript bridge named "AApp", whose share and read-aloud calls go to AppShareAction and
 * an iFlytek SpeechSynthesizer. The URL is loaded last, once the clients and the bridge are in
 * place, and onDestroy releases the synthesizer and the WebView.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.iflytek.cloud.SpeechSynthesizer;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.AppShareAction;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.view.LineProgressView;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;

public class SimpleCommonWebActivity extends BaseActivity {
    public final static String EXTRA_URL = "EXTRA_URL";

    private static final String TAG = "SimpleCommonWebActivity";
    private WebView mWebView;
    private LineProgressView mLineProgressView;
    private LinearLayout mLineLayout;
    /**
     * Bridge object exposed to page scripts as "AApp"; the listener set below receives the page's
     * calls.
     */
    private JavaScriptObject javaScriptObject;
    private String url;
    /**
     * Created in onAction and released in onDestroy; used to read text aloud when the page asks.
     */
    private SpeechSynthesizer speaker;

    @Override
    protected int bindContent() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        super.initView();

        mWebView = (WebView) findViewById(R.id.activity_main_wv_page);
        mLineLayout = (LinearLayout) findViewById(R.id.activity_web_content);
        mLineProgressView = (LineProgressView) findViewById(R.id.activity_web_bar);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onAction() {
        super.onAction();

        // The return button closes only this instance; earlier instances opened from links stay in
        // the back stack.
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        // Created with a null init listener, so no callback here reports whether the synthesizer
        // is ready.
        speaker = SpeechSynthesizer.createSynthesizer(this, null);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 如果访问的页面中有JS，需要设置为true。
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // App cache and DOM storage let pages keep data locally between loads.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The null checks cover a layout without the progress view.
                if(mLineProgressView != null) {
                    mLineProgressView.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the action bar title each time a page reports one.
                mActionBar.setTitle(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(mLineProgressView != null) {
                    mLineProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mLineProgressView != null) {
                    mLineProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(SimpleCommonWebActivity.this, SimpleCommonWebActivity.class);
                intent.putExtra(SimpleCommonWebActivity.EXTRA_URL, url);
                startActivity(intent);
                return true;
            }
        });

        javaScriptObject = new JavaScriptObject();
        // Page scripts reach the bridge as window.AApp.
        mWebView.addJavascriptInterface(javaScriptObject, "AApp");
        javaScriptObject.setOnJavaScriptListener(new JavaScriptObject.OnJavaScriptListener() {
            @Override
            public void showBottom(boolean isShow) {

            }

            @Override
            public void goToZoom(ArrayList<String> imageList, int position) {

            }

            @Override
            public void goToShare(String shareType, String name, String url) {
                // Only "weChat", "weChatFriends" and "more" lead to a share; other types are
                // ignored. The page's name and URL are passed, with empty strings for the other
                // two arguments.
                if (shareType.equals("weChat")) {
                    AppShareAction.shareForWeixin(SimpleCommonWebActivity.this, name, "", url, "");
                } else if (shareType.equals("weChatFriends")) {
                    AppShareAction.shareForWeixinCircle(SimpleCommonWebActivity.this, name, "", url, "");
                } else if (shareType.equals("more")) {
                    AppShareAction.shareForMore(SimpleCommonWebActivity.this, name, "", url, "");
                }
            }

            @Override
            public void readContent(String content) {
                // Non-null text starts speaking it; null text stops any speech in progress.
                if (content != null) {
                    speaker.startSpeaking(content, null);
                }
                if (content == null && speaker.isSpeaking()) {
                    speaker.stopSpeaking();
                }
            }

            @Override
            public void getHeadImage(String address) {

            }

            @Override
            public void openEventComment() {

            }

            @Override
            public void openVideo(String url) {

            }

            @Override
            public void getId(String id) {

            }

            @Override
            public void getType(String type) {

            }

            @Override
            public void onTel(String tel) {
            }

        });

        // The raw extra goes through StringUtil.checkWebUrl and is logged before it is loaded.
        url = getIntent().getStringExtra(EXTRA_URL);
        url = StringUtil.checkWebUrl(url);
        LogHelper.getInstance().e("Web", url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops current speech, then destroys the synthesizer and drops the reference.
        if (speaker != null) {
            if (speaker.isSpeaking()) {
                speaker.stopSpeaking();
            }
            // 退出时释放连接
            speaker.destroy();
            speaker = null;
        }

        if (mWebView != null) {
            // The WebView is taken out of mLineLayout and emptied before destroy(), which runs
            // last.
            mLineLayout.removeView(mWebView);
            mWebView.removeAllViews();
            // 释放webView
            mWebView.destroy();
        }
    }
}
