package com.yk.cqsjb_4g.activity.politics;

import android.content.Intent;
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

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://politics.example/htmlapp/q/7"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleCommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://politics.example/htmlapp/q/7", next.getStringExtra(SimpleCommonWebActivity.EXTRA_URL));
    }
}
