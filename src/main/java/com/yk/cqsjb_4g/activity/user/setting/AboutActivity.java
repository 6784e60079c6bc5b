/*
 * Shows a static about page: initView styles the action bar and finds the WebView, then onAction
 * configures that WebView and loads a fixed remote page into it, so onAction depends on webView
 * having been set first.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class AboutActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int bindContent() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        mActionBar.setTitle(R.string.about_us);
        webView = (WebView) findViewById(R.id.activity_about_web);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onAction() {
        // JavaScript is turned on and every zoom path is off, so the page is laid out to the
        // screen width as a single column that the user cannot pinch or zoom.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置是否应该使用其内置的缩放机制。如果为假，则该WebView不会使用内置的缩放机制
        webSettings.setBuiltInZoomControls(false);
        //设置该WebView是否应该支持使用其屏幕缩放控件和手势缩放
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        //设置布局算法，将 WebView 的布局算法设置成单列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        System.out.println("http://m.portal.example/4g/aboutUs/aboutUs.html?device=a");
        webView.loadUrl("http://m.portal.example/4g/aboutUs/aboutUs.html?device=a");
    }

}
