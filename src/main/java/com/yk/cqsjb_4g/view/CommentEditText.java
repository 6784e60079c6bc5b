/*
 * Lays out a horizontal bar that looks like a comment input: a clickable placeholder text that
 * stretches across the row and an optional CommentButton on the right. The constructor only sets
 * orientation and background. The children are added later by addLeftInput and addRightButton, in
 * whatever order the caller uses, so calling addLeftInput first puts the input on the left.
 * setInputColor and setNumber act on those children afterwards.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class CommentEditText extends LinearLayout {

    private TextView        mTvInput;
    private CommentButton   mButton;

    public CommentEditText(Context context) {
        this(context, null);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#FAFAFA"));
    }

    public void addLeftInput(Context context, OnClickListener listener) {
        mTvInput = new TextView(context);

        int textFontSize = ResolutionUtil.getInstance().horizontal(42);
        int textMarginTop = ResolutionUtil.getInstance().vertical(18);
        int textHeight = ResolutionUtil.getInstance().vertical(96);
        int textMarginLeft = ResolutionUtil.getInstance().horizontal(40);


        // A width of 0 with weight 1 makes the text take all the width left over after the
        // button's wrap_content width.
        LayoutParams mTvInputParams = new LayoutParams(0, textHeight);
        mTvInputParams.weight = 1;
        mTvInputParams.setMargins(textMarginLeft, textMarginTop, textMarginLeft, textMarginTop);
        mTvInputParams.gravity = Gravity.CENTER_VERTICAL;
        mTvInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize);
        mTvInput.setGravity(Gravity.CENTER_VERTICAL);
        mTvInput.setText("  我来说两句...");
        // This works here only because mTvInput was just assigned above. It sets the default grey
        // text and rounded input background.
        setInputColor(R.drawable.comment_input_shape, context.getResources().getColor(R.color.hex_8d8d8d));
        // The input is a plain TextView, so tapping it goes to the caller's listener instead of
        // opening a keyboard in this view.
        mTvInput.setOnClickListener(listener);
        addView(mTvInput, mTvInputParams);
    }

    public void addRightButton(Context context, OnClickListener listener) {
        LayoutParams mIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int marginTop = ResolutionUtil.getInstance().vertical(20);
        // No left margin, because the text already has a 40-unit right margin. The button gets 38
        // units of right margin and 20 units above and below.
        mIconParams.setMargins(0, marginTop, ResolutionUtil.getInstance().horizontal(38),  marginTop);
        mButton = new CommentButton(context);
        // The listener is attached to the whole CommentButton, so taps on the icon or the badge
        // both reach it.
        mButton.setOnClickListener(listener);
        addView(mButton, mIconParams);
    }

    /**
     * mTvInput must already exist, so this may only be called after addLeftInput. Before that it
     * throws a NullPointerException.
     */
    public void setInputColor(int backgroundResource, int textColor) {
        mTvInput.setTextColor(textColor);
        mTvInput.setBackgroundResource(backgroundResource);
    }

    /**
     * Before addRightButton has run, the count is silently ignored rather than stored for later.
     */
    public void setNumber(String number) {
        if (mButton != null) {
            mButton.setCommentNumber(number);
        }
    }
}
