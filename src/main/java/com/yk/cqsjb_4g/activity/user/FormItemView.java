/*
 * Builds a horizontal form row in code from styled attributes: an optional icon on the left, a
 * text field that takes the remaining width, and an optional button for requesting a verification
 * code. Design-unit sizes from the attributes are scaled to the screen by ResolutionUtil. Pressing
 * the button calls the OnGetVerifyListener, and the caller then starts setVerifyCountDown. That
 * method disables the button while a background Counter thread posts the remaining seconds to the
 * handler. The handler updates the label on its own thread and re-enables the button once the
 * count passes zero.
 */
package com.yk.cqsjb_4g.activity.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class FormItemView extends LinearLayout {
    private EditText etInput;
    private AppCompatButton btnVerify;
    private OnGetVerifyListener onGetVerifyListener;
    /**
     * 开启线程刷新控件的handler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 >= 0)
                btnVerify.setText(String.format(getContext().getString(R.string.last_many_seconds), msg.arg1));
            else {
                btnVerify.setText(R.string.get_verify_code);
                btnVerify.setEnabled(true);
            }
            return false;
        }
    });

    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        constructView(context, attrs, defStyleAttr);
    }

    private void constructView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormItemView, defStyleAttr, 0);
        // Defaults are design units: 139 wide for the icon section and a 50 square for the icon.
        // The icon size attributes are read only when an icon source is set.
        int iconSecWidth = typedArray.getInt(R.styleable.FormItemView_iconSecWidth, 139);
        int iconSrcId = typedArray.getResourceId(R.styleable.FormItemView_iconSrc, -1);
        int iconWidth = 50;
        int iconHeight = 50;
        if (iconSrcId != -1) {
            iconWidth = typedArray.getInt(R.styleable.FormItemView_iconWidth, 50);
            iconHeight = typedArray.getInt(R.styleable.FormItemView_iconHeight, 50);
        }
        //文本框参数
        int inputTextSize = typedArray.getInt(R.styleable.FormItemView_inputTextSize, 50);
        int inputTextColor = typedArray.getColor(R.styleable.FormItemView_inputTextColor, Color.BLACK);
        String inputTextHint = typedArray.getString(R.styleable.FormItemView_inputTextHint);
        int inputTextHintColor = typedArray.getColor(R.styleable.FormItemView_inputTextHintColor, Color.LTGRAY);
        int inputTextType = typedArray.getColor(R.styleable.FormItemView_inputTextType, 0);
        //获取验证码控件参数
        boolean verifyCodeEnabled = typedArray.getBoolean(R.styleable.FormItemView_verifyCodeEnabled, false);
        typedArray.recycle();
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        iconSecWidth = resolutionUtil.horizontal(iconSecWidth);
        // Equal width and height are both scaled by the vertical factor so the icon stays square
        // on any screen; otherwise each side is scaled along its own axis.
        if (iconWidth == iconHeight) {
            iconHeight = resolutionUtil.vertical(iconHeight);
            iconWidth = iconHeight;
        } else {
            iconWidth = resolutionUtil.horizontal(iconWidth);
            iconHeight = resolutionUtil.vertical(iconHeight);
        }
        // Text size is scaled like a height and applied in raw pixels below, so the scaled value
        // is not converted again.
        inputTextSize = resolutionUtil.vertical(inputTextSize);
        //创建左侧图标布局
        if (iconSrcId != -1) {
            RelativeLayout iconSec = new RelativeLayout(context);
            ImageView ivIcon = new ImageView(context);
            ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            ivIcon.setImageResource(iconSrcId);
            RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            layoutParamsIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconSec.addView(ivIcon, layoutParamsIcon);
            addView(iconSec, new LinearLayout.LayoutParams(iconSecWidth, LayoutParams.MATCH_PARENT));
        }
        //文本输入框
        etInput = new EditText(context);
        etInput.setBackground(null);
        etInput.setHint(inputTextHint);
        etInput.setTextColor(inputTextColor);
        etInput.setHintTextColor(inputTextHintColor);
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        // A type value of 1 makes the field a password field; any other value gives plain text.
        switch (inputTextType) {
            case 1:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Zero width with weight 1 lets the field fill whatever space the icon section and the
        // button leave.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(etInput, layoutParams);
        //是否创建获取验证码按钮
        if (verifyCodeEnabled) {
            // The button is 262 by 91 design units, with a 42-unit right margin and 39-unit text.
            LayoutParams layoutParams1 = new LayoutParams(resolutionUtil.horizontal(262), resolutionUtil.vertical(91));
            layoutParams1.rightMargin = resolutionUtil.horizontal(42);
            btnVerify = new AppCompatButton(context);
            btnVerify.setPadding(0, 0, 0, 0);
            btnVerify.setText(R.string.get_verify_code);
            btnVerify.setGravity(Gravity.CENTER);
            btnVerify.setTextColor(getResources().getColorStateList(R.color.color_user_text_get_verify_code));
            btnVerify.setBackgroundResource(R.drawable.icon_bg_get_verify_code);
            btnVerify.setSupportBackgroundTintList(getResources().getColorStateList(R.color.color_user_button_get_verify_code));
            btnVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(39));
            btnVerify.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGetVerifyListener != null)
                        onGetVerifyListener.onGetVerify();
                }
            });
            addView(btnVerify, layoutParams1);
        }
    }

    /**
     * 启动一个计时器
     */
    public void setVerifyCountDown() {
        // btnVerify exists only when verifyCodeEnabled was set, so call this only on such views.
        // Disabling the button first prevents another request until the counter re-enables it.
        // Each call starts a new Counter thread.
        btnVerify.setEnabled(false);
        new Counter().start();
    }

    public EditText getEditText() {
        return etInput;
    }

    public void setOnGetVerifyListener(OnGetVerifyListener onGetVerifyListener) {
        this.onGetVerifyListener = onGetVerifyListener;
    }

    private class Counter extends Thread {
        /**
         * Starts at 60 and counts down by one after each one-second sleep.
         */
        private int time = 60;
        private boolean run = true;

        @Override
        public void run() {
            while (run) {
                try {
                    Message msg = Message.obtain();
                    msg.arg1 = time;
                    handler.sendMessage(msg);
                    // Sends every value from 60 down to -1, 62 messages in all. The -1 message is
                    // the one that tells the handler to reset the button, and only after it is
                    // sent does the loop stop, following one more sleep.
                    if (time < 0)
                        run = false;
                    Thread.sleep(1000);
                    time--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface OnGetVerifyListener {
        void onGetVerify();
    }
}
