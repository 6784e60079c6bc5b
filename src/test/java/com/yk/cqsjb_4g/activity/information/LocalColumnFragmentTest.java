/*
 * Tests the local-news column of the main screen's news tab under Robolectric. Each test first
 * opens the column through its indicator tab. It then drives the area drawer, end-of-list
 * scrolling, pull-to-refresh or a detach and re-attach of the fragment, and checks the rows and
 * toasts that result. The helpers store root, news and pager in fields that later steps read, so
 * openLocalColumn must run first in every test. After the fragment builds a new view, root and
 * news must be looked up again.
 */
package com.yk.cqsjb_4g.activity.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.lucky.FilterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LocalColumnFragmentTest extends AppTest {

    /**
     * The column fragment's view; replaced when the fragment rebuilds its view.
     */
    private View root;
    private ListView news;
    /**
     * Kept so the page-1 fragment can be fetched again from its adapter.
     */
    private ViewPager pager;

    /** Taps the 本地 column of the news tab and waits for its first page. */
    private void openLocalColumn() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are searched.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        pager = Views.newsPager(activity);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.information_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // The rest of the test acts on the view of whatever fragment the adapter returns for page
        // 1, the same index as the tab just clicked.
        root = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        // Views.find returns the id's own view when it is already a ListView, and otherwise the
        // first ListView inside it.
        news = Views.find(root.findViewById(R.id.fragment_local_column_lv), ListView.class);
        // A non-null adapter is taken as the sign that the first page has arrived.
        waitUntil(() -> news.getAdapter() != null);
    }

    /** Opens the area drawer and taps the county. */
    private void pick(String county) {
        root.findViewById(R.id.fragment_local_column_fl_btn_area).performClick();
        // The first ListView under the first FilterView in root holds the county rows.
        ListView areas = Views.find(Views.find(root, FilterView.class), ListView.class);
        // Views.row scrolls each row into view before returning it, so rows below the screen are
        // checked too.
        for (int i = 0; i < Views.rows(areas); i++) {
            View row = Views.row(areas, i);
            // List.contains compares whole texts, so a county name only matches a row showing
            // exactly that text.
            if (Views.texts(row).contains(county)) {
                // The click goes to the row's simple-entry view, not to the row itself.
                row.findViewById(R.id.item_lv_local_column_area_fiv_simple).performClick();
                return;
            }
        }
        throw new AssertionError(county + " not in the drawer");
    }

    @Test
    public void pickingACountyInTheAreaDrawerReloadsTheListForIt() throws Exception {
        openLocalColumn();
        TextView area = (TextView) root.findViewById(R.id.fragment_local_column_tv_area);
        assertEquals("重庆", area.getText().toString());
        // Before any pick, the column shows the city-wide label and a first page of four rows.
        assertEquals(4, Views.rows(news));
        pick("万州");
        assertEquals("万州", area.getText().toString());
        // The label changes at once; the reload that narrows the list to one row comes later, so
        // it is awaited.
        waitUntil(() -> Views.rows(news) == 1);
        assertTrue(Views.texts(Views.row(news, 0)).contains("万州：烤鱼美食节开幕"));
    }

    @Test
    public void settlingAtTheBottomAgainWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        openLocalColumn();
        // Taken as a baseline because toasts from earlier steps are counted too.
        int toasts = ShadowToast.shownToastCount();
        Views.scrollToEnd(news);
        // The second end-of-list event arrives while the first next-page request is still pending.
        Views.scrollToEnd(news);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Gives any duplicate request time to finish, so its extra toast would be counted.
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyNextPageEndsPagingUntilTheCountyChangesAndACountyWithoutNewsEmptiesTheList() throws Exception {
        openLocalColumn();
        Views.scrollToEnd(news);
        // The next page after the first is empty, which turns paging off.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        pick("万州");
        waitUntil(() -> Views.rows(news) == 1);
        int toasts = ShadowToast.shownToastCount();
        Views.scrollToEnd(news);
        // A new toast after picking a county shows paging was turned back on.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        pick("江北");
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Views.rows(news));
    }

    @Test
    public void aRefreshTurnsPagingBackOnAndARefreshFailedOnTheNetworkStopsItsSpinner() throws Exception {
        openLocalColumn();
        Views.scrollToEnd(news);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        final SwipeRefreshLayout swipe = Views.find(root, SwipeRefreshLayout.class);
        Views.pullDown(root);
        // Pulling down refreshes; the spinner must stop before paging is checked.
        waitUntil(() -> !swipe.isRefreshing());
        int toasts = ShadowToast.shownToastCount();
        Views.scrollToEnd(news);
        // As with a county change, the refresh lets the end of the list load again.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        offline(() -> {
            Views.pullDown(root);
            settle();
            return null;
        });
        // The refresh fails while offline, yet the spinner must still be stopped.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aNewViewOfTheColumnIsFilledFromTheFirstPageAndItsAreaButtonWorks() throws Exception {
        openLocalColumn();
        Views.scrollToEnd(news);
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        Fragment local = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // Detach and attach tear down and rebuild the fragment's view while keeping the fragment;
        // commitNow applies each step at once, so getView returns the new view.
        local.getFragmentManager().beginTransaction().detach(local).commitNow();
        local.getFragmentManager().beginTransaction().attach(local).commitNow();
        root = local.getView();
        news = Views.find(root.findViewById(R.id.fragment_local_column_lv), ListView.class);
        // The new view must start again from the four-row first page, even though paging had ended
        // on the old one.
        waitUntil(() -> news.getAdapter() != null && Views.rows(news) == 4);
        pick("万州");
        waitUntil(() -> Views.rows(news) == 1);
    }
}
