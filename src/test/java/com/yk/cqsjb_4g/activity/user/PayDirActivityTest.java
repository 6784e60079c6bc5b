/*
 * Checks that each of the four payment rows opens SimpleCommonWebActivity with its own fee page
 * URL.
 */
package com.yk.cqsjb_4g.activity.user;

import android.content.Intent;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PayDirActivityTest extends AppTest {

    @Test
    public void eachPaymentRowOpensItsFeePageInTheWebScreen() throws Exception {
        PayDirActivity activity = Robolectric.buildActivity(PayDirActivity.class).setup().get();
        int[] rows = {R.id.pay_dir_water, R.id.pay_dir_electric, R.id.pay_dir_gas, R.id.pay_dir_tv};
        // Parallel to rows by index: row i must open the page named pages[i].
        String[] pages = {"water", "electric", "gas", "catv"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SimpleCommonWebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://fee.news.example/html/shenghuo/jiaofei/" + pages[i] + ".html", next.getStringExtra("EXTRA_URL"));
        }
    }
}
