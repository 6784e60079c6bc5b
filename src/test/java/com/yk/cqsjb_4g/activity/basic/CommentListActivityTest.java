/*
 * Robolectric tests of the comment list against a live server. Each test posts comments through
 * the server API, opens the list, drives it through its rows and the popup that a tapped comment
 * opens, and then checks both the toasts and what the server reports. Each test uses its own phone
 * number and joinId, which keeps each test's comments apart. The helpers find rows by their shown
 * text and wait for asynchronous loads rather than assuming they have finished.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.ShownText;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.view.CommentListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentListActivityTest extends AppTest {

    /** Posts a comment on the server; returns its id. */
    private static String comment(String joinId, UserEntity user, String text) throws Exception {
        post(ServerInterface.information.URL_COMMENT_ADD, "joinId", joinId, "userId", user.getUserId(), "comment", text);
        // The id is read back from the server's list by the comment text, so the text should be
        // unique within the joinId; with duplicates the first one listed wins.
        return serverComment(joinId, text).get("id").getAsString();
    }

    /** The top-level comment with this text, as the server lists it. */
    private static JsonObject serverComment(String joinId, String text) throws Exception {
        // Only one page of size 100 is requested, and only the entries of obj are compared, so a
        // reply is never matched here.
        for (JsonElement c : post(ServerInterface.information.URL_COMMENT_LIST, "joinId", joinId, "size", "100").getAsJsonArray("obj")) {
            if (c.getAsJsonObject().get("comment").getAsString().equals(text)) return c.getAsJsonObject();
        }
        throw new AssertionError("no comment " + text);
    }

    /** The comment list as a page without a type (image news) opens it. */
    private static CommentListActivity open(String joinId) throws Exception {
        // No EXTRA_TYPE extra is set; setup() takes the activity through create, start and resume
        // before the test touches it.
        Intent intent = new Intent().putExtra("EXTRA_ID", joinId).putExtra("EXTRA_URL", "/4g/news/detail.html?id=" + joinId).putExtra("EXTRA_TITLE", "标题");
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    private static View screen(CommentListActivity activity) {
        // The decor view covers the whole window, so texts in the bars count as well as those in
        // the list rows.
        return activity.getWindow().getDecorView();
    }

    private static View showing(final CommentListActivity activity, final String text) throws Exception {
        // The list loads asynchronously, so the text is awaited first; without the wait, find
        // would fail before the rows arrive.
        waitUntil(() -> ShownText.of(screen(activity)).contains(text));
        return ShownText.find(screen(activity), text);
    }

    private static CommentListItem row(CommentListActivity activity, String text) throws Exception {
        View v = showing(activity, text);
        while (!(v instanceof CommentListItem)) v = (View) v.getParent();
        return (CommentListItem) v;
    }

    /** Taps the comment's text, then one action (like, dislike, reply) of the popup that opens. */
    private static void pop(CommentListActivity activity, String text, int action) throws Exception {
        // The tap must come first because it opens the popup, and the action is then looked up in
        // the application's latest popup window.
        showing(activity, text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
    }

    private static void toast(final String text) throws Exception {
        // Polls until the latest toast equals the expected text; an earlier toast with the same
        // text would satisfy the wait at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The reply is posted with pId set to the comment's id, so it shows inside that comment's row;
     * a like then shows the count as "1  " and raises lnum on the server.
     */
    @Test
    public void detailPageCommentsShowWithTheirRepliesAndALikeCountsOnTheServer() throws Exception {
        UserEntity user = login("13800004101");
        String id = comment("104", user, "首班车很准时");
        post(ServerInterface.information.URL_COMMENT_ADD, "joinId", "104", "userId", user.getUserId(), "comment", "我也坐了这趟", "pId", id);
        UpdateWebViewActivity page = WebPage.openDetail("/4g/news/detail.html?id=104");
        // The detail page's second bottom-bar child opens the list; the activity is then built
        // from the intent the page started, so its extras are the page's own.
        UpdateWebViewActivityTest.bottom(page).getChildAt(1).performClick();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        assertTrue(ShownText.of(row(activity, "首班车很准时")).contains("用户4101 : 我也坐了这趟"));
        // comment_pop_d is the like action, as the toast and lnum below show.
        pop(activity, "首班车很准时", R.id.comment_pop_d);
        toast("点赞成功");
        assertTrue(ShownText.of(row(activity, "首班车很准时")).contains("1  "));
        assertEquals(1, serverComment("104", "首班车很准时").get("lnum").getAsInt());
    }

    /**
     * comment_pop_h opens a reply dialog titled with the commenter's name; the reply becomes the
     * first entry of the comment's pcomment array and shows in the row once the list refreshes.
     */
    @Test
    public void replyFromThePopupIsPostedUnderTheCommentAndShownAfterTheRefresh() throws Exception {
        UserEntity user = login("13800004102");
        comment("4102", user, "这家面馆去过");
        CommentListActivity activity = open("4102");
        pop(activity, "这家面馆去过", R.id.comment_pop_h);
        assertEquals("回复 用户4102", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_title)).getText().toString());
        UpdateWebViewActivityTest.submit("味道不错");
        toast("发布评论成功");
        assertEquals("味道不错", serverComment("4102", "这家面馆去过").getAsJsonArray("pcomment").get(0).getAsJsonObject().get("comment").getAsString());
        showing(activity, "用户4102 : 味道不错");
    }

    @Test
    public void repliesShownInFullStillOfferMoreWhenTheListIsShownAgain() throws Exception {
        UserEntity user = login("13800004106");
        String id = comment("4106", user, "索道值得坐");
        // Three replies go straight to the server before the list opens; a fourth, added through
        // the popup, makes the row offer 展开更多回复... .
        for (int i = 1; i <= 3; i++) post(ServerInterface.information.URL_COMMENT_ADD, "joinId", "4106", "userId", user.getUserId(), "comment", "回复" + i, "pId", id);
        CommentListActivity activity = open("4106");
        pop(activity, "索道值得坐", R.id.comment_pop_h);
        UpdateWebViewActivityTest.submit("回复4");
        // Expanding shows the fourth reply; after a fifth is posted and the list reloads, the row
        // offers the expand link again instead of keeping every reply open.
        showing(activity, "展开更多回复...").performClick();
        assertTrue(ShownText.of(row(activity, "索道值得坐")).contains("用户4106 : 回复4"));
        pop(activity, "索道值得坐", R.id.comment_pop_h);
        UpdateWebViewActivityTest.submit("回复5");
        showing(activity, "展开更多回复...");
    }

    /**
     * comment_pop_c throws a dislike and, tapped again, takes it back; a like and a dislike
     * exclude each other, so each is refused while the other stands, and the server ends with one
     * like and no dislikes.
     */
    @Test
    public void aDislikeMustBeTakenBackBeforeLikingAndALikeBeforeDisliking() throws Exception {
        comment("4103", login("13800004103"), "步道太陡了");
        CommentListActivity activity = open("4103");
        pop(activity, "步道太陡了", R.id.comment_pop_c);
        toast("扔臭鸡蛋成功");
        pop(activity, "步道太陡了", R.id.comment_pop_d);
        toast("只能捡回臭鸡蛋才能点赞");
        pop(activity, "步道太陡了", R.id.comment_pop_c);
        toast("已捡回臭鸡蛋");
        pop(activity, "步道太陡了", R.id.comment_pop_d);
        toast("点赞成功");
        pop(activity, "步道太陡了", R.id.comment_pop_c);
        toast("只能取消点赞才能扔臭鸡蛋");
        JsonObject c = serverComment("4103", "步道太陡了");
        assertEquals(1, c.get("lnum").getAsInt());
        assertEquals(0, c.get("snum").getAsInt());
    }

    @Test
    public void theRowsLikeButtonCountsOnceAndShowsTheServersRefusalOfASecondVote() throws Exception {
        comment("4104", login("13800004104"), "夜市很热闹");
        CommentListActivity activity = open("4104");
        // This is the row's own like button, not the popup; the second tap is refused by the
        // server and the count stays at 1.
        View like = row(activity, "夜市很热闹").findViewById(R.id.comment_list_buffer_btn);
        like.performClick();
        toast("点赞成功");
        like.performClick();
        toast("您已经投过票了");
        assertTrue(ShownText.of(row(activity, "夜市很热闹")).contains("1  "));
    }

    @Test
    public void anItemWithoutCommentsSaysSoAndCommentingAsksForLogin() throws Exception {
        // Item 4105 has no comments, so the list toasts 暂无数据; this test logs no user in, so the
        // bottom bar's first child starts the login screen.
        CommentListActivity activity = open("4105");
        toast("暂无数据");
        ViewGroup bottom = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_bottom)).getChildAt(0);
        bottom.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
