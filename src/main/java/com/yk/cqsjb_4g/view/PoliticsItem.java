/*
 * Builds a politics list row from politics_normal_item: a title above an info line holding a mark,
 * time, comment and view-check text. After inflating, init overrides the layout's sizes and
 * margins with values from ResolutionUtil and applies the text sizes as raw pixels. This replaces
 * the inflated layout params of the title, info row, comment, view-check and mark views. The
 * setters only write text into the cached views and can be called at any time after construction.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class PoliticsItem extends LinearLayout {

    private TextView mTvTitle;
    private LinearLayout mLlInfo;
    private TextView mTvMark;
    private TextView mTvTime;
    private TextView mTvComment;
    private TextView mTvViewCheck;


    public PoliticsItem(Context context) {
        super(context);
        init(context);
    }

    public PoliticsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoliticsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.politics_normal_item, this);

        mTvTitle = (TextView) findViewById(R.id.politics_normal_title);
        mLlInfo = (LinearLayout) findViewById(R.id.politics_normal_info);

        mTvMark = (TextView) findViewById(R.id.politics_normal_mark);
        mTvTime = (TextView) findViewById(R.id.politics_normal_time);
        mTvComment = (TextView) findViewById(R.id.politics_normal_comment);
        mTvViewCheck = (TextView) findViewById(R.id.politics_normal_view_check);

        // Every size below comes from ResolutionUtil and is used as pixels, with no further
        // density scaling by Android.
        ResolutionUtil util = ResolutionUtil.getInstance();

        int textSize = util.horizontal(45);
        int infoTextSize = util.horizontal(35);
        int markTextSize = util.horizontal(25);

        int infoMargin_Top = util.vertical(40);
        int infoMargin_Bottom = util.vertical(50);

        // The title gets a fresh full-width params object with only a top margin, and that margin
        // is taken from infoMargin_Bottom.
        LinearLayout.LayoutParams mTvTitleParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitleParams.setMargins(0, infoMargin_Bottom, 0, 0);
        mTvTitle.setLayoutParams(mTvTitleParams);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The info row sits infoMargin_Top below the title and keeps infoMargin_Bottom of space
        // under itself.
        LinearLayout.LayoutParams mLlInfoParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlInfoParams.setMargins(0, infoMargin_Top, 0, infoMargin_Bottom);
        mLlInfo.setLayoutParams(mLlInfoParams);


        // One params object is shared by the comment, view-check and mark views, so each gets the
        // same horizontal(33) right margin. Changing the object later would change all three
        // views.
        LinearLayout.LayoutParams mTvTextParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTextParam.setMargins(0, 0, util.horizontal(33), 0);

        // Time only gets its text size; its layout params stay as inflated.
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);

        mTvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        mTvComment.setLayoutParams(mTvTextParam);

        mTvViewCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
        mTvViewCheck.setLayoutParams(mTvTextParam);

        mTvMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, markTextSize);
        mTvMark.setLayoutParams(mTvTextParam);

    }

    /**
     * Each setter replaces the text of one cached view, and no setter changes layout after init.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMarkText(String title) {
        mTvMark.setText(title);
    }

    public void setTimeText(String title) {
        mTvTime.setText(title);
    }

    public void setCommentText(String title) {
        mTvComment.setText(title);
    }

    public void setViewCheckText(String title) {
        mTvViewCheck.setText(title);
    }


}
