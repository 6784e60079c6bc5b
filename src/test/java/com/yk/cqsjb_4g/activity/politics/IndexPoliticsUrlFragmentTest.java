/*
 * Checks the politics tab at index 1: its web view loads the web app, every link it intercepts,
 * even one under the app's own path, is opened in SimpleCommonWebActivity with the URL as
 * EXTRA_URL, and re-attaching the fragment loads the start page again.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexPoliticsUrlFragmentTest extends AppTest {

    @Test
    public void politicsTabShowsTheWebAppAndOpensEveryLinkInThePlainWebPage() throws Exception {
        IndexActivity activity = openTab(1);
        settle();
        WebView web = (WebView) activity.findViewById(R.id.activity_main_wv_page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://politics.example/htmlapp/", shadow.getLastLoadedUrl());

        // true shows the tab does not load even a link under its own path itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://politics.example/htmlapp/q/7"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleCommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://politics.example/htmlapp/q/7", next.getStringExtra(SimpleCommonWebActivity.EXTRA_URL));
    }

    @Test
    public void aNewViewOfTheTabLoadsThePageAgain() throws Exception {
        IndexActivity activity = openTab(1);
        settle();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof IndexPoliticsUrlFragment).findFirst().get();
        // Detach then attach recreates the fragment's view, and the new view must issue the start
        // page load again.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        WebView web = (WebView) tab.getView().findViewById(R.id.activity_main_wv_page);
        assertEquals("http://politics.example/htmlapp/", shadowOf(web).getLastLoadedUrl());
    }
}
