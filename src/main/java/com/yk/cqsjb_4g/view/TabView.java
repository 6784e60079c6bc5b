/*
 * Tab icon made of two stacked full-size images, a tinted selected version and a plain unselected
 * one; select and unSelect swap which of the two is visible. display loads both from the same
 * drawable resource and starts in the unselected state, so it comes before either toggle.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.util.TintUtil;

public class TabView extends FrameLayout {

    private ImageView mIvUnSelect;
    private ImageView mIvSelect;
    private LayoutParams mIvIconParams;

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mIvSelect = new ImageView(context);
        mIvUnSelect = new ImageView(context);

        mIvIconParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIvSelect.setLayoutParams(mIvIconParams);
        mIvUnSelect.setLayoutParams(mIvIconParams);

        // mIvUnSelect is added last, so it lies on top of the selected image if both are visible.
        addView(mIvSelect);
        addView(mIvUnSelect);
    }

    public void display(Context mContext, int unSelectRes) {
        // Fixed theme color for the selected image; Color.parseColor reads it as #AARRGGBB.
        String themeColor = "#FF1B89CD";
        int color = Color.parseColor(themeColor);
        mIvSelect.setVisibility(INVISIBLE);
        // TintUtil builds the selected image from the same resource and this color, and it stays
        // hidden until select.
        TintUtil.tintImageColor(mContext, color, unSelectRes, mIvSelect);
        Glide.with(mContext)
                .load(unSelectRes)
                .into(mIvUnSelect);
    }

    public void select() {
        mIvSelect.setVisibility(VISIBLE);
        mIvUnSelect.setVisibility(INVISIBLE);
    }

    public void unSelect() {
        mIvSelect.setVisibility(INVISIBLE);
        mIvUnSelect.setVisibility(VISIBLE);
    }
}
