/*
 * Drives the comment-history screen end to end against the stub portal. Comments are created
 * through the server API with post, the screen is built with Robolectric, and the assertions read
 * both the rendered rows and the server's own list. One test covers listing, tapping through to
 * the commented page, and long-press deletion. The other checks that a failed pull-down refresh
 * stops its spinner and reports the error.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyCommentActivityTest extends AppTest {

    private static final String PORTAL = "http://m.portal.example/interfaces/4g/";

    /**
     * Reads a row's TextView by id; this throws ClassCastException if the id names another kind of
     * view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAreListedOpenTheirPageAndAreDeletedAfterConfirm() throws Exception {
        String userId = login("13800007701").getUserId();
        // Both comments target the same page. The second one posted is expected in row 0, so rows
        // are listed newest first.
        for (String comment : new String[]{"招聘会人很多", "岗位不错"}) {
            post(PORTAL + "commentI.mvc?method=add", "joinId", "101", "userId", userId, "type", "0", "comment", comment,
                    "title", "两江新区春季招聘会提供岗位八千余个", "url", "/4g/news/detail.html?id=101", "headimg", "");
        }
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        final ListView list = CollectOrReadActivityTest.find((ViewGroup) activity.findViewById(R.id.information_list_refresh_list_view));
        // The child-count thresholds track the comment count: more than two children while both
        // comments show, and exactly two once one is deleted.
        waitUntil(() -> list.getChildCount() > 2);
        View row = list.getChildAt(0);
        assertEquals("岗位不错", text(row, R.id.item_lv_my_comment_tv_content));
        assertEquals("两江新区春季招聘会提供岗位八千余个", text(row, R.id.item_lv_my_comment_tv_source));

        // A tap must start the commented page, carrying the comment's stored relative url as
        // EXTRA_URL.
        row.findViewById(R.id.item_lv_comment_ll).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/4g/news/detail.html?id=101", page.getStringExtra("EXTRA_URL"));

        row.findViewById(R.id.item_lv_comment_ll).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条评论吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion is asynchronous, so the test waits for both the toast and the shrunken list
        // before checking that the remaining row is the older comment.
        waitUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
        assertEquals("招聘会人很多", text(list.getChildAt(0), R.id.item_lv_my_comment_tv_content));
        // The server's own list must also hold one comment, so the deletion is not only local.
        assertEquals(1, post(PORTAL + "userI.mvc?method=myComment", "userId", userId).getAsJsonArray("obj").size());
    }

    @Test
    public void aRefreshWithNoNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        // One comment is enough here; the wait below only needs the list populated before the
        // offline pull-down.
        post(PORTAL + "commentI.mvc?method=add", "joinId", "101", "userId", login("13800007702").getUserId(), "type", "0", "comment", "岗位不错",
                "title", "两江新区春季招聘会提供岗位八千余个", "url", "/4g/news/detail.html?id=101", "headimg", "");
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ViewGroup refreshList = (ViewGroup) activity.findViewById(R.id.information_list_refresh_list_view);
        waitUntil(() -> CollectOrReadActivityTest.find(refreshList).getChildCount() > 1);
        // Passing loadMore as false makes the helper pull the list down rather than scroll it to
        // the end.
        Offline.assertFailedRequestEnds(refreshList, false);
    }
}
