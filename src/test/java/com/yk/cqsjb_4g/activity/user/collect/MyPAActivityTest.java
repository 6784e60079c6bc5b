/*
 * Covers the published-events screen. Events are created through the server with publish and
 * optionally reviewed through an admin endpoint; then the screen's RefreshListViewFragment adapter
 * is driven directly. open() must run before row(), since it sets the activity and list fields and
 * waits for the adapter. PAJoinActivityTest also reuses publish to create an event that has passed
 * review.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.config.ServerInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyPAActivityTest extends AppTest {

    private MyPAActivity activity;
    private RefreshListViewFragment<?> list;

    /** Publishes an event as userId; review: null leaves it under review, else staff pass it ("") or reject it with that reason. */
    static String publish(String userId, String title, String review) throws Exception {
        // Dates are sent as Unix seconds, and the end is 86400 seconds (one day) after the start.
        long now = System.currentTimeMillis() / 1000;
        post(ServerInterface.lucky.URL_EVENT_PUBLISH, "userId", userId, "title", title, "contents", "内容", "address", "地址",
                "tel", "13800006400", "linkName", "陈", "numlimit", "10", "begineDate", String.valueOf(now), "endDate", String.valueOf(now + 86400));
        // The new id is read from the first entry of the user's publish list. This relies on the
        // newest event coming first, which the row order in the tests below also shows.
        String id = post(ServerInterface.lucky.URL_PUBLISH_LIST, "userId", userId).getAsJsonArray("obj").get(0).getAsJsonObject().get("activityId").getAsString();
        if (review != null) {
            // An empty review sends pass=1. Any other text sends pass=0 with the reason
            // URL-encoded as UTF-8, so Chinese reasons survive the query string.
            // openStream().close() only fires the request and discards the body.
            new URL("http://m.portal.example/4g/admin/review?activityId=" + id + "&pass=" + (review.isEmpty() ? "1" : "0&notPass=" + URLEncoder.encode(review, "UTF-8"))).openStream().close();
        }
        return id;
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MyPAActivity.class).setup().get();
        // The list is the first fragment the activity added; the cast fails if that fragment is
        // not a RefreshListViewFragment.
        list = (RefreshListViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        // Each call inflates a fresh row with no convertView, so clicks act on a new view bound to
        // the current adapter data.
        return list.getAdapter().getView(position, null, list.getListView());
    }

    @Test
    public void eachPublishedEventActsByItsReviewState() throws Exception {
        String userId = login("13800006401").getUserId();
        String passed = publish(userId, "周末读书分享会", "");
        publish(userId, "违规促销活动", "内容含广告");
        publish(userId, "社区义诊活动", null);
        open();
        // Rows are newest first: row 0 is the pending event, row 1 the rejected one and row 2 the
        // passed one.
        assertEquals("社区义诊活动", ((TextView) row(0).findViewById(R.id.item_lv_publish_activity_tv_title)).getText().toString());
        row(0).performClick();
        // Clicking a pending event starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(1).performClick();
        // Idling the main looper lets the dialog fragment transaction commit before the fragment
        // is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment reason = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ILLEGAL_ACTIVITY");
        assertEquals("内容含广告", ((TextView) reason.getDialog().findViewById(R.id.dialog_illegal_event_tv_cause)).getText().toString());
        row(2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/4g/activity/detail.html?id=" + passed, page.getStringExtra("EXTRA_URL"));
        // The card icon inside the passed row opens its participant list, keyed by the same event
        // id.
        row(2).findViewById(R.id.item_lv_publish_activity_iv_card).performClick();
        Intent participants = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAJoinActivity.class.getName(), participants.getComponent().getClassName());
        assertEquals(passed, participants.getStringExtra(PAJoinActivity.ARG_EVENT_ID));
    }

    @Test
    public void longPressCancelsTheEventAfterConfirming() throws Exception {
        String userId = login("13800006402").getUserId();
        publish(userId, "周末读书分享会", "");
        publish(userId, "社区义诊活动", "");
        open();
        // Row 0 is the second event published, so cancelling it must leave only the first.
        row(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("活动已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("周末读书分享会", ((TextView) row(0).findViewById(R.id.item_lv_publish_activity_tv_title)).getText().toString());
        // The server's list also drops to one, so the cancellation reaches the backend.
        assertEquals(1, post(ServerInterface.lucky.URL_PUBLISH_LIST, "userId", userId).getAsJsonArray("obj").size());
    }

    @Test
    public void aRefreshWithNoNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        publish(login("13800006404").getUserId(), "社区义诊活动", null);
        open();
        // Only a pending event exists here, which is still enough to populate the list before the
        // offline refresh.
        Offline.assertFailedRequestEnds(list.getListView(), false);
    }
}
