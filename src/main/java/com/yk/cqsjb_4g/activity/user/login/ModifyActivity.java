/*
 * Runs the change-password screen, which has old, new and confirm fields. initView scales the form
 * and submit button and wires the submit click to checkAndSubmit. That method validates the three
 * fields, shows a loading dialog and posts the old and new passwords with the current user's id.
 * On a SUCCEED state the callback writes the new password into the stored user, saves it and calls
 * confirmRequest; on any other state it shows the server's error. The return button only finishes
 * the activity.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class ModifyActivity extends BaseActivity {

	private EditText mEtOldPw;
	private EditText mEtNewPw;
	private EditText mEtCnPw;
	private LoadingDialogFragment modifyDialogFragment;

	@Override
	protected int bindContent() {
		return R.layout.activity_modify;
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
		mActionBar.setTitle(R.string.modify_password);
		
		FormItemView fivOldPw = (FormItemView) findViewById(R.id.activity_modify_fiv_old_pw);
		FormItemView fivNewPw = (FormItemView) findViewById(R.id.activity_modify_fiv_new_pw);
		FormItemView fivCnPw  = (FormItemView) findViewById(R.id.activity_modify_fiv_cn_pw);

		mEtOldPw = fivOldPw == null ? null : fivOldPw.getEditText();
		mEtNewPw = fivNewPw == null ? null : fivNewPw.getEditText();
		mEtCnPw  = fivCnPw  == null ? null : fivCnPw.getEditText();

		AppCompatButton btnSubmit = (AppCompatButton) findViewById(R.id.activity_modify_btn_submit);
		
		setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);
		
		ResolutionUtil rsu = ResolutionUtil.getInstance();
		// A single height, scaled from 166, is shared by all three rows.
		int h = rsu.vertical(166);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = rsu.vertical(30);
		setLayoutParam(R.id.activity_modify_ll_form, layoutParams);

		// The same FrameLayout params object is applied to both the old-password and new-password
		// rows; the confirm row gets LinearLayout params of the same height.
		FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		setLayoutParam(fivOldPw, layoutParamsFl);
		setLayoutParam(fivNewPw, layoutParamsFl);

		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		setLayoutParam(fivCnPw, llLayoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, rsu.vertical(141));
		layoutParams.addRule(RelativeLayout.BELOW, R.id.activity_modify_ll_form);
		layoutParams.topMargin = rsu.vertical(94);
		layoutParams.leftMargin = layoutParams.rightMargin = rsu.horizontal(40);
		
		setLayoutParam(btnSubmit, layoutParams);

		setTextSize(btnSubmit, rsu.vertical(54));

		setOnClickListener(btnSubmit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndSubmit();
			}
		});
	}
	
	private void checkAndSubmit() {
		// The first failing check wins: an empty old password, then an empty new password, then a
		// confirm field that is empty or differs. For example, new "abc123" with confirm "abc124"
		// shows must_confirm_new_pw.
		if (ViewUtil.isEmpty(mEtOldPw)) {
			toastShort(R.string.old_pw_is_empty);
			return;
		}
		else if (ViewUtil.isEmpty(mEtNewPw)) {
			toastShort(R.string.new_pw_is_empty);
			return;
		}
		else if (ViewUtil.isEmpty(mEtCnPw) || !ViewUtil.getEditText(mEtNewPw).equals(ViewUtil.getEditText(mEtCnPw))) {
			toastShort(R.string.must_confirm_new_pw);
			return;
		}
		
		showDialog();
		ViewUtil.hideKeyboard(this, mEtOldPw);
		// getUser() is dereferenced directly, so a user must already be stored before this screen
		// submits.
		RequestUtil.getInstance().addRequest(ServerInterface.user.URL_MODIFY_PASSWORD, requestCallback, AppUtil.addVerifyParam("device", "a",
				"id", UserManager.getInstance().getUser().getUserId(),
				"oPW", ViewUtil.getEditText(mEtOldPw),
				"nPW", ViewUtil.getEditText(mEtNewPw)));
	}

	private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
		@Override
		public void onSucceed(int what, String result) {
			BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
			State state = State.fromCode(baseDataEntity.getState());
			// The loading dialog closes on both outcomes before any toast is shown.
			dismissDialog();
			if (state.equals(State.SUCCEED)) {
				toastShort(R.string.modify_succeed);
				UserEntity userEntity = UserManager.getInstance().getUser();
				// The new password is read back from the field when the response arrives, so this
				// relies on the field still holding the submitted text.
				userEntity.setPassword(ViewUtil.getEditText(mEtNewPw));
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
			// On a network failure only the exception's message is logged, not its stack trace.
			dismissDialog();
			toastShort(R.string.network_error);
			LogHelper.getInstance().e(ModifyActivity.this, exception.getMessage());
		}
	};

	/**
	 * The title fills the doing_what format with the modify_password label.
	 */
	private void showDialog() {
		modifyDialogFragment = LoadingDialogFragment.newInstance(
				String.format(getString(R.string.doing_what), getString(R.string.modify_password)));
		FragmentManager fragmentManager = getSupportFragmentManager();
		modifyDialogFragment.show(fragmentManager, LoadingDialogFragment.TAG);
	}

	/**
	 * Clearing the field after dismissing turns a second call into a no-op.
	 */
	private void dismissDialog() {
		if (modifyDialogFragment != null) {
			modifyDialogFragment.dismiss();
			modifyDialogFragment = null;
		}
	}
}
