/*
 * Stacks a header reading 相关文章 above a PoliticsItem and forwards every text setter to that inner
 * item. init builds the header in code: a black title text, then a 2-pixel FrameLayout strip. The
 * strip holds a full-width hex_c6c6c6 bar with a shorter hex_1b89cd bar drawn over its left end.
 * setTitleTab shows or hides this whole header, so the same row can appear with or without it.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class PoliticsTitleItem extends LinearLayout {

    private PoliticsItem item;

    private LinearLayout mLlTitle;

    public PoliticsTitleItem(Context context) {
        super(context);
        init(context);
    }

    public PoliticsTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoliticsTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // The header block is added first and the inner item last, so in this vertical layout the
        // header sits above the row.
        setOrientation(VERTICAL);

        ResolutionUtil util = ResolutionUtil.getInstance();

        item = new PoliticsItem(context);

        mLlTitle = new LinearLayout(context);
        mLlTitle.setOrientation(VERTICAL);
        LinearLayout.LayoutParams mLlTitleParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlTitle.setLayoutParams(mLlTitleParams);

        TextView mTvTitle = new TextView(context);
        LinearLayout.LayoutParams mTvTitleParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and text size come from ResolutionUtil, and the size is applied in pixels.
        mTvTitleParams.setMargins(0, util.vertical(54), 0, util.vertical(16));
        mTvTitle.setLayoutParams(mTvTitleParams);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, util.horizontal(50));
        mTvTitle.setTextColor(Color.parseColor("#000000"));
        mTvTitle.setText("相关文章");
        mLlTitle.addView(mTvTitle);

        FrameLayout mFlLine = new FrameLayout(context);
        LinearLayout.LayoutParams mFlLineParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mFlLine.setLayoutParams(mFlLineParams);

        RelativeLayout line = new RelativeLayout(context);
        line.setBackgroundColor(getResources().getColor(R.color.hex_c6c6c6));
        FrameLayout.LayoutParams mLineParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFlLine.addView(line, mLineParams);

        // This bar is added after the full-width bar, so the FrameLayout draws it on top,
        // horizontal(225) wide and starting at the left.
        RelativeLayout selectLine = new RelativeLayout(context);
        selectLine.setBackgroundColor(getResources().getColor(R.color.hex_1b89cd));
        FrameLayout.LayoutParams selectLineParams =
                new FrameLayout.LayoutParams(util.horizontal(225), ViewGroup.LayoutParams.MATCH_PARENT);
        mFlLine.addView(selectLine, selectLineParams);

        mLlTitle.addView(mFlLine);
        addView(mLlTitle);

        addView(item);

    }

    /**
     * Takes a View visibility constant. GONE removes the header's space entirely, while INVISIBLE
     * leaves a blank gap above the row.
     */
    public void setTitleTab(int visibility) {
        mLlTitle.setVisibility(visibility);
    }

    /**
     * These setters only forward to the inner PoliticsItem, whose views were created in its own
     * constructor.
     */
    public void setTitle(String title) {
        item.setTitle(title);
    }

    public void setMarkText(String title) {
        item.setMarkText(title);
    }

    public void setTimeText(String title) {
        item.setTimeText(title);
    }

    public void setCommentText(String title) {
        item.setCommentText(title);
    }

    public void setViewCheckText(String title) {
        item.setViewCheckText(title);
    }

}
