/*
 * Tests sharing from a news detail page. The share helper calls UpdateWebViewActivityTest.bottom,
 * taps the right button at index 1, and waits for the share board dialog. One test checks the four
 * platform cells and that a pick closes the board with no toast. The other test removes the active
 * network after the board opens, so that a pick closes the board and shows the network-unavailable
 * toast.
 */
package com.yk.cqsjb_4g.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.ShownText;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivityTest;
import com.yk.cqsjb_4g.activity.basic.WebPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppShareActionTest extends AppTest {

    /** Taps the share button of a detail page; returns the share board that opens. */
    private static Dialog share(UpdateWebViewActivity activity) throws Exception {
        UpdateWebViewActivityTest.bottom(activity);
        UpdateWebViewActivityTest.rightButton(activity, 1).performClick();
        // ShareAction.open posts the board to the main handler, so it is not showing straight
        // after the tap and the test waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailPageSharesThroughTheBoardOfFourPlatforms() throws Exception {
        Dialog board = share(WebPage.openDetail("/4g/news/detail.html?id=101"));
        View cells = board.findViewById(android.R.id.content);
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈"), ShownText.of(cells));
        ShownText.find(cells, "微信").performClick();
        assertFalse(board.isShowing());
        // A pick that goes through leaves no toast behind.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkAPickClosesTheBoardAndSaysSo() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=101");
        Dialog board = share(activity);
        // The network is cleared only after the board is open, so the check being tested happens
        // when a platform is picked, not when the board opens.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShownText.find(board.findViewById(android.R.id.content), "QQ").performClick();
        assertFalse(board.isShowing());
        assertEquals("您的网络不可用,请检查网络连接...", ShadowToast.getTextOfLatestToast());
    }
}
