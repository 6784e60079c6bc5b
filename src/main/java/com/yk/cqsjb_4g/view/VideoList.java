/*
 * Item view for a video entry: a background image with a play icon, a title, a colored mark label,
 * a push time and a read count, inflated from item_video_list_new. init caches the child views
 * once. Each later method writes only into its own view, so callers can update any part
 * independently after construction.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.StringUtil;

public class VideoList extends LinearLayout {

    private ImageView mIvBg;
    private ImageView mIvPlay;
    private TextView mTvTitle;
    private AppCompatTextView mTvMark;
    private TextView mTvPushTime;
    private TextView mTvReadNum;

    public VideoList(Context context) {
        super(context);
        init(context);
    }

    public VideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's views to this LinearLayout, so the lookups below find them.
        inflate(context, R.layout.item_video_list_new, this);
        mTvTitle = findViewById(R.id.video_list_title);
        mTvMark = findViewById(R.id.video_list_mark);
        mIvBg = findViewById(R.id.video_list_icon);
        mIvPlay = findViewById(R.id.video_list_play);
        mTvPushTime = findViewById(R.id.video_image_push_time);
        mTvReadNum = findViewById(R.id.video_image_read);
    }

    /**
     * Images loaded from a URL get the default_lucky_list placeholder while loading.
     */
    public void displayImage(Context context, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_lucky_list)
                .into(mIvBg);
    }

    /**
     * Images loaded from a resource get no placeholder.
     */
    public void displayImage(Context context, int resId) {
        Glide.with(context)
                .load(resId)
                .into(mIvBg);
    }

    public void displayPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }

    public void displayReadNum(String readNum) {
        mTvReadNum.setText(readNum);
    }

    /**
     * The play icon also goes through Glide, from a resource chosen by the caller.
     */
    public void loadPlay(Context context, int resId) {
        Glide.with(context)
                .load(resId)
                .into(mIvPlay);
    }

    public void setItemTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setItemMark(String mark, int tintColor) {
        // For a non-empty mark, the text color and the background tint both take tintColor,
        // through one ColorStateList that applies to every state. An empty mark is made INVISIBLE,
        // so the row keeps its layout.
        if (!StringUtil.isEmpty(mark)) {
            mTvMark.setVisibility(VISIBLE);
            mTvMark.setText(mark);
            ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
            mTvMark.setSupportBackgroundTintList(colorStateList);
            mTvMark.setTextColor(tintColor);
        } else {
            mTvMark.setVisibility(INVISIBLE);
        }
    }
}
