/*
 * Shows a single-image news row: one icon, a title, a coloured mark, a push time and a read count.
 * Construction inflates item_normal_list_new into this RelativeLayout through LayoutInflater and
 * caches each child. After that the setters only write into those cached views, with Glide loading
 * the icon.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.StringUtil;

/**
 * des：单图布局
 */
public class NormalList extends RelativeLayout {

    private TextView mTvTitle;
    private AppCompatTextView mTvMark;
    private ImageView mIvIcon;

    private TextView mTvPushTime;
    private TextView mTvReadNum;

    public NormalList(Context context) {
        super(context);
        init(context);
    }

    public NormalList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.item_normal_list_new, this);
        mIvIcon = (ImageView) findViewById(R.id.normal_list_icon);
        mTvTitle = (TextView) findViewById(R.id.normal_list_title);
        mTvPushTime = (TextView) findViewById(R.id.item_normal_list_time);
        mTvReadNum = (AppCompatTextView) findViewById(R.id.normal_list_read);
        mTvMark = (AppCompatTextView) findViewById(R.id.normal_list_mark);
    }

    /**
     * Shows default_news_small_list while the URL loads, and Glide ties the request to the given
     * context's lifecycle.
     */
    public void displayIcon(Context context, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvIcon);
    }

    /**
     * Time and read count are shown as passed, with no formatting.
     */
    public void displayPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }

    public void displayReadNum(String readNum) {
        mTvReadNum.setText(readNum);
    }

    /**
     * Loads a local drawable without a placeholder.
     */
    public void displayIcon(Context context, @DrawableRes int res) {
        Glide.with(context)
                .load(res)
                .into(mIvIcon);
    }

    public void setItemTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * A non-empty mark shows the badge and tints its background and text with tintColor for every
     * state. An empty mark hides it with INVISIBLE, which keeps its space in the row.
     */
    public void setItemMark(String mark, @ColorInt int tintColor) {
        if (!StringUtil.isEmpty(mark)) {
            mTvMark.setVisibility(View.VISIBLE);
            mTvMark.setText(mark);

            ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
            mTvMark.setSupportBackgroundTintList(colorStateList);
            mTvMark.setTextColor(tintColor);
        } else {
            mTvMark.setVisibility(View.INVISIBLE);
        }
    }

}
