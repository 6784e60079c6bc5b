/*
 * Checks the five-page first-run guide. The start button is hidden on the first page and shown on
 * the last. Clicking it stores GUIDE_ID as true in the "setting" preferences, starts IndexActivity
 * and finishes the guide.
 */
package com.yk.cqsjb_4g.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.util.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTest {

    @Test
    public void lastPageStartButtonMarksTheGuideSeenAndOpensTheMainScreen() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.index_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.guide_start_btn).getVisibility());
        pager.setCurrentItem(4);
        // settle() runs before the lookup so that the fragment for position 4 exists once the
        // pager has moved there.
        settle();
        // The last page is found by the "android:switcher:<pager id>:<position>" tag format that
        // FragmentPagerAdapter gives the fragments it adds.
        View start = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.index_view_pager + ":4").getView().findViewById(R.id.guide_start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(new PreferenceManager(activity, "setting").readBoolean("GUIDE_ID", false));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
