/*
 * Displays one news row with a title, a coloured mark, three images, a push time and a read count,
 * all taken from the inflated item_mosaic_list_new layout. Each constructor runs init, which
 * inflates the layout into this view and caches the child views in fields. The display and set
 * methods then only write to those cached views, so none of them can be used before construction
 * finishes. Image setters go through Glide, and text setters write straight to the views.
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
 * des: 马赛克布局
 */
public class MosaicList extends LinearLayout {

    private TextView mTvTitle;
    private AppCompatTextView mTvMark;

    private ImageView mIvIconLeft;
    private ImageView mIvIconMiddle;
    private ImageView mIvIconRight;

    private TextView mTvPushTime;
    private TextView mTvReadNum;

    public MosaicList(Context context) {
        super(context);
        init(context);
    }

    public MosaicList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MosaicList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's views as children here, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.item_mosaic_list_new, this);

        mTvTitle = (TextView) findViewById(R.id.mosaic_image_title);
        mTvMark = (AppCompatTextView) findViewById(R.id.mosaic_image_mark);

        mIvIconLeft = (ImageView) findViewById(R.id.mosaic_image_left);
        mIvIconMiddle = (ImageView) findViewById(R.id.mosaic_image_top);
        mIvIconRight = (ImageView) findViewById(R.id.mosaic_image_bottom);

        mTvPushTime = (TextView) findViewById(R.id.mosaic_image_push_time);
        mTvReadNum = (TextView) findViewById(R.id.mosaic_image_read);

    }

    /**
     * Glide ties the request to the given context's lifecycle and shows default_news_small_list
     * while the URL loads. A later call on the same view replaces the earlier request.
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

    public void displayPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }

    public void displayReadNum(String readNum) {
        mTvReadNum.setText(readNum);
    }

    /**
     * The resource overloads load a local drawable through Glide without a placeholder, unlike the
     * URL overloads above.
     */
    public void displayIconLeft(Context context, @DrawableRes int res) {
        Glide.with(context)
                .load(res)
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

    public void setItemTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * With a non-empty mark the badge is shown, and both its background tint and its text take
     * tintColor, through a single-colour ColorStateList that serves every state. Otherwise the
     * badge turns INVISIBLE, which keeps its space, so the row's layout does not shift between
     * rows with and without a mark.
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
