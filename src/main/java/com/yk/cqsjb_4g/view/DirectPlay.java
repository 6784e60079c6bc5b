/*
 * Binds one list item. The constructors inflate item_direct_play_new into this view and look up
 * its image, title, time and two mark views, and the setters then push values into them. Every
 * constructor chains into init(), so the setters can be used as soon as an instance exists.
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
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class DirectPlay extends LinearLayout {
    private ImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvPushTime;
    private AppCompatTextView mTvStatue;
    private AppCompatTextView mTvStatueIcon;
    private ResolutionUtil resolute;


    public DirectPlay(Context context) {
        this(context, null);
    }

    public DirectPlay(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two shorter constructors chain here, so init() runs once for each instance.
     */
    public DirectPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this view as the parent attaches the inflated content to it, so the findViewById
        // calls below search that content.
        inflate(getContext(), R.layout.item_direct_play_new, this);
        mIvImage = (ImageView) findViewById(R.id.direct_play_icon);
        mTvTitle = (TextView) findViewById(R.id.direct_play_title);
        mTvPushTime = (TextView) findViewById(R.id.direct_play_time);
        mTvStatue = (AppCompatTextView) findViewById(R.id.direct_play_mark);
        mTvStatueIcon = (AppCompatTextView) findViewById(R.id.direct_play_statue_icon);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setImage(String uri) {
        // Glide loads the image asynchronously, and the placeholder drawable is shown until the
        // image arrives.
        Glide.with(getContext())
                .load(uri)
                .placeholder(R.drawable.default_news_small_list)
                .into(mIvImage);
    }

    public void setItemMarkIcon(String icon, int tintColor) {
        mTvStatueIcon.setText(icon);
        mTvStatueIcon.setTextColor(tintColor);
        // valueOf builds a single-state list, so the background tint is the same in every view
        // state, and the same colour is also used for the text.
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        mTvStatueIcon.setSupportBackgroundTintList(colorStateList);
    }

    public void setItemMark(String mark, int tintColor) {
        mTvStatue.setText(mark);
        // Works the same way as setItemMarkIcon but on the mark view. The text colour and the
        // background tint are independent properties, so their order does not matter.
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        mTvStatue.setSupportBackgroundTintList(colorStateList);
        mTvStatue.setTextColor(tintColor);
    }

    public void setPushTime(String timeStr) {
        mTvPushTime.setText(timeStr);
    }
}
