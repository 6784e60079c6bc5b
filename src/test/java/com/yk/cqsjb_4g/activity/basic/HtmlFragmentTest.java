/*
 * Robolectric tests of the web column in the main screen's news pager, the fragment at position 3,
 * which holds a WebView. The tests check the URL it loads, the city script it calls and how it
 * routes links. The shadow WebView records loaded URLs instead of rendering them, so page start
 * and finish are fed to its client by hand.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HtmlFragmentTest extends AppTest {

    /**
     * Set by openWebColumn; the second test reads the activities it starts.
     */
    private IndexActivity activity;

    /** Taps the web column (生活) of the news tab and returns its page. */
    private WebView openWebColumn() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final ViewPager pager = Views.newsPager(activity);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.information_indicator)).getChildAt(0)).getChildAt(3).performClick();
        return (WebView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.activity_main_wv_page);
    }

    @Test
    public void webColumnLoadsItsUrlAndPassesTheCityWhenLoaded() throws Exception {
        WebView page = openWebColumn();
        ShadowWebView shadow = shadowOf(page);
        String url = "http://m.citypaper.example/4g/column/life.html?device=a";
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(page, url, null);
        shadow.getWebViewClient().onPageFinished(page, url);
        // Once the page finishes, the client calls the page script with the city, which shows as
        // the last loaded URL.
        assertEquals("javascript:getLoca('重庆')", shadow.getLastLoadedUrl());

        // The pager drops the page's view and later builds a new one for the same fragment.
        Fragment column = ((FragmentStatePagerAdapter) Views.newsPager(activity).getAdapter()).getItem(3);
        // A detach and an attach, each committed at once, destroy and rebuild the fragment's view;
        // the new WebView must load the column URL again.
        column.getFragmentManager().beginTransaction().detach(column).commitNow();
        column.getFragmentManager().beginTransaction().attach(column).commitNow();
        assertEquals(url, shadowOf((WebView) column.getView().findViewById(R.id.activity_main_wv_page)).getLastLoadedUrl());
    }

    @Test
    public void siteLinksOpenTheDetailPageAndOtherLinksThePlainWebPage() throws Exception {
        WebView page = openWebColumn();
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        String other = "http://m.citypaper.example/4g/news/detail.html?id=112";
        // Both links share a path and query and differ only in host, so this checks that routing
        // goes by host.
        client.shouldOverrideUrlLoading(page, other);
        assertEquals(SimpleCommonWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String site = "http://cqsjb.com.example/4g/news/detail.html?id=112";
        client.shouldOverrideUrlLoading(page, site);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(site, detail.getStringExtra("EXTRA_URL"));
    }
}
