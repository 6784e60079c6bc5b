/*
 * Robolectric tests of the detail page activity, a web page with a comment bar, collect and share
 * buttons, and a script bridge. Tests open pages through WebPage.openDetail and act through the
 * action bar, the bottom bar and the bridge. Where the server keeps a record, they confirm the
 * result there. The public helpers are reused by the comment list tests, which reach the list and
 * its reply dialog through this page.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.ShownText;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.UserManager;

import io.vov.vitamio.widget.AppVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateWebViewActivityTest extends AppTest {

    private static ViewGroup actionBar(UpdateWebViewActivity activity) {
        // The action bar is the first child of update_web_head_content; its second child is the
        // back button and its third the group of right buttons, as the tests below use them.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.update_web_head_content)).getChildAt(0);
    }

    /** The action bar's right buttons: collect, then share. */
    public static View rightButton(UpdateWebViewActivity activity, int index) {
        return ((ViewGroup) actionBar(activity).getChildAt(2)).getChildAt(index);
    }

    /** The bottom bar, once the page's type is known. */
    public static ViewGroup bottom(final UpdateWebViewActivity activity) throws Exception {
        // The bar is added only once the page's type is known, so the helper waits for its first
        // child and returns it.
        final ViewGroup content = (ViewGroup) activity.findViewById(R.id.update_web_bottom_content);
        waitUntil(() -> content.getChildCount() > 0);
        return (ViewGroup) content.getChildAt(0);
    }

    private static String collectState(String userId, String joinId) throws Exception {
        // The server answers "1" while the news is collected and "0" otherwise, as the test below
        // checks.
        return post(ServerInterface.information.URL_NEWS_COLLECT_STATUE, "userId", userId, "joinId", joinId).get("obj").getAsString();
    }

    @Test
    public void newsPageShowsItsCommentCountRecordsTheReadAndTogglesTheCollectOnTheServer() throws Exception {
        UserEntity user = login("13800004001");
        post(ServerInterface.information.URL_COMMENT_ADD, "joinId", "108", "userId", user.getUserId(), "comment", "好地方");
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=108");
        final ViewGroup bottom = bottom(activity);
        // The expected count comes from the server, so it already includes the comment just
        // posted.
        final String count = post(ServerInterface.information.URL_NEWS_COMMENT_NUMBER, "joinId", "108").getAsJsonObject("obj").get("commentCount").getAsString();
        waitUntil(() -> ShownText.of(bottom).equals(Arrays.asList("  我来说两句...", count)));

        final View collect = rightButton(activity, 0);
        // The collect button gets its listener only after loading, and a click before that would
        // do nothing.
        waitUntil(collect::hasOnClickListeners);
        collect.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", collectState(user.getUserId(), "108"));
        collect.performClick();
        waitUntil(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", collectState(user.getUserId(), "108"));
        // After the collect is removed, the type 1 list still names the page, so that list records
        // the read rather than the collect.
        JsonElement reads = post(ServerInterface.user.URL_MY_COLLECT, "userId", user.getUserId(), "type", "1").get("obj");
        assertTrue(reads.toString(), reads.toString().contains("嘉陵江滨江步道全线贯通"));
    }

    @Test
    public void commentingAsksForLoginRefusesAnEmptyTextAndPostsWithThePageTitle() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=107");
        View input = bottom(activity).getChildAt(0);
        input.performClick();
        // No user is logged in yet, so tapping the input starts the login screen instead of
        // opening the dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = login("13800004002");
        input.performClick();
        // The app refuses an empty text at once, so the toast is checked without waiting.
        submit("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.performClick();
        submit("停车终于方便了");
        waitUntil(() -> "发布评论成功".equals(ShadowToast.getTextOfLatestToast()));
        String mine = post(ServerInterface.user.URL_MY_COMMENT, "userId", user.getUserId()).get("obj").toString();
        // The comment must be stored with the page's title, which the user's comment list shows
        // next to it.
        assertTrue(mine, mine.contains("停车终于方便了") && mine.contains("主城区新增公共停车位两万个"));
    }

    /** Types text into the shown comment dialog and taps its submit button. */
    public static void submit(String text) {
        // Acts on whichever dialog is latest, so the caller must have opened the comment dialog
        // just before.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et_input)).setText(text);
        dialog.findViewById(R.id.dialog_comment_ibtn_sure).performClick();
    }

    @Test
    public void eventPageDialsTheOrganiserOpensItsCommentsAndTheUserJoinsThroughThePage() throws Exception {
        UserEntity user = login("13800004004");
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/activity/detail.html?id=501");
        // On an event page the bottom bar holds two halves: the first dials the organiser and the
        // second opens the comments.
        ViewGroup halves = (ViewGroup) bottom(activity).getChildAt(0);
        halves.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-60000001", dial.getDataString());
        halves.getChildAt(1).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("501", comments.getStringExtra("EXTRA_ID"));
        // The event page passes EXTRA_TYPE "1" along with its id.
        assertEquals("1", comments.getStringExtra("EXTRA_TYPE"));
        // Joining is the page's form: it sends the user id that the page gets from AApp.getDeviceOrId.
        String id = WebPage.bridge((WebView) activity.findViewById(R.id.update_web_view)).getDeviceOrId("userId");
        assertEquals(user.getUserId(), id);
        // The join request is sent directly with the id the bridge returned, as the page's form
        // would send it.
        new URL("http://m.portal.example/4g/activity/join?id=501&tel=13800004004&userId=" + id).openStream().close();
        assertEquals("周末亲子手工课", post(ServerInterface.lucky.URL_JOIN_LIST, "userId", id)
                .getAsJsonArray("obj").get(0).getAsJsonObject().get("listTitle").getAsString());
    }

    @Test
    public void pageScriptHidesTheCommentBarOpensTheTappedImageAndAnswersWhoIsAsking() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=106");
        // The page script hides the comment bar for item 106.
        assertEquals(View.GONE, bottom(activity).getVisibility());
        JavaScriptObject js = WebPage.bridge((WebView) activity.findViewById(R.id.update_web_view));
        // Paths are relative and come back resolved against the page's host; the position is the
        // tapped image's index in the list, here 1 for img/b.jpg.
        js.zoom("img/b.jpg", "img/a.jpg,img/b.jpg");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("http://m.newspaper.example/img/a.jpg", "http://m.newspaper.example/img/b.jpg"),
                zoom.getStringArrayListExtra(ZoomAtlasActivity.EXTRA_IMAGE_LIST));
        assertEquals(1, zoom.getIntExtra(ZoomAtlasActivity.EXTRA_IMAGE_POSITION, -1));
        js.zoom("img/c.jpg", "img/c.jpg");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("http://m.newspaper.example/img/c.jpg"),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra(ZoomAtlasActivity.EXTRA_IMAGE_LIST));

        assertEquals("a", js.getDeviceOrId("device"));
        // Before login the user id is an empty string.
        assertEquals("", js.getDeviceOrId("userId"));
        UserEntity user = login("13800004003");
        // A nick with a quote and a backslash checks that getUserInfo escapes it into valid JSON
        // that parses back to the same text.
        user.setUserNick("阿\"明\\");
        UserManager.getInstance().saveUser();
        assertEquals(user.getUserId(), js.getDeviceOrId("userId"));
        assertEquals("阿\"明\\", JsonParser.parseString(js.getUserInfo()).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void pageScriptPlaysAVideoGivenByASecureLink() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=105");
        AppVideoView video = (AppVideoView) activity.findViewById(R.id.update_web_video_view);
        // The player view must take the https link unchanged as its path and become visible.
        WebPage.bridge((WebView) activity.findViewById(R.id.update_web_view)).openVideo("https://m.news.example/video/105.mp4");
        settle();
        assertEquals("https://m.news.example/video/105.mp4", video.getPath());
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void pinchingStepsThePageFontThroughItsFourSizes() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=101");
        WebView web = (WebView) activity.findViewById(R.id.update_web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // A spread at the start loads nothing, so the page begins at the end of the scale that
        // spreading moves toward.
        pinch(web, 100, 400);
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        // Each pinch in steps one size down through 0.36, 0.28 and 0.26; a fourth pinch stays at
        // 0.26, the smallest, and a spread then steps back up to 0.28.
        for (String size : new String[]{"0.36", "0.28", "0.26", "0.26"}) {
            pinch(web, 400, 100);
            assertEquals("javascript:setWebPageFontSize(" + size + ")", shadowOf(web).getLastLoadedUrl());
        }
        pinch(web, 100, 400);
        assertEquals("javascript:setWebPageFontSize(0.28)", shadowOf(web).getLastLoadedUrl());
    }

    /** Two fingers moving from one distance apart to another. */
    private static void pinch(View view, float from, float to) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        long t = SystemClock.uptimeMillis();
        // Pointer index 1, shifted into the action's index bits, makes the pointer-down and
        // pointer-up events name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The span is held at from for the two down events, moves in thirds over the three
            // moves and is held at to afterwards; for 100 to 400 the seven spans are 100, 100,
            // 200, 300, 400, 400, 400.
            float span = from + (to - from) * Math.max(0, Math.min(i - 1, 3)) / 3f;
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int p = 0; p < 2; p++) {
                at[p] = new MotionEvent.PointerCoords();
                // The fingers sit symmetrically about x 300 on one line, so their distance equals
                // the span: a span of 100 puts them at 250 and 350.
                at[p].x = 300 + (p == 0 ? -span : span) / 2;
                at[p].y = 300;
            }
            // Only the first and last events have one pointer down and the others carry both; each
            // event comes 20 ms after the previous one.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void linksOnTheNewsHostOpenADetailPageAndOtherLinksThePlainPage() throws Exception {
        UpdateWebViewActivity activity = WebPage.openDetail("/4g/news/detail.html?id=101");
        WebView web = (WebView) activity.findViewById(R.id.update_web_view);
        // A link on the news host opens another detail page; any other host and a tel: link open
        // the plain page, and each carries the link in EXTRA_URL.
        String[][] routes = {
                {"http://m.news.example/4g/news/detail.html?id=102", UpdateWebViewActivity.class.getName()},
                {"http://fakenews.example/a.html", SimpleCommonWebActivity.class.getName()},
                {"tel:023-60000001", SimpleCommonWebActivity.class.getName()}};
        for (String[] route : routes) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, route[0]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            assertEquals(route[0], next.getStringExtra("EXTRA_URL"));
        }
    }

    @Test
    public void pushedPageGoesBackToTheMainScreen() throws Exception {
        // EXTRA_PUSH marks the page as opened from a push, so leaving it must start the main
        // screen.
        Intent push = new Intent().putExtra(UpdateWebViewActivity.EXTRA_URL, "/4g/news/detail.html?id=101").putExtra(UpdateWebViewActivity.EXTRA_PUSH, true);
        UpdateWebViewActivity activity = Robolectric.buildActivity(UpdateWebViewActivity.class, push).setup().get();
        // The action bar's second child is the back button; it starts the main screen and finishes
        // the page.
        actionBar(activity).getChildAt(1).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(UpdateWebViewActivity.class, push).setup().get();
        // The hardware back key is handled the same way.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without EXTRA_PUSH, back only finishes the page and starts nothing.
        activity = WebPage.openDetail("/4g/news/detail.html?id=101");
        actionBar(activity).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
