/*
 * Builds a comment icon with a count badge. An inner RelativeLayout holds an icon pinned to its
 * bottom-right and a hidden text badge pinned to its top-left, so the badge overlaps the icon's
 * upper-left corner. All sizes are scaled through ResolutionUtil's horizontal and vertical
 * methods. The badge stays invisible until setCommentNumber gives it text.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class CommentButton extends RelativeLayout {

    /**
     * The count badge, kept as a field so that setCommentNumber can update it after init has built
     * it.
     */
    private TextView    mTvText;

    public CommentButton(Context context) {
        this(context, null);
    }

    public CommentButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor chains to this one, so init always runs exactly once per instance.
     */
    public CommentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout mRelative = new RelativeLayout(context);
        ImageView mIvIcon = new ImageView(context);
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mIvIcon.setImageResource(R.drawable.comment_icon_button);
        LayoutParams mIvIconParams = new LayoutParams(ResolutionUtil.getInstance().horizontal(77)
                , ResolutionUtil.getInstance().vertical(66));
        mIvIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIvIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelative.addView(mIvIcon, mIvIconParams);

        mTvText = new TextView(context);
        mTvText.setVisibility(INVISIBLE);
        mTvText.setTextColor(Color.parseColor("#FFFFFF"));
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(20));
        mTvText.setBackgroundResource(R.drawable.comment_number_button_bg);
        mTvText.setGravity(Gravity.CENTER);
        int padding = ResolutionUtil.getInstance().horizontal(10);
        // Horizontal padding is twice the vertical padding, 20 against 10 scaled units, which
        // widens the badge into a pill around short numbers.
        mTvText.setPadding(padding * 2, padding, padding * 2, padding);
        // The minimum width matches the icon width of 77 units, so a one-digit count still gives a
        // badge at least as wide as the icon.
        mTvText.setMinWidth(ResolutionUtil.getInstance().horizontal(77));
        LayoutParams mTvTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTvTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelative.addView(mTvText, mTvTextParams);

        LayoutParams mRelativeParams = new LayoutParams(ResolutionUtil.getInstance().horizontal(122)
                , ResolutionUtil.getInstance().vertical(96));
        addView(mRelative, mRelativeParams);
    }

    /**
     * Any string, even an empty one, makes the badge visible. Empty text shows only the background
     * drawable.
     */
    public void setCommentNumber(String number) {
        if (mTvText != null) {
            mTvText.setText(number);
            mTvText.setVisibility(VISIBLE);
        }
    }
}
