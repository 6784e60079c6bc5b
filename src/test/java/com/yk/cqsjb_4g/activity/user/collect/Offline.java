package com.yk.cqsjb_4g.activity.user.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.information.Views;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Test helper: a list gesture made with no network, and what the user must see after it. */
final class Offline {

    /**
     * Pulls the RefreshListView down, or scrolls it to its end, while every connection the app opens fails
     * (through a proxy whose name does not resolve); then both spinners must be stopped and the user told.
     */
    static void assertFailedRequestEnds(View refreshListView, boolean loadMore) throws Exception {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            if (loadMore) Views.scrollToEnd(refreshListView);
            else Views.pullDown(refreshListView);
            AppTest.settle();
        } finally {
            ProxySelector.setDefault(before);
        }
        assertFalse(Views.find(refreshListView, SwipeRefreshLayout.class).isRefreshing());
        assertEquals(View.GONE, ((ViewGroup) refreshListView).getChildAt(1).getVisibility());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
