/*
 * Tests the login screen against the stub server. Accounts are registered directly through the
 * server API, then LoginActivity is built and its form is filled and submitted. A successful login
 * must finish with RESULT_OK, store the user in UserManager and leave no log under the activity's
 * class name. A wrong password keeps the screen open, and malformed input is refused without a
 * wait.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.app.Activity;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.user.FormItemView;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static final String PORTAL = "http://m.portal.example/interfaces/4g/";

    /** Registers phone on the server with password 123456, as RegisterActivity does, without logging in. */
    static void register(String phone) throws Exception {
        // Sending the code first lets lastCode return the code the stub server issued for this
        // phone. RegisterActivityTest and RetrieveActivityTest also use register to set up an
        // existing account.
        post(PORTAL + "commonI.mvc?method=sendCode", "phone", phone);
        post(PORTAL + "userI.mvc?method=register", "phone", phone, "code", StubServer.lastCode(phone), "pw", "123456");
    }

    private LoginActivity submit(String phone, String password) {
        // Each call builds a new activity, so consecutive submits in one test do not share form
        // state.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((FormItemView) activity.findViewById(R.id.activity_login_fiv_phone)).getEditText().setText(phone);
        ((FormItemView) activity.findViewById(R.id.activity_login_fiv_password)).getEditText().setText(password);
        activity.findViewById(R.id.activity_login_btn_submit).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheUserAndReturnsOk() throws Exception {
        register("13800007101");
        final LoginActivity activity = submit("13800007101", "123456");
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isLogin());
        // The stored nickname is the server's default: the prefix plus the phone's last four
        // digits.
        assertEquals("用户7101", UserManager.getInstance().getUser().getUserNick());
        // the server's answer, with the account, is not written to the device log
        assertTrue(ShadowLog.getLogsForTag(LoginActivity.class.getName()).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        register("13800007102");
        final LoginActivity activity = submit("13800007102", "654321");
        // The message comes from the server's answer, so the test waits for it instead of checking
        // at once.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void illegalPhoneAndEmptyPasswordAreRefusedWithTheirMessages() throws Exception {
        // This phone has ten digits, one short of the eleven used elsewhere. Both refusals are
        // checked right after the click with no wait, so they are decided before any reply could
        // arrive.
        submit("1380000710", "123456");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        submit("13800007103", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
