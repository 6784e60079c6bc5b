/*
 * A bottom bar split into equal left and right halves on a light background. The constructors
 * build the empty halves. addLeftButton and addRightButton each add an icon to one half and turn
 * that whole half into the click target. The short overloads fill in default height and margins,
 * mirrored so the wider margin is on the outer edge.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.util.ResolutionUtil;

public class LuckActionBottom extends LinearLayout
{
    private LinearLayout left;
    private LinearLayout right;

    /**
     * All constructors end in the three-argument one, with defStyleAttr -1, so every path builds
     * the halves.
     */
    public LuckActionBottom(Context context)
    {
        this(context, null);
    }

    public LuckActionBottom(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LuckActionBottom(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static LuckActionBottom newLuckActionBottom(Context context)
    {
        return new LuckActionBottom(context);
    }

    private void init(Context context)
    {
        createView(context, 130, Color.parseColor("#fafafa"));
    }

    private void createView(Context context, int height, int colorBg)
    {
        LinearLayout parent = new LinearLayout(context);
        // The bar's height is 130 after vertical scaling, and its width fills the parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(height));
        parent.setBackgroundColor(colorBg);
        parent.setOrientation(HORIZONTAL);
        addView(parent, params);
        left = new LinearLayout(context);
        right = new LinearLayout(context);
        // Zero width with weight 1 in both children splits the row evenly; the same params object
        // is reused for both halves.
        LayoutParams childParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        parent.addView(left, childParams);
        parent.addView(right, childParams);
    }

    /**
     * The icon itself is not clickable, and the half is made clickable and blocks descendant
     * focus. A tap anywhere in that half therefore reaches the listener. A second call on the same
     * half adds another icon and replaces the listener.
     */
    private void addButton(Context context, ViewGroup parent, int height, int marginLeft, int marginRight, int marginTop, int marginBottom, int iconRes, OnClickListener listener)
    {
        int childHeight = ResolutionUtil.getInstance().vertical(height);
        int childMarginLeft = ResolutionUtil.getInstance().horizontal(marginLeft);
        int childMarginRight = ResolutionUtil.getInstance().horizontal(marginRight);
        int childMarginTop = ResolutionUtil.getInstance().vertical(marginTop);
        int childMarginBottom = ResolutionUtil.getInstance().horizontal(marginBottom);
        LayoutParams mItemParams = new LayoutParams(LayoutParams.MATCH_PARENT, childHeight);
        mItemParams.setMargins(childMarginLeft, childMarginTop, childMarginRight, childMarginBottom);
        AppCompatImageView icon = new AppCompatImageView(context);
        icon.setClickable(false);
        icon.setImageResource(iconRes);
        parent.addView(icon, mItemParams);
        parent.setClickable(true);
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.setOnClickListener(listener);
    }

    public void addLeftButton(Context context, int height, int marginLeft, int marginRight, int marginTop, int marginBottom, int iconRes, OnClickListener listener)
    {
        addButton(context, left, height, marginLeft, marginRight, marginTop, marginBottom, iconRes, listener);
    }

    /**
     * Defaults are height 96, left 40, right 20, top 18 and bottom 18, all before scaling.
     */
    public void addLeftButton(Context context, int iconRes, OnClickListener listener)
    {
        addLeftButton(context, 96, 40, 20, 18, 18, iconRes, listener);
    }

    public void addRightButton(Context context, int height, int marginLeft, int marginRight, int marginTop, int marginBottom, int iconRes, OnClickListener listener)
    {
        addButton(context, right, height, marginLeft, marginRight, marginTop, marginBottom, iconRes, listener);
    }

    /**
     * Mirrors the left defaults: right margin 40 and left 20, so the larger gap sits at the bar's
     * outer edge.
     */
    public void addRightButton(Context context, int iconRes, OnClickListener listener)
    {
        addRightButton(context, 96, 20, 40, 18, 18, iconRes, listener);
    }
}
