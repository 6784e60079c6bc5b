/*
 * Skip button that counts down from three seconds and reports through OnIntentListener, either
 * when tapped or when the count reaches zero. initView builds an image background with a centered
 * column of two texts and posts the first tick. On each tick the handler decrements the shared
 * time field, updates the text and reposts itself until zero. Both the click path and the timer
 * read the listener field only when they fire, so the listener can be set at any point before
 * then.
 */
package com.yk.cqsjb_4g.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

// 跳过按钮
public class SkipButton extends FrameLayout {
    /**
     * Seconds left. The text shows "3S", then "2S", "1S" and "0S" one second apart, and onIntent
     * fires on reaching 0.
     */
    private int time = 3;

    private TextView mTvSkipTime;
    private OnIntentListener onIntentListener;

    public SkipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SkipButton(Context context) {
        this(context, null);
    }

    public SkipButton(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so initView runs once per instance.
        this(context, attrs, -1);
    }

    @SuppressLint("SetTextI18n")
    private void initView(Context context) {
        // The image is added first, so it is drawn beneath the text column that this FrameLayout
        // adds after it.
        ImageView imageView = new ImageView(context);
        addView(imageView);
        imageView.setImageResource(R.drawable.skip_bg);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        TextView mTvSkip = new TextView(context);
        int color = context.getResources().getColor(R.color.skip_color);
        mTvSkip.setTextColor(color);
        // Sizes are in raw pixels (COMPLEX_UNIT_PX), so the system font scale does not change
        // them; the pixel values come from ResolutionUtil.horizontal.
        mTvSkip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(34));
        mTvSkip.setText(R.string.skip);
        linearLayout.addView(mTvSkip, params);

        mTvSkipTime = new TextView(context);
        mTvSkipTime.setTextColor(color);
        mTvSkipTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(24));
        mTvSkipTime.setText(String.valueOf(time) + "S");
        linearLayout.addView(mTvSkipTime, params);

        LayoutParams linearParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        addView(linearLayout, linearParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIntentListener != null) {
                    onIntentListener.onIntent();
                }
            }
        });

        // The first tick can be posted here because field initializers, handler among them, run
        // right after super() and before initView.
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    /**
     * Built with a Callback, the handler runs on the Looper of the thread that constructs the
     * view, and it acts only on message 100.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                time--;
                mTvSkipTime.setText(String.valueOf(time) + "S");
                // At zero the listener is called once and no further tick is posted, so the
                // countdown stops. With no listener set, the countdown simply ends.
                if (time <= 0) {
                    if (onIntentListener != null) {
                        onIntentListener.onIntent();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
            }
            return false;
        }
    });

    /**
     * Removes the pending tick, so the countdown and its onIntent call stop; tapping still reaches
     * the listener afterwards.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(100);
        }
    }

    public void setOnIntentListener(OnIntentListener onIntentListener) {
        this.onIntentListener = onIntentListener;
    }

    public interface OnIntentListener {
        void onIntent();
    }
}
