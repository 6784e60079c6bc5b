/*
 * Item view for a list entry with a large image, a title, a colored mark label, a push time and a
 * read count, inflated from item_single_big_list_new. Every constructor runs init, which looks up
 * the child views once. The display and set methods then only write into those cached views, so
 * they work only after construction and need every looked-up id in the layout.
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

public class SingleBigImageList extends LinearLayout {

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private AppCompatTextView mTvMark;
    private TextView mTvPushTime;
    private TextView mTvReadNum;

    public SingleBigImageList(Context context) {
        super(context);
        init(context);
    }

    public SingleBigImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleBigImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children here, so the
        // findViewById calls below search them.
        inflate(context, R.layout.item_single_big_list_new, this);
        mIvIcon = findViewById(R.id.single_image_icon);
        mTvTitle = findViewById(R.id.single_image_title);
        mTvMark = findViewById(R.id.single_image_mark);
        mTvPushTime = findViewById(R.id.single_image_push_time);
        mTvReadNum = findViewById(R.id.single_image_read);
    }

    public void displayIcon(Context context, String url) {
        // Glide shows default_lucky_list while the URL loads, and Glide.with ties the request to
        // the given context.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_lucky_list)
                .into(mIvIcon);
    }

    public void displayPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }

    public void displayReadNum(String readNum) {
        mTvReadNum.setText(readNum);
    }

    public void setItemTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setItemMark(String mark, int tintColor) {
        // A non-empty mark gets its text and background tinted with tintColor. An empty one is
        // made INVISIBLE, which keeps its space so the row does not shift.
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
