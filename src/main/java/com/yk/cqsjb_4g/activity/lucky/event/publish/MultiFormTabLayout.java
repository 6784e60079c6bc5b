/*
 * Builds a white, vertically stacked form row in code, with no XML layout. The top strip has a
 * fixed height and holds a label on the left and a divider layout on the right. That divider
 * layout wraps a vertical container that callers fill with text or image views. The constructors
 * all run createView first, so every field is set before any setter or add method is called. The
 * addRight methods stack views in the right container in call order. addBottomLine appends
 * separators below the strip. Sizes are converted from design units through ResolutionUtil's
 * horizontal and vertical methods.
 */
package com.yk.cqsjb_4g.activity.lucky.event.publish;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.DividerLayout;

/**
 * 多表单布局
 */

public class MultiFormTabLayout extends LinearLayout {

    /**
     * Label on the left of the strip; its text and color are set only through setLeftText.
     */
    private TextView mTvLeftText;
    /**
     * Vertical container inside the divider layout; every addRight call appends to it in order.
     */
    private LinearLayout rightContainer;
    /**
     * Kept so the add methods can create child views and read resources after construction.
     */
    private Context mContext;

    public interface OnEditTextClickListener{
        void onClick(EditText editText);
    }

    /**
     * Shared converter from design units to pixels, kept so the add methods can scale margins and
     * text sizes.
     */
    private ResolutionUtil resolutionUtil;

    public MultiFormTabLayout(Context context) {
        this(context, null);
    }

    public MultiFormTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultiFormTabLayout(Context context, AttributeSet attributeSet, int attrID) {
        super(context, attributeSet, attrID);
        createView(context);
    }


    private void createView(Context context) {
        // 初始化
        mContext = context;
        resolutionUtil = ResolutionUtil.getInstance();
        // Design-unit sizes: the strip is 281 vertical units high, the label 184 horizontal units
        // wide, and the label text 46 horizontal units.
        int mFormTabHeight = resolutionUtil.vertical(281);
        int mLeftTextWidth = resolutionUtil.horizontal(184);
        int mLineMargin = resolutionUtil.vertical(22);
        int margin = resolutionUtil.horizontal(38);
        int mTextSize = resolutionUtil.horizontal(46);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#FFFFFFFF"));


        /*
        *  主功能区域
        * */
        // 主容器
        LinearLayout mainContainer = new LinearLayout(context);
        // The strip is added first, so any line from addBottomLine lands below it.
        LinearLayout.LayoutParams mTabLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mFormTabHeight);
        mainContainer.setOrientation(LinearLayout.HORIZONTAL);
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mainContainer, mTabLayoutParams);


        // 左侧文字
        LinearLayout.LayoutParams mLeftTextParams = new LinearLayout.LayoutParams(
                mLeftTextWidth, LayoutParams.WRAP_CONTENT);
        mLeftTextParams.setMargins(margin, 0 , margin, 0);
        mLeftTextParams.gravity = Gravity.CENTER_VERTICAL;

        mTvLeftText = new TextView(mContext);
        // The size is already in pixels, so the unit is PX; the default unit would scale it a
        // second time.
        mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mainContainer.addView(mTvLeftText, mLeftTextParams);

        // 右侧竖线
        DividerLayout lineLayout = new DividerLayout(context, DividerLayout.DividerType.LEFT, 0xFFC6C6C6,
                mLineMargin, mLineMargin);
        // The divider layout takes 821 horizontal units and the full strip height, which bounds
        // the right container it hosts.
        LinearLayout.LayoutParams mLineLayoutParams = new LinearLayout.LayoutParams(
                resolutionUtil.horizontal(821), mFormTabHeight);
        mLineLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mainContainer.addView(lineLayout, mLineLayoutParams);

        // 重要承载内容的容器
        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        lineLayout.addView(rightContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    public void setLeftText(int textId, int tintColorListId) {
        mTvLeftText.setText(textId);
        // The color state list lets the label color follow the view's state.
        mTvLeftText.setTextColor(mContext.getResources().getColorStateList(tintColorListId));
    }

    /**
     * Width and height are used as given, in pixels or MATCH_PARENT/WRAP_CONTENT, while the start
     * and end margins are in design units and get scaled. Every view gets a top margin of 35
     * vertical units. align true places the view at START inside the vertical container, false at
     * END.
     */
    public void addRightView(View view, int width, int height, boolean align,
                             int marginStart, int marginEnd) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(resolutionUtil.horizontal(marginStart),
                resolutionUtil.vertical(35), resolutionUtil.horizontal(marginEnd),0);
        if (align) {
            layoutParams.gravity = Gravity.START;
        } else {
            layoutParams.gravity = Gravity.END;
        }
        rightContainer.addView(view, layoutParams);
    }

    /**
     * textColor is a color int, not a resource id. textSize is in design units and is scaled
     * horizontally, then applied as pixels.
     */
    public void addRightTextView(int width, int height, boolean align,
                                 int marginStart, int marginEnd, int textId, int textColor, int textSize) {
        TextView mTvTitle = new TextView(mContext);
        addRightView(mTvTitle, width, height, align, marginStart, marginEnd);
        mTvTitle.setText(textId);
        mTvTitle.setTextColor(textColor);
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.horizontal(textSize));
    }

    public void addRightTextView(int textId) {
        // Defaults: the text fills the container, sits at the start with a 57-unit margin, is grey
        // and uses the label's 46-unit size.
        addRightTextView(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true, 57, 0, textId, mContext.getResources().getColor(R.color.hex_c6c6c6), 46);
    }

    /**
     * Appends a one-pixel line to this outer layout after whatever was added before. The margins
     * are applied as raw pixels, without scaling.
     */
    public void addBottomLine(int marginStart , int marginEnd, int color) {
        RelativeLayout line = new RelativeLayout(mContext);
        LinearLayout.LayoutParams mLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        mLineParams.setMargins(marginStart, 0, marginEnd, 0);
        line.setBackgroundColor(color);
        addView(line, mLineParams);
    }

    /**
     * width and height are unscaled, as in addRightView. Glide loads the drawable resource into
     * the ImageView.
     */
    public void addRightImage(int width, int height, int marginStart, int marginEnd,
                              int imageID, boolean align) {
        ImageView mIvIcon = new ImageView(mContext);
        addRightView(mIvIcon, width, height, align, marginStart, marginEnd);
        Glide.with(mContext)
                .load(imageID)
                .into(mIvIcon);

    }

    public void addRightImage(int imageId) {
        // Default icon: 30 by 40 pixels, aligned to the end, with a 36-unit end margin.
        addRightImage(30, 40, 0, 36, imageId, false);
    }
}
