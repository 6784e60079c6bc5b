/*
 * Tests the event list screen opened for a lucky-tab column. It checks the rows and a row tap, the
 * area and category filter drawers, the login gate on the publish button, compact rows with the
 * end of paging, and the binding of reused rows. A @Before step loads the server settings. open
 * builds the activity from intent extras and stores its list fragment, which row, title, choose,
 * rebindRowZero and scrollToBottom all read.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.Views;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.activity.lucky.FilterView;
import com.yk.cqsjb_4g.activity.lucky.event.publish.EventPublishActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.AppSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class EventListActivityTest extends AppTest {

    private EventListActivity activity;
    /**
     * The list fragment of the activity built last by open.
     */
    private EventListFragment list;

    @Before
    public void settingsLoaded() throws Exception {
        // IndexActivity hands the server's settings (with the county list) to AppSettingManager before a tab opens.
        AppSettingManager.getInstance().analysisSettingJson(RuntimeEnvironment.getApplication(), post(ServerInterface.setting.URL_CONFIG).toString());
    }

    /** Starts the list as IndexLuckyFragment does for a column, and waits for its first page. */
    private void open(String columnId, String mode, boolean addition) throws Exception {
        // The column name is always "活动"; the column id, mode and addition flag vary by test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class)
                .putExtra(EventListActivity.ARG_COLUMN_ID, columnId).putExtra(EventListActivity.ARG_COLUMN_NAME, "活动")
                .putExtra(EventListActivity.ARG_LIST_MODE, mode).putExtra(EventListActivity.ARG_ENABLE_USER_ADDITION, addition);
        activity = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        // A visible filter bar is the signal used for the first page being in.
        waitUntil(() -> activity.findViewById(R.id.activity_event_list_dl_filter_container).getVisibility() == View.VISIBLE);
        // The first fragment in the support manager is taken as the list.
        list = (EventListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private View row(int position) {
        // A null convertView builds a fresh row straight from the adapter, so any position works
        // whether or not the ListView shows it.
        return list.getAdapter().getView(position, null, list.getListView());
    }

    private String title(int position) {
        // Reads the large-mode title.
        return ((TextView) row(position).findViewById(R.id.item_lv_lucky_event_tv_title_large)).getText().toString();
    }

    /** Opens the filter drawer by its bar button, taps the entry showing value and waits for the list of rows. */
    private void choose(int barButton, String value, int rows) throws Exception {
        activity.findViewById(barButton).performClick();
        // Child 1 of the FilterView is the drawer's list.
        ListView drawer = (ListView) Views.find(activity.getWindow().getDecorView(), FilterView.class).getChildAt(1);
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, drawer);
            // Entry 0 is the no-limit entry with its own view id; every later entry uses the
            // simple-entry id.
            View entry = item.findViewById(i == 0 ? R.id.item_lv_lucky_filter_area_fiv_limit : R.id.item_lv_lucky_filter_area_fiv_simple);
            // The label is the entry's first child, read as a TextView.
            if (value.equals(((TextView) ((ViewGroup) entry).getChildAt(0)).getText().toString())) {
                entry.performClick();
                // Waits for the reloaded count; 0 is allowed for a filter with no events.
                waitUntil(() -> list.getAdapter().getCount() == rows);
                return;
            }
        }
        throw new AssertionError("no filter entry " + value);
    }

    @Test
    public void listShowsTheColumnsEventsAndARowOpensTheEventPage() throws Exception {
        open("21", "1", false);
        // Column 21 in mode 1 has three events.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("周末亲子手工课", title(0));
        assertEquals("亲子", ((TextView) row(0).findViewById(R.id.item_lv_lucky_event_tv_category_large)).getText().toString());
        row(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The row opens the event's detail page, whose path ends in the event id.
        assertEquals("/4g/activity/detail.html?id=502", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void areaAndCategoryFiltersNarrowTheListAndNoLimitWidensIt() throws Exception {
        open("21", "1", false);
        choose(R.id.activity_event_list_dl_area, "北碚", 1);
        assertEquals("缙云山徒步登山", title(0));
        assertEquals("北碚", ((TextView) activity.findViewById(R.id.activity_event_list_tv_filter_area)).getText().toString());
        // No event in this county, so the list empties.
        choose(R.id.activity_event_list_dl_area, "万州", 0);
        // The no-limit entry restores all three.
        choose(R.id.activity_event_list_dl_area, "不限区域", 3);
        choose(R.id.activity_event_list_dl_category, "公益", 1);
        assertEquals("城市志愿者招募", title(0));
        choose(R.id.activity_event_list_dl_category, "不限分类", 3);
    }

    @Test
    public void writeButtonAsksForLoginThenOpensThePublishFormWithTheCategories() throws Exception {
        open("21", "1", true);
        // With nobody logged in, the write button leads to the login screen first.
        activity.mActionBar.getRightBtnRect().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login("13800006001");
        activity.mActionBar.getRightBtnRect().performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventPublishActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("21", form.getStringExtra(EventPublishActivity.ARG_COLUMN_ID));
        // The category pack maps each category name to its id, so "户外" maps to "3".
        assertEquals("3", ((CategoryMapPack) form.getSerializableExtra(EventPublishActivity.ARG_CATEGORY_PACK)).getMap().get("户外"));
    }

    @Test
    public void smallRowsModeShowsCompactRowsAndAnEmptyNextPageEndsLoadMore() throws Exception {
        // Column 22 uses mode 2, the compact rows.
        open("22", "2", false);
        View row = row(0);
        // In compact mode the large block is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_lv_lucky_event_ll_large).getVisibility());
        assertEquals("书店读者日八折", ((TextView) row.findViewById(R.id.item_lv_lucky_event_tv_title_small)).getText().toString());
        assertEquals("文化", ((TextView) row.findViewById(R.id.item_lv_lucky_event_tv_category_small)).getText().toString());
        scrollToBottom();
        waitUntil(() -> activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        scrollToBottom();
        settle();
        // After an empty next page ends paging, a further scroll makes no request, so no new toast
        // appears.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aReusedRowShowsNoEarlierEventsCategoryInEitherMode() throws Exception {
        open("21", "1", false);
        rebindRowZero(R.id.item_lv_lucky_event_tv_category_large);
        open("22", "2", false);
        rebindRowZero(R.id.item_lv_lucky_event_tv_category_small);
    }

    /** Binds row 0's view again to events with an empty type list, with none, and with an unparsable type color. */
    private void rebindRowZero(int tagId) {
        // The JSON text stops at acType's value; each of the three parses below completes it
        // differently.
        String event = "{\"listTitle\":\"新活动\",\"createDate\":\"1700000000\",\"viewCount\":\"0\",\"acType\":";
        Gson gson = new Gson();
        // The three events are appended, so they take the last three positions.
        list.getAdapter().add(Arrays.asList(gson.fromJson(event + "[]}", EventListEntity.class), gson.fromJson(event + "null}", EventListEntity.class),
                gson.fromJson(event + "[{\"name\":\"新类\",\"color\":\"blue\"}]}", EventListEntity.class)));
        int n = list.getAdapter().getCount();
        // Row 0's view is reused as the convertView for each new event.
        View row = row(0);
        TextView tag = row.findViewById(tagId);
        // Colour of row 0's category tag, kept for comparison.
        int color = tag.getCurrentTextColor();
        // The empty type list and the null one both hide the tag.
        for (int i = n - 3; i < n - 1; i++) {
            list.getAdapter().getView(i, row, list.getListView());
            assertEquals(View.GONE, tag.getVisibility());
        }
        list.getAdapter().getView(n - 1, row, list.getListView());
        assertEquals(View.VISIBLE, tag.getVisibility());
        // A type with an unparsable colour still shows its tag, and the tag does not keep row 0's
        // colour.
        assertNotEquals(color, tag.getCurrentTextColor());
    }

    /** The user stops scrolling with the last row in view. */
    private void scrollToBottom() {
        // Views.find returns the list itself when it is a ListView.
        ListView rows = Views.find(list.getListView(), ListView.class);
        // The Robolectric shadow exposes the list's scroll listener directly.
        AbsListView.OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
        int count = rows.getAdapter().getCount();
        // With the first visible row at 0 and every row visible, the last row is in view.
        scroll.onScroll(rows, 0, count, count);
        scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
