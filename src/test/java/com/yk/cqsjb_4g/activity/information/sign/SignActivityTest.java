/*
 * Tests daily sign-in on the sign screen. It covers the grid of month days, the prize dialog, the
 * score and streak counters, and the refusal of a second sign-in, then checks that SignAdapter
 * clears a prize image when a reused cell is bound to a day without one. The first test logs in a
 * fresh user and loads the server settings into AppSettingManager before the activity is built, so
 * the screen starts from that user's state.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.AppSettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignActivityTest extends AppTest {

    @Test
    public void tappingTodaySignsInOnceShowsThePrizeThenTheCountersAndRefusesASecondSignIn() throws Exception {
        // The user id is kept so the server's sign state can be queried directly at the end.
        String userId = login("13800005001").getUserId();
        // The config response is passed to analysisSettingJson as its JSON string.
        AppSettingManager.getInstance().analysisSettingJson(RuntimeEnvironment.getApplication(),
                post(ServerInterface.setting.URL_CONFIG).toString());
        final SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.activity_sign_gv_sign);
        // Cells appear only once the award list is loaded.
        waitUntil(() -> grid.getChildCount() > 0);
        TextView score = (TextView) activity.findViewById(R.id.activity_sign_tv_score);
        assertEquals("0", score.getText().toString());
        assertEquals("5积分", ((TextView) grid.getChildAt(0).findViewById(R.id.item_gv_sign_tv_award)).getText().toString());
        // Only today's cell has a state-list background; the other days get a flat grey colour.
        assertTrue(grid.getChildAt(0).getBackground() instanceof StateListDrawable);
        assertEquals(activity.getResources().getColor(R.color.hex_e9e9e9), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());

        // Only today's cell signs in.
        grid.getChildAt(1).performClick();
        // Lets any click handling run before checking that no dialog appeared.
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SignDialogFragment.TAG));
        grid.getChildAt(0).performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(SignDialogFragment.TAG) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SignDialogFragment.TAG)).getDialog();
        assertNotNull(dialog);
        assertEquals("本月第1天签到成功，获得5积分", ((TextView) dialog.findViewById(R.id.dialog_sign_tv_message)).getText().toString());
        assertEquals("5积分", ((TextView) dialog.findViewById(R.id.dialog_sign_tv_score_number)).getText().toString());
        // The score stays unchanged while the dialog is open.
        assertEquals("0", score.getText().toString());

        dialog.findViewById(R.id.dialog_sign_btn_sure).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // The score changes to 5 only after the dialog is confirmed.
        assertEquals("5", score.getText().toString());
        assertEquals("已连续签到1天", ((TextView) activity.findViewById(R.id.activity_sign_tv_sign_day)).getText().toString());
        // After signing in, today's cell is recoloured.
        assertEquals(activity.getResources().getColor(R.color.hex_1b89cd),
                ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());

        grid.getChildAt(0).performClick();
        settle();
        // A second tap on today opens no dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SignDialogFragment.TAG));
        assertFalse("今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // The server still records a single signed day, so the second tap sent nothing new.
        assertEquals(1, post(ServerInterface.global.URL_SIGN_STATE, "userId", userId).getAsJsonObject("obj").get("day").getAsInt());
    }

    @Test
    public void aDayWithoutAPrizeShowsNoImageInACellThatShowedOne() throws Exception {
        // A bare FragmentActivity is enough to host the adapter.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignEntity prize = new SignEntity("1", "5积分", "img/sign/p5.png");
        // Marks the first day as one that has a prize.
        prize.setEmpty(false);
        SignAdapter adapter = new SignAdapter(host, Arrays.asList(prize, new SignEntity("2", "", "")));
        // A null convertView makes the adapter build a fresh cell.
        View cell = adapter.getView(0, null, new GridView(host));
        final ImageView image = (ImageView) cell.findViewById(R.id.item_gv_sign_iv_gold);
        // The prize image loads asynchronously.
        waitUntil(() -> image.getDrawable() != null);
        // Passing the cell as convertView reuses it for the blank day.
        adapter.getView(1, cell, new GridView(host));
        settle();
        assertNull(image.getDrawable());
    }
}
