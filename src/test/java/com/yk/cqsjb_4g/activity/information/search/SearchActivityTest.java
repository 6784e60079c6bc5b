/*
 * Tests the search screen as opened from a column header with column and county extras. A keyword
 * search fills a result list, and the search button is enabled only while there is a keyword. A
 * new search or a miss replaces the old results, a recreated screen keeps a single list, and an
 * offline refresh stops its spinner. open builds the activity, and bind reads its views into
 * fields. bind must be called again after recreate, or the fields would still point at the
 * destroyed activity.
 */
package com.yk.cqsjb_4g.activity.information.search;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private EditText keyword;
    /**
     * Found by its shown text rather than by id.
     */
    private TextView searchButton;

    /** Opened from the search header of the 头条 column, with its column and county. */
    private ListView open() {
        // Both extras are "1": the column id and the county id the search is limited to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.ARG_COLUMN_ID, "1").putExtra(SearchActivity.ARG_COUNTY_ID, "1");
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return bind();
    }

    /** The views of the screen now shown. */
    private ListView bind() {
        activity = controller.get();
        keyword = (EditText) activity.findViewById(R.id.layout_actionbar_search_et);
        // withText searches the whole window's decor view for a TextView showing exactly this
        // text.
        searchButton = Views.withText(activity.getWindow().getDecorView(), "搜索");
        // The results list is the first ListView inside the container.
        return Views.find(activity.findViewById(R.id.activity_search_ll_container), ListView.class);
    }

    @Test
    public void keywordSearchListsTheMatchingNewsOfTheColumn() throws Exception {
        final ListView results = open();
        keyword.setText("步道");
        searchButton.performClick();
        // A non-null adapter marks the arrival of the first results.
        waitUntil(() -> results.getAdapter() != null);
        assertEquals(2, Views.rows(results));
        assertTrue(Views.texts(Views.row(results, 0)).contains("专题：山城步道漫游指南"));
        assertTrue(Views.texts(Views.row(results, 1)).contains("嘉陵江滨江步道全线贯通"));
    }

    @Test
    public void searchNeedsAKeywordAndANewSearchOrAMissReplacesTheOldResults() throws Exception {
        final ListView results = open();
        // With an empty keyword the button cannot be tapped.
        assertFalse(searchButton.isEnabled());
        keyword.setText("步道");
        assertTrue(searchButton.isEnabled());
        // The keyboard's search action starts a search just as the button does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getAdapter() != null);
        Views.scrollToEnd(results);
        // Paging ends for the first keyword before a second keyword is tried.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        keyword.setText("招聘");
        searchButton.performClick();
        // One row, not the two earlier ones plus one, so the new search replaced the list.
        waitUntil(() -> Views.rows(results) == 1);
        assertTrue(Views.texts(Views.row(results, 0)).contains("两江新区春季招聘会提供岗位八千余个"));
        int toasts = ShadowToast.shownToastCount();
        Views.scrollToEnd(results);
        // A further toast on scrolling shows paging restarted for the new keyword.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        keyword.setText("火星");
        searchButton.performClick();
        waitUntil(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        // A miss shows its own toast and empties the list instead of leaving the earlier row.
        assertEquals(0, Views.rows(results));
        activity.findViewById(R.id.layout_actionbar_search_iv_clear).performClick();
        assertEquals("", keyword.getText().toString());
        // The clear icon empties the keyword, which disables the button again.
        assertFalse(searchButton.isEnabled());
    }

    @Test
    public void aRecreatedScreenKeepsOneResultListAndTheSearchFillsIt() throws Exception {
        open();
        // recreate destroys the activity and builds a new one, as after a configuration change.
        controller.recreate();
        final ListView results = bind();
        // Exactly one child in the container means the rebuilt screen did not add a second list.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activity_search_ll_container)).getChildCount());
        keyword.setText("步道");
        searchButton.performClick();
        waitUntil(() -> results.getAdapter() != null && Views.rows(results) == 2);
    }

    @Test
    public void aRefreshFailedOnTheNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        final ListView results = open();
        keyword.setText("步道");
        searchButton.performClick();
        waitUntil(() -> results.getAdapter() != null);
        View list = activity.findViewById(R.id.activity_search_ll_container);
        offline(() -> {
            Views.pullDown(list);
            settle();
            return null;
        });
        // The failed refresh shows the network-error toast.
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(Views.find(list, SwipeRefreshLayout.class).isRefreshing());
    }
}
