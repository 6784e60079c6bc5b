/*
 * Runs the password-reset screen, with the same three-row form and the same validation and request
 * flow as registration, but it submits to URL_FORGET. The verify row's get-code action validates
 * the phone number, starts the countdown and queues a code request. Submit validates all fields,
 * shows a loading dialog, hides the keyboard and queues the reset request. One shared callback
 * routes both replies by comparing the request id with retrieveRequestId and verifyRequestId.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class RetrieveActivity extends BaseActivity {

    /**
     * Form rows bound in initView; the check methods read them, so they assume initView has
     * already run.
     */
    private FormItemView fivPhone;
    private FormItemView fivVerify;
    private FormItemView fivPassword;

    @Override
    protected int bindContent() {
        return R.layout.activity_retrieve;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundColor(getColorResource(R.color.white));
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        mActionBar.setTitle(R.string.retrieve_password);

        fivPhone = findViewById(R.id.activity_retrieve_fiv_phone);
        fivVerify = findViewById(R.id.activity_retrieve_fiv_verify);
        fivPassword = findViewById(R.id.activity_retrieve_fiv_password);
        AppCompatButton btnSubmit = findViewById(R.id.activity_retrieve_btn_submit);

        setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);

        // All sizes below go through ResolutionUtil instead of the layout XML.
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llLayoutParams.topMargin = resolutionUtil.vertical(30);
        setLayoutParam(R.id.activity_retrieve_ll_form, llLayoutParams);

        // One FrameLayout params object is shared by the phone and code rows, and the password row
        // gets LinearLayout params to match the type of its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(166));
        setLayoutParam(fivPhone, layoutParams);
        setLayoutParam(fivVerify, layoutParams);
        llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(166));
        setLayoutParam(fivPassword, llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(141));
        llLayoutParams.leftMargin = llLayoutParams.rightMargin = resolutionUtil.horizontal(40);
        llLayoutParams.topMargin = resolutionUtil.vertical(94);
        setLayoutParam(btnSubmit, llLayoutParams);
        setTextSize(btnSubmit, resolutionUtil.vertical(54));

        // The get-code control runs checkPhone, so a code is requested only for a non-empty, legal
        // number.
        fivVerify.setOnGetVerifyListener(new FormItemView.OnGetVerifyListener() {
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
     * Emptiness is tested before legality. The countdown starts before the request is queued, and
     * it is not reset here if that request fails.
     */
    private void checkPhone() {
        EditText etPhone = fivPhone.getEditText();
        if (ViewUtil.isEmpty(etPhone)) {
            toastShort(R.string.please_input_phone);
        } else if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(etPhone))) {
            toastShort(R.string.phone_is_illegal);
        } else {
            fivVerify.setVerifyCountDown();
            requestVerifyCode(ViewUtil.getEditText(etPhone));
        }
    }

    /**
     * The first failing check shows one toast and returns. Unlike registration, no stored user id
     * is sent, only the phone number, the code and the new password.
     */
    private void checkInput() {
        EditText etPhone = fivPhone.getEditText();
        if (ViewUtil.isEmpty(etPhone)) {
            toastShort(R.string.please_input_phone);
            return;
        } else if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(etPhone))) {
            toastShort(R.string.phone_is_illegal);
            return;
        }

        EditText etVc = fivVerify.getEditText();
        if (ViewUtil.isEmpty(etVc)) {
            toastShort(R.string.verify_code_is_empty);
            return;
        }

        EditText etPassword = fivPassword.getEditText();
        if (ViewUtil.isEmpty(etPassword)) {
            toastShort(R.string.password_is_empty);
        } else {
            // The dialog comes up before the request is queued, so every outcome in the callback
            // can close it.
            showDialog();
            ViewUtil.hideKeyboard(RetrieveActivity.this, etVc);
            // The returned id is stored so that onSucceed can tell this reply from a code reply.
            retrieveRequestId = RequestUtil.getInstance().addRequest(ServerInterface.user.URL_FORGET, requestCallback,
                    AppUtil.addVerifyParam("device", "a",
                            "phone", ViewUtil.getEditText(etPhone),
                            "code", ViewUtil.getEditText(etVc),
                            "pw", ViewUtil.getEditText(etPassword)));
        }
    }

    private int retrieveRequestId;
    private int verifyRequestId;
    /**
     * Non-null only while the reset loading dialog is showing.
     */
    private LoadingDialogFragment retrieveDialogFragment;

    private void showDialog() {
        retrieveDialogFragment = LoadingDialogFragment.newInstance(String.format(getString(R.string.doing_what), getString(R.string.retrieve_password)));
        retrieveDialogFragment.show(getSupportFragmentManager(), LoadingDialogFragment.TAG);
    }

    /**
     * The null check lets code-request failures call this when no dialog is open. Clearing the
     * field avoids dismissing the same fragment twice.
     */
    private void dismissDialog() {
        if (retrieveDialogFragment != null) {
            retrieveDialogFragment.dismiss();
            retrieveDialogFragment = null;
        }
    }

    /**
     * No loading dialog is shown here. The id is kept in verifyRequestId for routing.
     */
    private void requestVerifyCode(String phone) {
        verifyRequestId = RequestUtil.getInstance().addRequest("http://m.portal.example/interfaces/4g/commonI.mvc?method=sendCode", requestCallback,
                AppUtil.addVerifyParam("device", "a", "phone", phone));
    }

    /**
     * Shared by both requests. A successful reply whose id matches neither field does nothing.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            // The reply is parsed into BaseDataEntity, and only State.SUCCEED is treated as
            // success.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                // On reset success, the dialog closes, a toast is shown and confirmRequest runs.
                // On code success, the server's obj text is shown.
                if (what == retrieveRequestId) {
                    dismissDialog();
                    toastShort(R.string.retrieve_succeed);
                    confirmRequest();
                } else if (what == verifyRequestId) {
                    toastShort(baseDataEntity.getObj().getAsString());
                }
            } else {
                // Any other state, from either request, closes any open dialog and shows the
                // server's error text.
                dismissDialog();
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception e) {
            // Network failures of both requests are handled alike: the dialog closes, a generic
            // toast is shown and the exception message is logged.
            dismissDialog();
            toastShort(R.string.network_error);
            LogHelper.getInstance().e(RetrieveActivity.this, e.getMessage());
        }
    };

}
