/*
 * Tests the image gallery screen opened from a news row: its pages and text, the zoom viewer for a
 * tapped image, the collect toggle, commenting, and where leaving goes. Every test builds the
 * screen through open() with the extras for gallery 102. Results are read back from the server
 * through post(), from toasts, or from started intents. The collect test compares the server's
 * state before and after a click, so it holds whichever way that state started.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.ShownText;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivityTest;
import com.yk.cqsjb_4g.activity.basic.ZoomAtlasActivity;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageNewsActivityTest extends AppTest {

    /** The extras a news row of type 2 puts (InformationListAdapter.toImages), for gallery 102. */
    private static ImageNewsActivity open(boolean push) {
        // EXTRA_PUSH is the one extra that differs between calls; with true, both the back button
        // and the back key start IndexActivity, as the last test checks.
        Intent intent = new Intent().putExtra("EXTRA_ID", "102").putExtra("EXTRA_COMMENT", true).putExtra("EXTRA_TITLE", "图集：雾中的长江索道")
                .putExtra("EXTRA_TEXT", "清晨的薄雾中，长江索道缓缓穿行于两岸之间。").putExtra("EXTRA_SHARE", true)
                .putExtra("EXTRA_HEAD_IMAGE", "img/news/102a.jpg").putExtra("EXTRA_URL", "/4g/news/detail.html?id=102").putExtra("EXTRA_PUSH", push);
        return Robolectric.buildActivity(ImageNewsActivity.class, intent).setup().get();
    }

    private static ViewGroup bar(ImageNewsActivity activity) {
        // The action bar is the first child of base_head. The tests reach its back button at index
        // 1 and the holder of the collect button at index 2.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_head)).getChildAt(0);
    }

    private static String collectState(String userId) throws Exception {
        // Asks the server whether the given user has collected item 102 and returns the obj field
        // as a string; "0" is read as not collected by the toast choice below.
        return post(ServerInterface.information.URL_NEWS_COLLECT_STATUE, "userId", userId, "joinId", "102").get("obj").getAsString();
    }

    @Test
    public void galleryShowsItsPagesZoomsATappedImageAndTogglesTheCollectOnTheServer() throws Exception {
        // The device id is used as the collect user id here, so the test waits until UserManager
        // has one.
        waitUntil(() -> !UserManager.getInstance().getServerUniqueId().isEmpty());
        final ImageNewsActivity activity = open(false);
        // The "1/3" counter shows the first of three pages, which is the sign that the gallery's
        // pages have arrived.
        waitUntil(() -> ShownText.of(activity.getWindow().getDecorView()).contains("1/3"));
        assertTrue(ShownText.of(activity.getWindow().getDecorView()).containsAll(Arrays.asList("图集：雾中的长江索道", "清晨，索道车厢驶出站台。")));
        activity.findViewById(R.id.fragment_image_news_icon).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomAtlasActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom viewer gets only the head image, with the relative EXTRA_HEAD_IMAGE path turned
        // into a full URL.
        assertEquals(Collections.singletonList("http://m.news-app.example/img/news/102a.jpg"), zoom.getStringArrayListExtra(ZoomAtlasActivity.EXTRA_IMAGE_LIST));

        String device = UserManager.getInstance().getServerUniqueId();
        String before = collectState(device);
        // The collect button is built when the collect state arrives.
        waitUntil(() -> ((ViewGroup) bar(activity).getChildAt(2)).getChildAt(0).hasOnClickListeners());
        final View collect = ((ViewGroup) bar(activity).getChildAt(2)).getChildAt(0);
        collect.performClick();
        // Example: if before is "0", the click collects and the toast reads 收藏成功; any other state
        // deletes the collect and shows 删除收藏成功.
        String shown = "0".equals(before) ? "收藏成功" : "删除收藏成功";
        waitUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
        // The state only has to differ, so the test passes whichever way it started.
        assertNotEquals(before, collectState(device));
    }

    @Test
    public void commentingAsksForLoginRefusesAnEmptyTextAndPostsUnderTheGallery() throws Exception {
        ImageNewsActivity activity = open(false);
        // The comment input is the first child of the first child of base_bottom.
        View input = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.base_bottom)).getChildAt(0)).getChildAt(0);
        input.performClick();
        // While logged out, tapping the input opens LoginActivity instead of the comment box.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = login("13800004201");
        input.performClick();
        // submit("") must be refused with the 请输入评论内容 toast, before any text is sent.
        UpdateWebViewActivityTest.submit("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        UpdateWebViewActivityTest.submit("雾里的索道真美");
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is stored under the gallery, so the user's own comment list carries both its
        // text and the gallery title.
        String mine = post(ServerInterface.user.URL_MY_COMMENT, "userId", user.getUserId()).get("obj").toString();
        assertTrue(mine, mine.contains("雾里的索道真美") && mine.contains("图集：雾中的长江索道"));
    }

    @Test
    public void pushedGalleryGoesBackToTheMainScreen() throws Exception {
        ImageNewsActivity activity = open(true);
        // Child 1 of the bar is the back button; for a pushed gallery, it and the back key each
        // start IndexActivity.
        bar(activity).getChildAt(1).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = open(false);
        // When not pushed, back only finishes the screen and starts nothing, so the next started
        // intent is null.
        bar(activity).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
