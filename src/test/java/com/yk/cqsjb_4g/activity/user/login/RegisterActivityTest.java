/*
 * Tests sign-up. fillForm builds RegisterActivity, requests an SMS code for the entered phone,
 * types the code the stub server issued and a password, then submits. The first test expects a
 * finished screen and a password that logs in on the server. The second pre-registers the phone
 * and expects the server's taken-phone message.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.app.Activity;
import android.widget.EditText;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.user.FormItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {

    private RegisterActivity activity;

    private EditText field(int id) {
        return ((FormItemView) activity.findViewById(id)).getEditText();
    }

    /** Fills the phone, taps the code button (the last child of the code row) and enters the code the server sent. */
    private void fillForm(final String phone) throws Exception {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        field(R.id.activity_register_fiv_phone).setText(phone);
        FormItemView code = (FormItemView) activity.findViewById(R.id.activity_register_fiv_vc);
        // The send-code button is found as the code row's last child rather than by id.
        code.getChildAt(code.getChildCount() - 1).performClick();
        // Waiting for the sent toast ensures the code request has finished before lastCode is
        // read.
        waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        field(R.id.activity_register_fiv_vc).setText(StubServer.lastCode(phone));
        field(R.id.activity_register_fiv_password).setText("abc123");
        activity.findViewById(R.id.activity_register_btn_submit).performClick();
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndReturnsToLogin() throws Exception {
        fillForm("13800007201");
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with abc123 confirms that the account exists with that password.
        assertEquals("200", post("http://m.portal.example/interfaces/4g/userI.mvc?method=login",
                "phone", "13800007201", "pw", "abc123").get("state").getAsString());
    }

    @Test
    public void aTakenPhoneIsRefused() throws Exception {
        // The phone is registered first, so the second registration must be refused and the screen
        // must stay open.
        LoginActivityTest.register("13800007202");
        fillForm("13800007202");
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
