/*
 * A placeholder for a failed load. It inflates a fixed layout, gives the icon a square size with a
 * gap below it, loads the icon through Glide, and sets a gray prompt text with a width-scaled
 * pixel size. The one- and two-argument constructors chain to the three-argument one with
 * defStyleAttr -1, so every path runs init.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class LoadFailedStatue extends RelativeLayout
{
    public LoadFailedStatue(Context context)
    {
        this(context, null);
    }

    public LoadFailedStatue(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LoadFailedStatue(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_load_failed, this);
        ImageView mIvIcon = (ImageView) findViewById(R.id.load_failed_icon);
        // The cast holds only while the icon's parent in the inflated layout is a LinearLayout.
        LinearLayout.LayoutParams mIvIconParams = (LinearLayout.LayoutParams) mIvIcon.getLayoutParams();
        mIvIconParams.width = ResolutionUtil.getInstance().horizontal(180);
        // Width and height both use the horizontal scale, so the icon stays square on any screen
        // shape.
        mIvIconParams.height = ResolutionUtil.getInstance().horizontal(180);
        mIvIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        mIvIconParams.setMargins(0, 0, 0, ResolutionUtil.getInstance().vertical(87));
        Glide.with(context).load(R.drawable.load_failed_icon).into(mIvIcon);

        TextView mTvText = (TextView) findViewById(R.id.load_failed_text);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(46));
        mTvText.setTextColor(Color.parseColor("#9C9C9C"));
        mTvText.setText("点击重新加载!");
    }
}
