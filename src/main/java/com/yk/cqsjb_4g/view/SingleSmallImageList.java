/*
 * Item view for a list entry with a mid-sized image, a title, a colored mark label, a push time
 * and a read count, inflated from item_single_middle_list_new. init runs once from every
 * constructor and caches the child views, including the text info container. The public methods
 * afterwards only write into those cached views, so each part can be updated on its own after
 * construction.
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

public class SingleSmallImageList extends LinearLayout {

    private TextView mTvTitle;
    private AppCompatTextView mTvMark;
    private ImageView mIvIcon;
    private LinearLayout mLlInfo;
    private TextView mTvPushTime;
    private TextView mTvReadNum;

    public SingleSmallImageList(Context context) {
        super(context);
        init(context);
    }

    public SingleSmallImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleSmallImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // which is what lets the lookups below find them.
        inflate(context, R.layout.item_single_middle_list_new, this);
        mIvIcon = findViewById(R.id.single_image_icon);
        mLlInfo = findViewById(R.id.single_image_text_info);
        mTvTitle = findViewById(R.id.single_image_title);
        mTvMark = findViewById(R.id.single_image_mark);
        mTvPushTime = findViewById(R.id.single_image_push_time);
        mTvReadNum = findViewById(R.id.single_image_read);
    }

    public void displayIcon(Context context, String url) {
        // While the URL loads, the default_lucky_list placeholder fills the icon.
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
        // For a non-empty mark, the text color and the background tint both take tintColor.
        // Otherwise the label turns INVISIBLE and still holds its space in the layout.
        if (!StringUtil.isEmpty(mark)) {
            mTvMark.setVisibility(VISIBLE);
            mTvMark.setText(mark);
            // ColorStateList.valueOf gives one color for every state, so the tint does not change
            // when the label is pressed or selected.
            ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
            mTvMark.setSupportBackgroundTintList(colorStateList);
            mTvMark.setTextColor(tintColor);
        } else {
            mTvMark.setVisibility(INVISIBLE);
        }
    }
}
