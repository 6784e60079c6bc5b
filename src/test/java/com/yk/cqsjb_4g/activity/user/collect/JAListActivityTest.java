/*
 * Checks the joined-events list. The data is seeded through server calls: approvedEvent publishes
 * and approves an event, and join signs a user up by URL. The list must then show each event's
 * title and status tag, and tapping a row must open its detail page in UpdateWebViewActivity. The
 * second test fails a refresh while offline.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.config.ServerInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JAListActivityTest extends AppTest {

    /**
     * Base for the event pages and the review endpoint that the helpers call directly.
     */
    private static final String SERVER = "http://m.portal.example/4g/";

    /** Joins as the event page's script does. */
    private static void join(String eventId, String userId) throws Exception {
        // The stream is opened only to send the request, then closed unread.
        new URL(SERVER + "activity/join?tel=13800006300&id=" + eventId + "&userId=" + userId).openStream().close();
    }

    /** An event owner published and staff approved, ending seconds from now. */
    private static String approvedEvent(String owner, String title, long seconds) throws Exception {
        // Times are in epoch seconds: the event starts now and ends seconds later.
        long now = System.currentTimeMillis() / 1000;
        post(ServerInterface.lucky.URL_EVENT_PUBLISH, "userId", owner, "title", title, "contents", "沿江夜跑", "address", "南滨路",
                "tel", "13800006301", "linkName", "刘", "numlimit", "10", "begineDate", String.valueOf(now), "endDate", String.valueOf(now + seconds));
        // Index 0 of the owner's publish list has to be the event just published, or the second
        // approvedEvent call would approve and return the wrong id.
        String id = post(ServerInterface.lucky.URL_PUBLISH_LIST, "userId", owner).getAsJsonArray("obj").get(0).getAsJsonObject().get("activityId").getAsString();
        new URL(SERVER + "admin/review?pass=1&activityId=" + id).openStream().close();
        return id;
    }

    @Test
    public void joinedEventsShowTheirStatusAndOpenTheEventPage() throws Exception {
        String owner = login("13800006301").getUserId();
        // The first event ends after 2 seconds, the second after 86400 seconds, which is one day.
        String ending = approvedEvent(owner, "江边夜跑活动", 2), cancelled = approvedEvent(owner, "南山赏花活动", 86400);
        String userId = login("13800006302").getUserId();
        join("501", userId);
        join(ending, userId);
        join(cancelled, userId);
        // The owner deleting the second event is what gives it the unavailable tag.
        post(ServerInterface.lucky.URL_DELETE_EVENT, "userId", owner, "activityId", cancelled);
        // Waits past the first event's 2-second end so it shows as out of date.
        Thread.sleep(3000);

        JAListActivity activity = Robolectric.buildActivity(JAListActivity.class).setup().get();
        RefreshListViewFragment<?> list = (RefreshListViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> list.getAdapter() != null);
        // Expected top-down order: the deleted event, the ended event, then event 501, an ongoing
        // event already on the test server.
        String[] titles = {"南山赏花活动", "江边夜跑活动", "周末亲子手工课"};
        int[] tags = {R.string.event_unavailable, R.string.event_out_of_date, R.string.event_going};
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list.getListView());
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_lv_join_event_title)).getText().toString());
            assertEquals(activity.getString(tags[i]), ((TextView) row.findViewById(R.id.item_lv_join_event_tv_category)).getText().toString());
        }
        // The third row, event 501, is the one opened, so the page path below ends in its id.
        list.getAdapter().getView(2, null, list.getListView()).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/4g/activity/detail.html?id=501", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void aRefreshWithNoNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        // One joined event gives the list content before the network is cut.
        join("501", login("13800006303").getUserId());
        JAListActivity activity = Robolectric.buildActivity(JAListActivity.class).setup().get();
        RefreshListViewFragment<?> list = (RefreshListViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> list.getAdapter() != null);
        // false here, where the collect test passes true, selects a refresh rather than a
        // load-more.
        Offline.assertFailedRequestEnds(list.getListView(), false);
    }
}
