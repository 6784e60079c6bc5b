/*
 * Drives feedback from start to end. It opens the feedback screen from settings, then taps the
 * action bar's right button twice: once with the input empty and once with text in it. After each
 * tap it checks the latest toast and whether the screen is closing.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import android.widget.EditText;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void feedbackFromSettingsIsSentToTheServerAndClosesTheScreen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_iiv_feedback).performClick();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // With the input empty, the send is refused with a prompt toast and the activity stays
        // open.
        activity.mActionBar.getRightBtnRect().performClick();
        assertEquals("请输入您宝贵的意见!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.activity_feedback_et_input)).setText("希望增加夜间模式");
        activity.mActionBar.getRightBtnRect().performClick();
        // Sending goes through the network, so the test polls until the activity finishes and only
        // then reads the closing toast.
        waitUntil(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
