/*
 * Checks the user tab at index 4 of the main screen in both login states. When logged out, the
 * header invites login and rows only toast; when logged in, the header shows the nickname, points
 * and level the server returns, and rows open their screens. A profile result received after a
 * logout resets the header. The last test destroys the screen while the profile request may still
 * be pending.
 */
package com.yk.cqsjb_4g.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.user.collect.CollectOrReadActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.activity.user.login.UserInfoActivity;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class IndexUserFragmentTest extends AppTest {

    /**
     * Base for the portal calls that set the nickname and record the sign-in directly, before the
     * tab reads the profile.
     */
    private static final String PORTAL = "http://m.portal.example/interfaces/4g/";

    private IndexActivity activity;

    /** Starts the main screen as the splash does and taps the user tab once the config has built the tabs. */
    private View openUserTab() throws Exception {
        // The tabs exist only after the config has loaded, so the user fragment's view is awaited
        // before it is used.
        activity = openTab(4);
        waitUntil(() -> userFragment() != null && userFragment().getView() != null);
        return userFragment().getView();
    }

    /**
     * Returns the first IndexUserFragment, or null until the tabs have been built, which is the
     * state waitUntil polls on.
     */
    private Fragment userFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexUserFragment) return f;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutHeaderInvitesLoginAndRowsAskForIt() throws Exception {
        View root = openUserTab();
        assertEquals("点击登录", text(root, R.id.fragment_index_user_tv_name));
        assertEquals("暂无积分", text(root, R.id.fragment_index_user_tv_score));
        // The level stars are hidden while logged out.
        assertEquals(View.GONE, root.findViewById(R.id.fragment_index_user_level_view).getVisibility());

        root.findViewById(R.id.fragment_index_user_iiv_my_collect).performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        // A logged-out tap only shows a toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        root.findViewById(R.id.fragment_index_user_iv_header).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsTheServersProfileAndLevelAndRowsOpen() throws Exception {
        UserEntity user = login("13800007001");
        // The nickname and the sign-in are set on the server before the tab opens, so the header
        // has to reflect the server's profile; the sign-in is what yields the 5 points asserted
        // below.
        post(PORTAL + "userI.mvc?method=modifyNick", "id", user.getUserId(), "nick", "山城读者");
        post(PORTAL + "commonI.mvc?method=sign", "userId", user.getUserId());

        final View root = openUserTab();
        // The profile arrives asynchronously, so the header is awaited rather than read straight
        // away.
        waitUntil(() -> text(root, R.id.fragment_index_user_tv_name).equals("山城读者"));
        assertEquals("5积分", text(root, R.id.fragment_index_user_tv_score));
        assertEquals("新手", text(root, R.id.fragment_index_user_tv_level));
        LevelView stars = (LevelView) root.findViewById(R.id.fragment_index_user_level_view);
        assertEquals(View.VISIBLE, stars.getVisibility());
        // The new-user level shows 5 stars.
        assertEquals(5, stars.getChildCount());

        root.findViewById(R.id.fragment_index_user_iiv_my_collect).performClick();
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectOrReadActivity.class.getName(), collect.getComponent().getClassName());
        // The collect row opens CollectOrReadActivity with type 1.
        assertEquals(1, collect.getIntExtra(CollectOrReadActivity.ARG_TYPE, -1));

        // back from the profile after logging out there: the header is reset
        root.findViewById(R.id.fragment_index_user_tv_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserManager.getInstance().logout(RuntimeEnvironment.getApplication());
        // receiveResult delivers the result to the tab, which re-reads the now logged-out user and
        // resets the header.
        shadowOf(activity).receiveResult(profile, Activity.RESULT_OK, null);
        assertEquals("点击登录", text(root, R.id.fragment_index_user_tv_name));
    }

    @Test
    public void leavingBeforeTheProfileAnswersKeepsTheAppRunning() throws Exception {
        login("13800007002");
        // Built without openTab so the ActivityController stays available for tearing the screen
        // down.
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = screen.get();
        ViewGroup tabs = activity.findViewById(R.id.index_view_tab_action_bar);
        // The tab bar has 5 children once the config has built the tabs.
        waitUntil(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(4).performClick();
        waitUntil(() -> userFragment() != null && userFragment().getView() != null);
        // Tears the screen down right after the tab's view exists; settle then runs any callbacks
        // still pending, and the test passes only if none of them throws.
        screen.pause().stop().destroy();
        settle();
    }
}
