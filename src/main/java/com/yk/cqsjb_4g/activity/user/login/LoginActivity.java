/*
 * Runs the phone-and-password login screen. initView scales the form, submit button and bottom
 * links with ResolutionUtil and wires the clicks. The submit click goes through checkAndSubmit,
 * which validates the input, shows a loading dialog and posts the login request. The shared
 * requestCallback closes that dialog, then either stores and saves the returned user and calls
 * confirmRequest, or shows the server's error text. The register and retrieve-password links each
 * open their own activity, and the action bar's return button calls cancelRequest.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.LoadingDialogFragment;
import com.yk.cqsjb_4g.activity.user.FormItemView;
import com.yk.cqsjb_4g.activity.user.UserEntity;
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
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class LoginActivity extends BaseActivity{

	private LoadingDialogFragment loginDialogFragment;
	private EditText mEtPhone;
	private EditText mEtPassword;
	@Override
	protected int bindContent() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
        LogHelper.getInstance().setLogEnabled(this, false);
		mActionBar.setBackgroundResource(R.color.white);
		mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
			@Override
			public void onButtonClick() {
				cancelRequest();
			}
		});
		mActionBar.setTitle(R.string.login);

		FormItemView fivPhone = (FormItemView) findViewById(R.id.activity_login_fiv_phone);
		FormItemView fivPassword = (FormItemView) findViewById(R.id.activity_login_fiv_password);

		// Each EditText is taken from its FormItemView and stays null if that view is absent from
		// the layout.
		mEtPhone    = fivPhone == null ? null : fivPhone.getEditText();
		mEtPassword = fivPassword == null ? null : fivPassword.getEditText();

		AppCompatButton btnSubmit = (AppCompatButton) findViewById(R.id.activity_login_btn_submit);
		TextView tvBtnRegister    = (TextView) findViewById(R.id.activity_login_tv_btn_register);
		TextView tvBtnRetrieve    = (TextView) findViewById(R.id.activity_login_tv_btn_retrieve_password);

		setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);

		ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

		// Layout params are rebuilt for each view because each needs different sizes and rules;
		// the submit button is placed BELOW the form, so its 94-unit top margin spaces it from the
		// last field.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = resolutionUtil.vertical(30);
		setLayoutParam(R.id.activity_login_ll_form, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, resolutionUtil.vertical(141));
		layoutParams.topMargin = resolutionUtil.vertical(94);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.activity_login_ll_form);
		layoutParams.leftMargin = layoutParams.rightMargin = resolutionUtil.horizontal(40);
		setLayoutParam(btnSubmit, layoutParams);
		setTextSize(btnSubmit, resolutionUtil.vertical(54));

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = resolutionUtil.vertical(172);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParam(R.id.activity_login_ll_other, layoutParams);
		setTextSize(R.id.activity_login_tv_btn_register, resolutionUtil.vertical(48));
		setTextSize(R.id.activity_login_tv_btn_retrieve_password, resolutionUtil.vertical(48));

		// The divider between the two links is 1 pixel wide and as tall as their 48-unit text,
		// with 67-unit gaps on each side.
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(1, resolutionUtil.vertical(48));
		llLayoutParams.leftMargin = llLayoutParams.rightMargin = resolutionUtil.horizontal(67);

		setLayoutParam(R.id.activity_login_divider, llLayoutParams);

		// The phone row gets FrameLayout params and the password row gets LinearLayout params,
		// both scaled from 166 in height.
		FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
		setLayoutParam(fivPhone, layoutParamsFl);

		llLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
		setLayoutParam(fivPassword, llLayoutParams);

		setOnClickListener(btnSubmit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndSubmit();
			}
		});
		setOnClickListener(tvBtnRegister, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRegister();
			}
		});
		setOnClickListener(tvBtnRetrieve, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRetrieve();
			}
		});
	}

	private void toRegister() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	private void toRetrieve() {
		Intent intent = new Intent(this, RetrieveActivity.class);
		startActivity(intent);
	}

	/**
	 * 校验并提交
	 */
	private void checkAndSubmit() {
		// Checks run in order and stop at the first failure: an illegal phone number shows
		// phone_is_illegal before the password is looked at, and the request is sent only when
		// both checks pass.
		if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(mEtPhone))) {
			Toast.makeText(this, R.string.phone_is_illegal, Toast.LENGTH_SHORT).show();
			return;
		}

		if (ViewUtil.isEmpty(mEtPassword)) {
			Toast.makeText(this, R.string.password_is_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The keyboard is hidden and the loading dialog is shown before the request is queued, so
		// the dialog is already up when requestCallback closes it.
		ViewUtil.hideKeyboard(this, mEtPassword);
		showDialog();
		// Parameters go to AppUtil.addVerifyParam as alternating key/value strings: device "a",
		// then the phone and the password as typed.
		RequestUtil.getInstance().addRequest(ServerInterface.user.URL_LOGIN, requestCallback, AppUtil.addVerifyParam(
				"device", "a",
                "phone", ViewUtil.getEditText(mEtPhone),
                "pw", ViewUtil.getEditText(mEtPassword)));
	}

	/**
	 * One callback instance serves every login attempt, and both of its paths close the loading
	 * dialog before telling the user anything.
	 */
	private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
		@Override
		public void onSucceed(int what, String result) {
			LogHelper.getInstance().e(LoginActivity.this, result);
			BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
			State state = State.fromCode(baseDataEntity.getState());
			// Dismissing after parsing but before branching closes the dialog on success and on a
			// server-reported error alike.
			dismissDialog();
			if (state.equals(State.SUCCEED)) {
				UserEntity userEntity = JsonAction.objectFromApp(baseDataEntity.getObj(), UserEntity.class);
				toastShort(R.string.login_succeed);
				// The user is set in memory and then saved, and only after that does
				// confirmRequest run.
				UserManager.getInstance().setUser(userEntity);
				UserManager.getInstance().saveUser();
				confirmRequest();
			}
			else {
				toastShort(baseDataEntity.getError());
			}
		}

		@Override
		public void onFailed(int what, Exception exception) {
			dismissDialog();
			toastShort(R.string.network_error);
			exception.printStackTrace();
		}
	};

	/**
	 * The title is the doing_what format string filled with the login label; the fragment is kept
	 * in a field so that dismissDialog can close it.
	 */
	private void showDialog() {
		loginDialogFragment = LoadingDialogFragment.newInstance(
				String.format(getString(R.string.doing_what), getString(R.string.login)));
		FragmentManager fragmentManager = getSupportFragmentManager();
		loginDialogFragment.show(fragmentManager, LoadingDialogFragment.TAG);
	}

	private void dismissDialog() {
		// The null check and reset make repeat calls harmless: a second dismissDialog finds the
		// field null and does nothing.
		if (loginDialogFragment != null) {
			loginDialogFragment.dismiss();
			loginDialogFragment = null;
		}
	}
}
