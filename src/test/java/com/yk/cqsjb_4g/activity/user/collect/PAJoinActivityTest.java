/*
 * Checks the participant list of a published event. An owner publishes an event that passes
 * review, a second user joins it through the event page's join endpoint, and PAJoinActivity is
 * launched with the event id in ARG_EVENT_ID. The first test reads the participant row and its
 * dial button; the second runs an offline pull-down on the same setup.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PAJoinActivityTest extends AppTest {

    @Test
    public void participantsOfAPublishedEventAreListedAndDialed() throws Exception {
        // The joiner and the owner are separate accounts, so the listed participant is not the
        // event's owner.
        String joiner = login("13800006501").getUserId();
        String owner = login("13800006502").getUserId();
        String eventId = MyPAActivityTest.publish(owner, "周末读书分享会", "");
        // The event page's script joins with the phone typed in.
        new URL("http://m.portal.example/4g/activity/join?tel=13800006599&id=" + eventId + "&userId=" + joiner).openStream().close();

        PAJoinActivity activity = Robolectric.buildActivity(PAJoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PAJoinActivity.class).putExtra(PAJoinActivity.ARG_EVENT_ID, eventId)).setup().get();
        RefreshListViewFragment<?> list = (RefreshListViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list.getListView());
        // The joiner's default nickname is expected to be the fixed prefix plus the last four
        // digits of its login phone, 6501 here.
        assertEquals("用户6501", ((TextView) row.findViewById(R.id.item_lv_pa_join_tv_nickname)).getText().toString());
        row.findViewById(R.id.item_lv_pa_join_iv_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is the tel sent at join time, not the joiner's login phone.
        // ACTION_DIAL opens the dialer rather than placing the call.
        assertEquals("tel:13800006599", dial.getDataString());
    }

    @Test
    public void aRefreshWithNoNetworkStopsItsSpinnerAndSaysSo() throws Exception {
        String joiner = login("13800006504").getUserId();
        // The event is published with an empty review, so it is passed, as in the first test,
        // before the join.
        String eventId = MyPAActivityTest.publish(login("13800006503").getUserId(), "周末读书分享会", "");
        new URL("http://m.portal.example/4g/activity/join?tel=13800006598&id=" + eventId + "&userId=" + joiner).openStream().close();
        PAJoinActivity activity = Robolectric.buildActivity(PAJoinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PAJoinActivity.class).putExtra(PAJoinActivity.ARG_EVENT_ID, eventId)).setup().get();
        RefreshListViewFragment<?> list = (RefreshListViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> list.getAdapter() != null);
        Offline.assertFailedRequestEnds(list.getListView(), false);
    }
}
