/*
 * Tests the password reset. The account exists beforehand; RetrieveActivity requests an SMS code,
 * and the issued code and a new password are entered. Success is checked by the screen finishing
 * with RESULT_OK and by a server login with the new password. A second test checks that submitting
 * with blank fields names the first missing one.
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
import static org.robolectric.Shadows.shadowOf;

public class RetrieveActivityTest extends AppTest {

    @Test
    public void theSmsCodeResetsAForgottenPassword() throws Exception {
        // The account starts with password 123456, so the later login with the new password proves
        // the reset changed it.
        LoginActivityTest.register("13800007301");
        final RetrieveActivity activity = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        FormItemView code = (FormItemView) activity.findViewById(R.id.activity_retrieve_fiv_verify);
        ((FormItemView) activity.findViewById(R.id.activity_retrieve_fiv_phone)).getEditText().setText("13800007301");
        // As on the register screen, the send-code button is the code row's last child.
        code.getChildAt(code.getChildCount() - 1).performClick();
        waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        code.getEditText().setText(StubServer.lastCode("13800007301"));
        ((FormItemView) activity.findViewById(R.id.activity_retrieve_fiv_password)).getEditText().setText("newpw1");
        activity.findViewById(R.id.activity_retrieve_btn_submit).performClick();

        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("200", post("http://m.portal.example/interfaces/4g/userI.mvc?method=login",
                "phone", "13800007301", "pw", "newpw1").get("state").getAsString());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() throws Exception {
        RetrieveActivity activity = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        // The empty phone is reported first; once a phone is set, the missing code is reported.
        // The checks therefore run in field order and stop at the first failure.
        activity.findViewById(R.id.activity_retrieve_btn_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((FormItemView) activity.findViewById(R.id.activity_retrieve_fiv_phone)).getEditText().setText("13800007302");
        activity.findViewById(R.id.activity_retrieve_btn_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
