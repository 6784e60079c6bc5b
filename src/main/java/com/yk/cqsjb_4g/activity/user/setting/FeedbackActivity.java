/*
 * Collects free-text feedback and posts it to the server. The submit button in the action bar
 * checks the input, shows a loading dialog and queues a request through RequestUtil; the shared
 * requestCallback field then dismisses that dialog and either closes the screen on success or
 * shows the server's error.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.LoadingDialogFragment;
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

public class FeedbackActivity extends BaseActivity {
    private EditText etInput;
    private LoadingDialogFragment dialogFragment;

    @Override
    protected View bindHead() {
        // Builds the action bar here, passing 179 to the factory, and also stores it in mActionBar
        // so initView can configure it.
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_feedback;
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

        mActionBar.setRightButton(R.string.submit, R.color.color_simple_actionbar_back_button, 49, new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Empty input only raises a toast; no dialog or request is created, so
                // dialogFragment stays as it was.
                if (ViewUtil.isEmpty(etInput)) {
                    toastShort("请输入您宝贵的意见!");
                } else {
                    dialogFragment = showLoadingDialog(FeedbackActivity.this, "正在提交....");
                    // The key/value pairs go through AppUtil.addVerifyParam before sending: a
                    // fixed device flag, the typed text and the user's server id.
                    RequestUtil.getInstance().addRequest(ServerInterface.user.URL_FEED_BACK, requestCallback,
                            AppUtil.addVerifyParam(//接口参数
                                    "device", "a",
                                    "content", ViewUtil.getEditText(etInput),
                                    "id", UserManager.getInstance().getServerUniqueId()));
                }
            }
        });

        mActionBar.setTitle(R.string.feedback);

        etInput = (EditText) findViewById(R.id.activity_feedback_et_input);
        // Padding and margins are design values scaled to the current screen, and the input gets a
        // tall scaled minimum height so the box stays large even when empty.
        ResolutionUtil resolution = ResolutionUtil.getInstance();
        int horizontalPadding = resolution.horizontal(43);
        int topPadding = resolution.vertical(39);
        int margin = resolution.vertical(40);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);

        lp.rightMargin = margin;
        lp.leftMargin = margin;
        lp.topMargin = margin;
        etInput.setLayoutParams(lp);
        etInput.setMinHeight(ResolutionUtil.getInstance().vertical(826));
        etInput.setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding);
    }

    /**
     * Both callbacks dismiss dialogFragment, which is only set in the submit branch, so they rely
     * on a request having been started from there.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String response) {
            dialogFragment.dismiss();
            BaseDataEntity bd = JsonAction.fromJson(response, BaseDataEntity.class);
            // The state code in the JSON body decides the outcome: on SUCCEED the server's message
            // is toasted and the screen closes, otherwise the error text is shown and the user can
            // edit and resubmit.
            State state = State.fromCode(bd.getState());
            if (state.equals(State.SUCCEED)) {
                toastShort(bd.getObj().getAsString());
                finish();
            } else {
                toastShort(bd.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception e) {
            dialogFragment.dismiss();
            // Transport failures are only logged; the user sees the loading dialog close but no
            // message.
            LogHelper.getInstance().e(FeedbackActivity.this, e.getMessage());
        }
    };
}
