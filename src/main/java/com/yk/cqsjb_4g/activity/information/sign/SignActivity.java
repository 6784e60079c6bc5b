/*
 * Shows a monthly sign-in grid. initView sizes the views through ResolutionUtil, and onAction
 * fills in the year and month, then requests the user's sign state. One callback handles both the
 * state and sign requests and tells them apart by the ids that addRequest returns. A state reply
 * builds the grid in displaySignInfo, and tapping today's signable cell sends the sign request. On
 * success a dialog shows the prize, and the counters and the tapped cell change only after it is
 * confirmed; today, isTodaySign and triggeredSignDataPosition carry state between these steps.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.InnerGridView;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.Calendar;
import java.util.List;

public class SignActivity extends BaseActivity {

    private TextView tvSignDay;
    private TextView tvScore;
    private TextView tvYear;
    private TextView tvMonth;
    private GridView mGvSign;

    /**
     * Compared with the callback's what argument to route each response.
     */
    private int stateRequestId;
    private int signRequestId;
    /**
     * Zero-based Calendar.MONTH value, used to index the month names and to build each cell's
     * label.
     */
    private int currentMonth;
    /**
     * One-based day number of the cell that can be signed; set in displaySignInfo, then matched
     * against a cell's days and sent as the date parameter.
     */
    private int today;
    /**
     * Keeps the tapped position until the dialog is confirmed, so updateSignState marks that same
     * cell.
     */
    private int triggeredSignDataPosition;
    private boolean isTodaySign;

    private SignAdapter signAdapter;
    private SignResultEntity signResultEntity;

    @Override
    protected int bindContent() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.hex_007ecb);
        mActionBar.setLeftButton(R.drawable.icon_button_back, R.color.color_sign_actionbar_back_button
                , 32, 62
                , new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                SignActivity.this.finish();
            }
        });
        mActionBar.setTitle(R.string.sign).setTitleColor(R.color.white);

        tvSignDay = (TextView) findViewById(R.id.activity_sign_tv_sign_day);
        tvScore = (TextView) findViewById(R.id.activity_sign_tv_score);
        tvYear = (TextView) findViewById(R.id.activity_sign_tv_year);
        tvMonth = (TextView) findViewById(R.id.activity_sign_tv_month);
        mGvSign = (InnerGridView) findViewById(R.id.activity_sign_gv_sign);
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Margins and sizes pass through ResolutionUtil, which scales design units to the screen;
        // text sizes use COMPLEX_UNIT_PX because the scaled values are pixels.
        layoutParams.topMargin = resolutionUtil.vertical(40);
        tvSignDay.setLayoutParams(layoutParams);
        tvSignDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(42));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = resolutionUtil.vertical(40);
        tvScore.setLayoutParams(layoutParams);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(95));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , resolutionUtil.vertical(130));
        layoutParams.topMargin = resolutionUtil.vertical(34);
        View llDate = findViewById(R.id.activity_sign_ll_date);
        // The date row gets its height only if the layout contains that view.
        if (llDate != null) {
            llDate.setLayoutParams(layoutParams);
        }

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = resolutionUtil.horizontal(43);
        tvYear.setLayoutParams(layoutParams);
        tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(43));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = resolutionUtil.horizontal(44);
        tvMonth.setLayoutParams(layoutParams);
        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(43));
    }

    @Override
    protected void onAction() {
        // Calendar.MONTH is zero-based, so January reads entry 0 of the month array.
        String[] mMonth = getResources().getStringArray(R.array.month);
        Calendar calendarToday = Calendar.getInstance();
        currentMonth = calendarToday.get(Calendar.MONTH);

        tvYear.setText(String.valueOf(calendarToday.get(Calendar.YEAR)));
        tvMonth.setText(mMonth[currentMonth]);
        requestSignInfo();
    }

    private void requestSignInfo() {
        // The returned id is stored so the shared callback can recognise the state reply.
        stateRequestId = RequestUtil.getInstance().addRequest(ServerInterface.global.URL_SIGN_STATE, callback
                , AppUtil.addVerifyParam("device", "a", "userId"
                        , UserManager.getInstance().getUser().getUserId()));
    }

    private void displaySignInfo(UserSignEntity signInfo) {
        // The header counters come straight from the server's day count and getMonthSignI.
        onRefreshSignState(signInfo.getDay(), signInfo.getMonthSignI());

        // Example: a reply with day 5 and todayIsSign 1 gives today = 5; with any other
        // todayIsSign value today = 6, the next unsigned cell.
        int haveSigned = signInfo.getDay();
        isTodaySign = (signInfo.getTodayIsSign() == 1);
        if (isTodaySign) {
            today = haveSigned;
        } else {
            today = haveSigned + 1;
        }

        // If the list is null the loop is skipped, but the adapter is still created with it.
        List<SignEntity> signDataList = SignManager.getInstance().getAwardList(this);
        if (signDataList != null) {
            for (int i = 0; i < signDataList.size(); i++) {
                SignEntity sign = signDataList.get(i);
                // Indices 0 through haveSigned-1 are marked signed, so day 5 marks the first five
                // cells.
                if (i <= haveSigned - 1) {
                    sign.setSign(true);
                }
                // With today unsigned, index today-1 equals haveSigned, which the check above left
                // alone; this step makes that cell unsigned and tappable.
                if (i == today - 1 && !isTodaySign) {
                    sign.setSign(false);
                    sign.setSignAble(true);
                }
                // The label combines the cell's one-based day (i + 1) with the zero-based month in
                // MM-dd form.
                sign.setDayLabel(DateUtil.formatDayAndMonth(i + 1, currentMonth, "MM-dd"));
            }
        }

        // A new adapter replaces the old one on each state reply; its listener is set before the
        // grid receives it.
        signAdapter = new SignAdapter(this, signDataList);
        signAdapter.setOnItemClickListener(onItemClickListener);
        mGvSign.setAdapter(signAdapter);
    }

    private void requestSign() {
        // The date parameter is the day number in today, not a full date.
        signRequestId = RequestUtil.getInstance().addRequest(ServerInterface.global.URL_SIGN, callback
                , AppUtil.addVerifyParam("device", "a"
                        , "userId", UserManager.getInstance().getUser().getUserId(), "date", String.valueOf(today)));
    }

    /**
     * The counters are left unchanged here; the result is stored for onConfirmListener, which
     * applies it after the dialog button is pressed.
     */
    private void onSignSucceed(SignResultEntity result) {
        FragmentManager fm = getSupportFragmentManager();
        SignDialogFragment signDialogFragment = SignDialogFragment.newInstance(result.getSignString(), result.getSignPrize());
        signDialogFragment.setOnConfirmListener(onConfirmListener);
        signDialogFragment.show(fm, SignDialogFragment.TAG);
        signResultEntity = result;
        // Today is signed now, so tapping its cell again sends no second request.
        isTodaySign = true;
    }

    private void onRefreshSignState(int haveSigned, int currentScore) {
        // The string resource is filled with two color codes and the count, then parsed as HTML;
        // the argument order must match its placeholders.
        tvSignDay.setText(Html.fromHtml(String.format(getString(R.string.you_have_sign), "#999999", "#1B89CD", haveSigned)));
        tvScore.setText(String.valueOf(currentScore));
    }

    /**
     * Reads signResultEntity, which onSignSucceed stores before the dialog can be confirmed.
     */
    private SignDialogFragment.OnConfirmListener onConfirmListener = new SignDialogFragment.OnConfirmListener() {
        @Override
        public void onConfirm() {
            onRefreshSignState(signResultEntity.getDay(), signResultEntity.getMonthSignI());
            signAdapter.updateSignState(triggeredSignDataPosition);
        }
    };

    private SignAdapter.OnItemClickListener onItemClickListener = new SignAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, SignEntity sign) {
            // days is parsed with Integer.valueOf, so a missing or non-numeric value throws here.
            // Only today's cell, and only while today is unsigned, sends a request.
            if (Integer.valueOf(sign.getDays()) == today && !isTodaySign) {
                triggeredSignDataPosition = position;
                requestSign();
            }
        }
    };

    private AbstractRequestUtil.RequestCallback callback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String response) {
            LogHelper.getInstance().e(SignActivity.this, "Sign State Request: \n" + response);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(response, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            // A state reply updates the grid only when the server state is SUCCEED.
            if (what == stateRequestId && state.equals(State.SUCCEED)) {
                UserSignEntity signState = JsonAction.objectFromApp(baseDataEntity.getObj(), UserSignEntity.class);
                displaySignInfo(signState);
            }
            // A failed sign reply shows the server's error text; the grid and counters stay as
            // they were.
            if (what == signRequestId) {
                if (state.equals(State.SUCCEED)) {
                    SignResultEntity resultEntity = JsonAction.objectFromApp(baseDataEntity.getObj(), SignResultEntity.class);
                    onSignSucceed(resultEntity);
                } else {
                    toastShort(baseDataEntity.getError());
                }
            }
        }

        @Override
        public void onFailed(int what, Exception e) {

        }
    };
}
