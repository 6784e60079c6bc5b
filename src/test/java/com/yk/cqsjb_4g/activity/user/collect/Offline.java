package com.yk.cqsjb_4g.activity.user.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.information.Views;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Test helper: a list gesture made with no network, and what the user must see after it. */
final class Offline {

    /**
     * Pulls the RefreshListView down, or scrolls it to its end, while every connection the app opens fails
     * (through a proxy whose name does not resolve); then both spinners must be stopped and the user told.
     */
    static void assertFailedRequestEnds(View refreshListView, boolean loadMore) throws Exception {
        AppTest.offline(() -> {
            if (loadMore) Views.scrollToEnd(refreshListView);
            else Views.pullDown(refreshListView);
            // The gesture settles inside the offline block, so the request fails and its callbacks
            // run while connections still fail.
            AppTest.settle();
            return null;
        });
        // This is the pull-to-refresh spinner.
        assertFalse(Views.find(refreshListView, SwipeRefreshLayout.class).isRefreshing());
        // Child 1 is the second spinner. It must be hidden again, not left spinning.
        assertEquals(View.GONE, ((ViewGroup) refreshListView).getChildAt(1).getVisibility());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
