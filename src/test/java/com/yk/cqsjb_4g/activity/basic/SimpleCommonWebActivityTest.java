/*
 * Robolectric tests of the plain web page activity: the title it takes from the loaded page, how
 * it routes links, and the script bridge's read-aloud and share calls.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.ShownText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SimpleCommonWebActivityTest extends AppTest {

    /** Opened as a news row of type 6 opens it, with the row's own (relative) URL. */
    private static SimpleCommonWebActivity open() {
        return Robolectric.buildActivity(SimpleCommonWebActivity.class,
                new Intent().putExtra(SimpleCommonWebActivity.EXTRA_URL, "/4g/special/zt1.html")).setup().get();
    }

    @Test
    public void pageShowsItsTitleAndOpensEachLinkInANewPage() throws Exception {
        SimpleCommonWebActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.activity_main_wv_page);
        // The page has to be loaded before its title can reach the action bar.
        WebPage.load(web);
        assertTrue(ShownText.of(activity.mActionBar).contains("山城步道漫游指南"));
        String link = "http://m.citypaper.example/4g/news/detail.html?id=106";
        // Returning true means the WebView doesn't load the link itself; a new
        // SimpleCommonWebActivity gets it in EXTRA_URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleCommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra(SimpleCommonWebActivity.EXTRA_URL));
    }

    @Test
    public void pageScriptReadsAloudSharesToWeChatDirectlyAndOffersTheShareBoardForMore() throws Exception {
        SimpleCommonWebActivity activity = open();
        JavaScriptObject js = WebPage.bridge((WebView) activity.findViewById(R.id.activity_main_wv_page));
        js.reading("十条山城步道，带你读懂老重庆。");
        // A null text must be accepted without an exception.
        js.reading(null);
        // Sharing to WeChat goes straight out and opens no dialog; only "more" shows the share
        // board, whose four targets are checked in order.
        js.Share("weChat", "山城步道漫游指南", "http://m.citypaper.example/4g/special/zt1.html?device=a");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        js.Share("more", "山城步道漫游指南", "http://m.citypaper.example/4g/special/zt1.html?device=a");
        settle();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈"), ShownText.of(board.findViewById(android.R.id.content)));
    }
}
