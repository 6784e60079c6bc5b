/*
 * Tests the lucky tab of the main screen. It shows a banner and two column tiles, and tapping a
 * tile starts EventListActivity with that column's id, name, list mode and whether users may add
 * events. hasText walks a view tree looking for a TextView with exactly the given text.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.lucky.event.EventListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexLuckyFragmentTest extends AppTest {

    @Test
    public void luckyTabShowsBannerAndColumnTilesAndATileOpensItsEventList() throws Exception {
        // Opens the main screen on tab index 3, the lucky tab.
        IndexActivity activity = openTab(3);
        final GridView columns = (GridView) activity.findViewById(R.id.fragment_index_lucky_igv_column);
        // Waits until both column tiles are laid out.
        waitUntil(() -> columns.getChildCount() == 2);
        final View banner = activity.findViewById(R.id.fragment_index_lucky_av_banner);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(hasText(banner, "周末亲子手工课报名中"));
        assertTrue(hasText(columns.getChildAt(1), "本地商家优惠"));

        columns.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second tile's intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra(EventListActivity.ARG_COLUMN_ID));
        assertEquals("活动", next.getStringExtra(EventListActivity.ARG_COLUMN_NAME));
        assertEquals("1", next.getStringExtra(EventListActivity.ARG_LIST_MODE));
        assertTrue(next.getBooleanExtra(EventListActivity.ARG_ENABLE_USER_ADDITION, false));

        columns.getChildAt(1).performClick();
        // With true as the default, a false result shows the second tile set the extra to false
        // explicitly.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra(EventListActivity.ARG_ENABLE_USER_ADDITION, true));
    }

    private static boolean hasText(View view, String text) {
        // A TextView is a leaf here: a different text ends the search in this branch.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
