/*
 * Fills a row of title, coloured mark, three images, push time and read count, inflated from
 * item_multi_list_new. The constructors all funnel into init, which inflates the layout into this
 * LinearLayout and looks up each child once. After that the public methods only push data into
 * those cached views. Images are loaded through Glide, either from a URL or from a drawable
 * resource, and text goes straight to the text views.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.StringUtil;

/**
 * des: 3张图片布局
 */
public class MultiImageList extends LinearLayout {

    private TextView mTvTitle;
    private AppCompatTextView mTvMark;

    private ImageView mIvIconLeft;
    private ImageView mIvIconMiddle;
    private ImageView mIvIconRight;

    private TextView mTvPushTime;
    private AppCompatTextView mTvReadNum;

    public MultiImageList(Context context) {
        super(context);
        init(context);
    }

    public MultiImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the inflated children reachable through this view's
        // findViewById.
        inflate(context, R.layout.item_multi_list_new, this);

        mTvTitle = (TextView) findViewById(R.id.multi_image_title);
        mTvMark = (AppCompatTextView) findViewById(R.id.multi_image_mark);

        mIvIconLeft = (ImageView) findViewById(R.id.multi_image_left);
        mIvIconMiddle = (ImageView) findViewById(R.id.multi_image_middle);
        mIvIconRight = (ImageView) findViewById(R.id.multi_image_right);

        mTvPushTime = (TextView) findViewById(R.id.multi_image_push_time);
        mTvReadNum = (AppCompatTextView) findViewById(R.id.multi_image_read);
    }

    /**
     * Each URL loader shows default_news_small_list until Glide delivers the image, and Glide
     * binds the request to the given context's lifecycle.
     */
    public void displayIconLeft(Context context, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvIconLeft);
    }

    public void displayIconMiddle(Context context, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvIconMiddle);
    }

    public void displayIconRight(Context context, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvIconRight);
    }

    /**
     * Of the resource loaders, only this left one sets the placeholder; middle and right load the
     * drawable with none.
     */
    public void displayIconLeft(Context context, @DrawableRes int res) {
        Glide.with(context)
                .load(res)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvIconLeft);
    }

    public void displayIconMiddle(Context context, @DrawableRes int res) {
        Glide.with(context)
                .load(res)
                .into(mIvIconMiddle);
    }

    public void displayIconRight(Context context, @DrawableRes int res) {
        Glide.with(context)
                .load(res)
                .into(mIvIconRight);
    }

    /**
     * Push time and read count are shown exactly as passed, so any formatting must be done by the
     * caller.
     */
    public void displayPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }

    public void displayReadNum(String readNum) {
        mTvReadNum.setText(readNum);
    }


    public void setItemTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * A non-empty mark makes the badge visible, sets its text and colours both its background tint
     * and its text with tintColor. An empty one leaves the badge INVISIBLE, so it still holds its
     * place in the layout.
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
