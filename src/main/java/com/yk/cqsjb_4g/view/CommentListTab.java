package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * Tab header that holds a single icon, sized and placed with screen-scaled values.
 */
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

    private void init(Context context) {
        mIvIcon = new ImageView(context);
        // The variable names do not match their arguments; the numbers passed to ResolutionUtil
        // are what set the sizes.
        int left_98px = ResolutionUtil.getInstance().horizontal(195);
        int left_86px = ResolutionUtil.getInstance().horizontal(76);
        int top_24px = ResolutionUtil.getInstance().horizontal(31);
        int top_48px = ResolutionUtil.getInstance().vertical(38);
        int top_38px = ResolutionUtil.getInstance().vertical(22);
        RelativeLayout.LayoutParams mRlIvIcon = new RelativeLayout.LayoutParams(left_98px,left_86px);
        mRlIvIcon.setMargins(top_24px,top_48px,0,top_38px);
        addView(mIvIcon,mRlIvIcon);
    }


    public void setTabIcon(int res) {
        // mIvIcon is always set in init, so this check only matters if init is changed.
        if (mIvIcon!=null){
            mIvIcon.setImageResource(res);
        }
    }
}
