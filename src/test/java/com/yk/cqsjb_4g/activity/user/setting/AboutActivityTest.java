/*
 * Checks that tapping the about item on the settings screen opens a page whose web view loads the
 * about-us address with the device=a query.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import android.webkit.WebView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends AppTest {

    @Test
    public void aboutFromSettingsShowsTheAboutPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_iiv_about).performClick();
        // The intent that SettingActivity started is replayed into a newly built AboutActivity, so
        // the test follows the app's own navigation instead of making its own intent.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.activity_about_web);
        assertEquals("http://m.portal.example/4g/aboutUs/aboutUs.html?device=a", shadowOf(web).getLastLoadedUrl());
    }
}
