/*
 * Runs the sign-up screen, where the user enters a phone number, a verification code and a
 * password and sends them to the register endpoint. The verify row's get-code action validates the
 * phone number, starts that row's countdown and queues a code request. The submit button validates
 * all three fields, shows a loading dialog and queues the register request. Both requests share
 * one callback, which tells the replies apart by the ids that addRequest returned and that were
 * stored in registerRequestId and verifyRequestId.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.LoadingDialogFragment;
import com.yk.cqsjb_4g.activity.user.FormItemView;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class RegisterActivity extends BaseActivity {

    /**
     * Form rows bound in initView; their EditTexts are read through getEditText, so checkPhone and
     * checkInput depend on initView having run first.
     */
    private FormItemView fivPhone;
    private FormItemView fivVc;
    private FormItemView fivPassword;

    @Override
    protected int bindContent() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        mActionBar.setTitle(R.string.register);

        fivPhone = findViewById(R.id.activity_register_fiv_phone);
        fivVc = findViewById(R.id.activity_register_fiv_vc);
        fivPassword = findViewById(R.id.activity_register_fiv_password);
        AppCompatButton btnSubmit = findViewById(R.id.activity_register_btn_submit);

        setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);

        // Every margin, height and text size below is computed through ResolutionUtil.vertical or
        // horizontal rather than taken from the layout XML.
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams.topMargin = resolutionUtil.vertical(30);
        setLayoutParam(R.id.activity_register_ll_form, llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(141));
        llLayoutParams.topMargin = resolutionUtil.vertical(94);
        llLayoutParams.leftMargin = llLayoutParams.rightMargin = resolutionUtil.horizontal(40);
        setLayoutParam(btnSubmit, llLayoutParams);
        setTextSize(btnSubmit, resolutionUtil.vertical(54));

        // The phone and code rows share one FrameLayout.LayoutParams instance, while the password
        // row gets LinearLayout params, because a params object has to match the type of the row's
        // parent ViewGroup.
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
        setLayoutParam(fivPhone, flLayoutParams);
        setLayoutParam(fivVc, flLayoutParams);
        llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
        setLayoutParam(fivPassword, llLayoutParams);

        // The get-code control inside the verify row runs checkPhone, which only sends a request
        // for a non-empty, legal number.
        fivVc.setOnGetVerifyListener(new FormItemView.OnGetVerifyListener() {
            @Override
            public void onGetVerify() {
                checkPhone();
            }
        });

        setOnClickListener(btnSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });
    }

    /**
     * Empty input is checked before legality, so a blank field shows "please input phone" rather
     * than "illegal". The countdown starts before the request is queued, and no code in this class
     * stops it when the request later fails.
     */
    private void checkPhone() {
        EditText etPhone = fivPhone.getEditText();
        if (ViewUtil.isEmpty(etPhone)) {
            Toast.makeText(this, R.string.please_input_phone, Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(etPhone))) {
            Toast.makeText(this, R.string.phone_is_illegal, Toast.LENGTH_SHORT).show();
        } else {
            fivVc.setVerifyCountDown();
            requestVerifyCode(ViewUtil.getEditText(etPhone));
        }
    }

    /**
     * Checks run in order (phone empty, phone legal, code empty, password empty), and the first
     * failure shows one toast and stops. The code and password are tested only for emptiness, not
     * for length or format.
     */
    private void checkInput() {
        EditText etPhone = fivPhone.getEditText();
        if (ViewUtil.isEmpty(etPhone)) {
            Toast.makeText(this, R.string.please_input_phone, Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(etPhone))) {
            Toast.makeText(this, R.string.phone_is_illegal, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText etVc = fivVc.getEditText();
        if (ViewUtil.isEmpty(etVc)) {
            Toast.makeText(this, R.string.verify_code_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText etPassword = fivPassword.getEditText();
        if (ViewUtil.isEmpty(etPassword)) {
            Toast.makeText(this, R.string.password_is_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The "unique_id_server" value comes from the "data" preferences file. When it is
            // absent, an empty string is sent as userId.
            PreferenceManager preferenceManager = new PreferenceManager(this, "data");
            String userId = preferenceManager.readString("unique_id_server", "");

            ViewUtil.hideKeyboard(this, etVc);

            // The dialog is shown before the request is queued, so the callback's dismissDialog
            // has a dialog to close whichever way the request ends.
            showDialog();
            // The returned id lets the shared callback recognise this reply.
            registerRequestId = RequestUtil.getInstance().addRequest(ServerInterface.user.URL_REGISTER, requestCallback,
                    AppUtil.addVerifyParam("device", "a",
                            "phone", ViewUtil.getEditText(etPhone),
                            "userId", userId,
                            "code", ViewUtil.getEditText(etVc),
                            "pw", ViewUtil.getEditText(etPassword)));
        }
    }

    /**
     * No loading dialog is shown for this request. Its id goes into verifyRequestId so that
     * onSucceed can route the reply.
     */
    private void requestVerifyCode(String phone) {
        verifyRequestId = RequestUtil.getInstance().addRequest("http://m.portal.example/interfaces/4g/commonI.mvc?method=sendCode", requestCallback,
                AppUtil.addVerifyParam("device", "a", "phone", phone));
    }

    private int registerRequestId;
    private int verifyRequestId;
    /**
     * Non-null only while the register loading dialog is showing.
     */
    private LoadingDialogFragment registerDialogFragment;

    private void showDialog() {
        registerDialogFragment = LoadingDialogFragment.newInstance(String.format(getString(R.string.doing_what), getString(R.string.register)));
        FragmentManager fragmentManager = getSupportFragmentManager();
        registerDialogFragment.show(fragmentManager, LoadingDialogFragment.TAG);
    }

    /**
     * The null check makes repeated or unmatched calls harmless, for example a failed code request
     * when no dialog is open. Clearing the field prevents a second dismiss on the same fragment.
     */
    private void dismissDialog() {
        if (registerDialogFragment != null) {
            registerDialogFragment.dismiss();
            registerDialogFragment = null;
        }
    }

    /**
     * Handles both requests. A reply whose id matches neither field and whose state is success is
     * ignored.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            // The raw result is parsed into BaseDataEntity, and its numeric state is mapped
            // through State.fromCode. Only SUCCEED counts as success.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                // On register success, the dialog closes, a toast is shown and confirmRequest
                // runs. On code success, the server's obj value is shown as text.
                if (what == registerRequestId) {
                    dismissDialog();
                    toastShort(R.string.register_succeed);
                    confirmRequest();
                } else if (what == verifyRequestId) {
                    toastShort(baseDataEntity.getObj().getAsString());
                }
            } else {
                // Any non-success state from either request closes the dialog, if one is open, and
                // shows the server's error text.
                dismissDialog();
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception e) {
            // Transport failures are handled the same way for both requests: the dialog closes, a
            // generic network toast is shown and the exception message is logged.
            dismissDialog();
            toastShort(R.string.network_error);
            LogHelper.getInstance().e(RegisterActivity.this, e.getMessage());
        }
    };

}
