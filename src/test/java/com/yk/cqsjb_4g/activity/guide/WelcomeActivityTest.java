/*
 * Checks where the splash screen goes once its countdown ends. It goes to GuideActivity while
 * GUIDE_ID is unset, and to IndexActivity once that flag is true in the "setting" preferences.
 */
package com.yk.cqsjb_4g.activity.guide;

import android.content.Intent;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.util.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void splashOpensTheGuideOnFirstRunAfterItsCountdown() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The next intent is read only after settle(), because the splash starts the next screen
        // only when its countdown is over.
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashOpensTheMainScreenOnceTheGuideWasSeen() throws Exception {
        // The flag is written before the activity is built so that the splash reads it as already
        // set.
        new PreferenceManager(RuntimeEnvironment.getApplication(), "setting").writeBoolean("GUIDE_ID", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
