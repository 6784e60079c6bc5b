/*
 * Tests the headline column of the news tab: a list made of a banner and news rows, paging at the
 * end, pull to refresh, what taps open, rebinding the banner, and the failed view of a column with
 * no data. headlines() builds IndexActivity and keeps it in the activity field, which tap() and
 * the tap tests read for started intents. It returns the first column once that column's adapter
 * exists. Counts such as 11 and 13 follow the data the server sends.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.activity.information.search.SearchActivity;
import com.yk.cqsjb_4g.adapter.AdImageAdapter;
import com.yk.cqsjb_4g.view.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationListFragmentTest extends AppTest {

    /**
     * Set by headlines(); any test that calls tap() or reads started intents must call headlines()
     * first.
     */
    private IndexActivity activity;

    /** The first column (头条) of the news tab, once its first page arrived. */
    private InformationListFragment headlines() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final ViewPager pager = Views.newsPager(activity);
        final InformationListFragment fragment = (InformationListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // The first page of news arrives asynchronously, and a non-null adapter means it has come.
        waitUntil(() -> fragment.getAdapter() != null);
        return fragment;
    }

    /** Taps the row's one shown layout and returns the screen it opened. */
    private Intent tap(View row) {
        ViewGroup layouts = (ViewGroup) row;
        for (int i = 0; i < layouts.getChildCount(); i++) {
            // A row shows one layout at a time, as InformationListAdapterTest checks, so only that
            // layout is clicked.
            if (layouts.getChildAt(i).getVisibility() == View.VISIBLE) layouts.getChildAt(i).performClick();
        }
        // Returns null when the click started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void columnListShowsTheBannerThenTheNewsRows() throws Exception {
        InformationListFragment fragment = headlines();
        // The ListView is looked up inside what getListView returns, and rows are counted on that
        // ListView.
        ListView list = Views.find(fragment.getListView(), ListView.class);
        // Of the 11 rows, the banner is row 0.
        assertEquals(11, Views.rows(list));
        assertTrue(Views.texts(Views.row(list, 0)).contains("两江新区迎来春季招聘会"));
        List<String> row = Views.texts(Views.row(list, 2));
        assertTrue(row.contains("两江新区春季招聘会提供岗位八千余个"));
        // The read count is shown as a number followed by 阅.
        assertTrue(row.stream().anyMatch(t -> t.matches("\\d+阅")));
        assertTrue(Views.texts(Views.row(list, 10)).contains("端午假期铁路加开列车四十列"));
    }

    @Test
    public void loadMoreAppendsPagesUntilAnEmptyOneAndPullingDownStartsOver() throws Exception {
        final InformationListFragment fragment = headlines();
        Views.scrollToEnd(fragment.getListView());
        // One load more appends two rows, taking the count from 11 to 13.
        waitUntil(() -> fragment.getAdapter().getCount() == 13);
        Views.scrollToEnd(fragment.getListView());
        // The next page is empty, which shows the no-more toast.
        waitUntil(() -> "没有更多数据可加载".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Views.scrollToEnd(fragment.getListView());
        // After the reset, the third scroll shows the toast again right away, with no wait.
        assertEquals("没有更多数据可加载", ShadowToast.getTextOfLatestToast());
        Views.pullDown(fragment.getListView());
        // Pulling down reloads from the first page and drops the appended rows. The count goes
        // back to 11, and item 0 is again the banner entry of type -1.
        waitUntil(() -> fragment.getAdapter().getCount() == 11);
        assertEquals("-1", fragment.getAdapter().getItem(0).getType());
    }

    @Test
    public void tapsOpenTheScreenOfTheRowOrBannerType() throws Exception {
        InformationListFragment fragment = headlines();
        ListView list = Views.find(fragment.getListView(), ListView.class);
        final AdView banner = Views.find(Views.row(list, 0), AdView.class);
        // Before the banner's data arrives, its first page opens a detail page; once the topic
        // banner is shown, the same position opens SimpleCommonWebActivity.
        Views.find(banner, ViewPager.class).getChildAt(0).performClick();
        assertEquals(UpdateWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> Views.texts(banner).contains("专题：山城步道漫游指南"));
        Views.find(banner, ViewPager.class).getChildAt(0).performClick();
        assertEquals(SimpleCommonWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 2 is a plain news item opening a detail URL, row 3 a gallery opening
        // ImageNewsActivity with its id, and row 6 a topic page.
        Intent detail = tap(Views.row(list, 2));
        assertEquals(UpdateWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/4g/news/detail.html?id=101", detail.getStringExtra("EXTRA_URL"));
        Intent gallery = tap(Views.row(list, 3));
        assertEquals(ImageNewsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("102", gallery.getStringExtra("EXTRA_ID"));
        Intent page = tap(Views.row(list, 6));
        assertEquals(SimpleCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/4g/special/zt1.html", page.getStringExtra("EXTRA_URL"));

        // Views.row with -1 gives the view that opens search; search receives the headline
        // column's column id and county id, both "1".
        Views.row(list, -1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra(SearchActivity.ARG_COLUMN_ID));
        assertEquals("1", search.getStringExtra(SearchActivity.ARG_COUNTY_ID));
    }

    @Test
    public void aBannerBoundAgainWithFewerPicturesAfterItTurnedShowsTheNewFirstOne() throws Exception {
        ListView list = Views.find(headlines().getListView(), ListView.class);
        final AdView banner = Views.find(Views.row(list, 0), AdView.class);
        waitUntil(() -> Views.texts(banner).contains("专题：山城步道漫游指南"));
        // The banner has already turned, and the new adapter holds one picture, so the banner must
        // show that picture's title instead of keeping its old position.
        banner.setAdapter(new AdImageAdapter() {
            public int getCount() { return 1; }
            public String getUrl(int pos) { return "http://m.newsapp.example/img/banner/b3.jpg"; }
            public String getTitle(int pos) { return "一季度全市经济运行平稳"; }
        });
        assertTrue(Views.texts(banner).contains("一季度全市经济运行平稳"));
    }

    @Test
    public void emptyColumnShowsTheFailedViewAndATapLoadsAgain() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Column 99 has no news, so its first load ends with the failed view.
        InformationListFragment fragment = InformationListFragment.getInstance("99", "空");
        // The fragment is marked visible before it is added, as a pager marks the page it shows.
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View failed = fragment.getView().findViewById(R.id.information_list_refresh_statue);
        waitUntil(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.getListView().getVisibility());
        assertTrue(Views.texts(failed).contains("点击重新加载!"));
        failed.performClick();
        // A tap hides the failed view and shows the list at once, before the reload answers; an
        // empty answer then brings the failed view back.
        assertEquals(View.VISIBLE, fragment.getListView().getVisibility());
        waitUntil(() -> failed.getVisibility() == View.VISIBLE);

        // A retry that fails on the network shows the failed view again.
        offline(() -> {
            failed.performClick();
            // While offline, the tap still hides the failed view at once, and it shows again when
            // the request fails.
            assertEquals(View.GONE, failed.getVisibility());
            waitUntil(() -> failed.getVisibility() == View.VISIBLE);
            return null;
        });
    }
}
