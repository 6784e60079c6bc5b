/*
 * Checks the collect and reading-history screen against the test server. open logs in with a fresh
 * phone number, records news items through the portal, then launches the screen and waits until
 * the list shows them. The tests select and delete one collect, open a history entry and delete
 * everything, and fail a load-more while offline. serverList confirms each deletion on the server
 * side.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectOrReadActivityTest extends AppTest {

    /**
     * Base for the portal calls that seed records and read them back.
     */
    private static final String PORTAL = "http://m.portal.example/interfaces/4g/";

    /**
     * These three fields are set by open, so every test calls it first.
     */
    private CollectOrReadActivity activity;
    private ListView list;
    private String userId;

    /** Logs in, records the news items as the detail page does (classify 1 read, 2 collect), and opens the page as the user tab does. */
    private void open(String phone, int type, String... newsIds) throws Exception {
        // A screen type of 1 records with classify 2 (collect); any other type records with
        // classify 1 (read).
        userId = login(phone).getUserId();
        for (String id : newsIds) {
            post(PORTAL + "newsI.mvc?method=collectAdd", "userId", userId, "joinId", id, "typecode", "NEWS",
                    "classify", type == 1 ? "2" : "1", "tagscolor", "#9B9B9B", "tags", "新闻");
        }
        // The cast selects the Serializable overload of putExtra, so the extra holds a boxed
        // Integer rather than an int.
        Intent intent = new Intent().putExtra(CollectOrReadActivity.ARG_TYPE, (Serializable) type);
        activity = Robolectric.buildActivity(CollectOrReadActivity.class, intent).setup().get();
        list = find((ViewGroup) activity.findViewById(R.id.information_list_refresh_list_view));
        waitUntil(() -> list.getChildCount() > newsIds.length);
    }

    /** The ListView inside the list fragment's RefreshListView. */
    static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ListView) return (ListView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
        }
        return null;
    }

    /**
     * row is a child index, so only rows the list has laid out can be read.
     */
    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_lv_collect_title)).getText().toString();
    }

    /**
     * Checks the latest dialog's message before confirming with the positive button.
     */
    private void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Type "2" lists collects and "1" lists reads, matching the classify values open sends.
     */
    private JsonArray serverList(String type) throws Exception {
        return post(PORTAL + "userI.mvc?method=myCollect", "userId", userId, "type", type).getAsJsonArray("obj");
    }

    @Test
    public void selectedCollectsAreDeletedAfterConfirm() throws Exception {
        open("13800007601", 1, "101", "103");
        assertEquals("直播：解放碑步行街夜市开市", title(0));
        assertEquals("两江新区春季招聘会提供岗位八千余个", title(1));

        // The right action bar button switches the list into selection mode before a row is
        // ticked.
        activity.mActionBar.getRightBtnRect().performClick();
        list.getChildAt(0).findViewById(R.id.item_lv_collect_fl_select).performClick();
        Button delete = (Button) activity.findViewById(R.id.activity_my_collect_btn_delete);
        // The delete button's label carries the number of selected rows.
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        confirm("确定要删除1条收藏记录吗？");

        // Two seeded items become one, so the child count drops from 2 (and more) to 2, consistent
        // with the check in open.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
        assertEquals("两江新区春季招聘会提供岗位八千余个", title(0));
        // One collect remains on the server as well.
        assertEquals(1, serverList("2").size());
    }

    @Test
    public void readingHistoryOpensItsPageAndDeleteAllLeavesTheEmptyState() throws Exception {
        open("13800007602", 0, "101");
        list.getChildAt(0).findViewById(R.id.item_lv_collect_ll).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The entry opens UpdateWebViewActivity with a relative page path that ends in the news
        // id.
        assertEquals("/4g/news/detail.html?id=101", page.getStringExtra("EXTRA_URL"));

        activity.mActionBar.getRightBtnRect().performClick();
        activity.findViewById(R.id.activity_my_collect_btn_delete_all).performClick();
        confirm("确定要删除全部阅读记录吗？");

        final View empty = activity.findViewById(R.id.activity_my_collect_ll_empty);
        // The empty-state view appears only after the server confirms the delete-all.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无阅读记录", ((TextView) activity.findViewById(R.id.activity_my_collect_tv_empty)).getText().toString());
        assertEquals(0, serverList("1").size());
    }

    @Test
    public void aLoadMoreWithNoNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        open("13800007603", 1, "101");
        Offline.assertFailedRequestEnds(activity.findViewById(R.id.information_list_refresh_list_view), true);
        // The next load-more asks for the failed page again.
        assertEquals(1, ((CollectListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_my_collect_ll_list_container)).getPage());
    }
}
