/*
 * Shows one tab image at a fixed screen-scaled size and position inside a RelativeLayout, with the
 * image set later through setTabIcon.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.util.ResolutionUtil;

public class CommentListTab extends RelativeLayout{
    private ImageView mIvIcon;
    public CommentListTab(Context context) {
        this(context,null);
    }

    public CommentListTab(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CommentListTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The image is 195 by 76 horizontal units with scaled left, top and bottom margins, and it is
     * the only child this view adds.
     */
    private void init(Context context) {
        mIvIcon = new ImageView(context);
        int iconWidth = ResolutionUtil.getInstance().horizontal(195);
        int iconHeight = ResolutionUtil.getInstance().horizontal(76);
        int iconMarginLeft = ResolutionUtil.getInstance().horizontal(31);
        int iconMarginTop = ResolutionUtil.getInstance().vertical(38);
        int iconMarginBottom = ResolutionUtil.getInstance().vertical(22);
        RelativeLayout.LayoutParams mRlIvIcon = new RelativeLayout.LayoutParams(iconWidth,iconHeight);
        mRlIvIcon.setMargins(iconMarginLeft,iconMarginTop,0,iconMarginBottom);
        addView(mIvIcon,mRlIvIcon);
    }


    /**
     * Sets a drawable resource id on the single image; the constructor has already created the
     * image.
     */
    public void setTabIcon(int res) {
        if (mIvIcon!=null){
            mIvIcon.setImageResource(res);
        }
    }
}
