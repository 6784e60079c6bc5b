/*
 * Tests the password change. open() logs in, taps the modify-password row on the profile screen
 * and builds ModifyActivity from the intent that tap started, so the screen gets exactly the
 * extras the profile sends. submit() fills the three password fields on that same activity and
 * taps submit. Results are checked on the screen and by logging in again through the server.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.app.Activity;
import android.content.Intent;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.user.FormItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ModifyActivityTest extends AppTest {

    private ModifyActivity activity;

    /** Opens ModifyActivity from the profile's "modify password" row. */
    private void open(String phone) throws Exception {
        login(phone);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.activity_user_info_iiv_modify_password).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
    }

    private void submit(String old, String fresh, String confirm) {
        ((FormItemView) activity.findViewById(R.id.activity_modify_fiv_old_pw)).getEditText().setText(old);
        ((FormItemView) activity.findViewById(R.id.activity_modify_fiv_new_pw)).getEditText().setText(fresh);
        ((FormItemView) activity.findViewById(R.id.activity_modify_fiv_cn_pw)).getEditText().setText(confirm);
        activity.findViewById(R.id.activity_modify_btn_submit).performClick();
    }

    @Test
    public void passwordIsChangedOnTheServer() throws Exception {
        open("13800007501");
        // The old password 123456 matches the one the login helper's accounts are expected to
        // have.
        submit("123456", "654321", "654321");
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // State 200 from a direct server login proves the new password was stored.
        assertEquals("200", post("http://m.portal.example/interfaces/4g/userI.mvc?method=login",
                "phone", "13800007501", "pw", "654321").get("state").getAsString());
    }

    @Test
    public void emptyOldMismatchedConfirmAndWrongOldPasswordAreRefused() throws Exception {
        open("13800007502");
        // An empty old password and a mismatched confirmation are caught locally, so their toasts
        // are checked at once. A wrong old password needs the server's reply, hence the wait.
        submit("", "654321", "654321");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        submit("123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        submit("000000", "654321", "654321");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
