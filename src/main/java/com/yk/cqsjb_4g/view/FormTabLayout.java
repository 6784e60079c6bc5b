/*
 * Builds a white form row in code. The constructors create a vertical container holding one
 * horizontal row of fixed scaled height. The row has a left label and a right DividerLayout that
 * draws a separator on its left edge. Callers set the label with setLeftText and add content to
 * the right area through addRightView or its EditText, TextView and image helpers. addBottomLine
 * can also append a line below the row.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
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

/**
 * 创建一个"单标单行" 并附带显示 \ 输入文字的布局。
 */

public class FormTabLayout extends LinearLayout {
    /**
     * 右侧输入框创建后的回调，用以对输入框做进一步的设置。
     */
    public interface OnEditTextClickListener {
        /**
         * Called once, right after the EditText is built and styled, so the caller can change or
         * override any of those settings.
         */
        void onClick(EditText editText);
    }
    /**
     * Holds only the TextView created by the latest addRightTextView call; setRightTextView writes
     * to this view.
     */
    private TextView mTvRightTitle;
    /**
     * The right-hand container. Each right view is added to it and placed with FrameLayout
     * gravity.
     */
    private DividerLayout lineLayout;
    private LinearLayout mLinear;
    private TextView mTvLeftText;
    private Context mContext;
    private ResolutionUtil mUtil;

    public FormTabLayout(Context context) {
        this(context, null);
    }

    public FormTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs are passed only to the LinearLayout superclass; the row itself is built entirely
        // in code.
        createView(context);
    }


    private void createView(Context context) {
        mContext = context;
        mUtil = ResolutionUtil.getInstance();
        // Design units are converted to pixels. The row height and the divider inset use the
        // vertical scale, while the widths, margins and text size use the horizontal scale.
        int mFormTabHeight = mUtil.vertical(138);
        int mLeftTextWidth = mUtil.horizontal(184);
        int mLineMargin = mUtil.vertical(22);
        int margin = mUtil.horizontal(38);
        int mTextSize = mUtil.horizontal(46);
        /*---------------- 创建外层 FormTabLayout 整体布局 ----------------*/
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        // The row spans the full width at the scaled height. The outer layout is vertical so that
        // addBottomLine can stack lines below the row.
        LayoutParams mTabLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,mFormTabHeight);
        mLinear = new LinearLayout(context);
        mLinear.setOrientation(LinearLayout.HORIZONTAL);
        mLinear.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(mLinear,mTabLayoutParams);
        /*---------------- 创建内部 LeftTextView ---------------*/
        LayoutParams mLeftTextParams = new LayoutParams(mLeftTextWidth,LayoutParams.MATCH_PARENT);
        mLeftTextParams.setMargins(margin,0,margin,0);
        mLeftTextParams.gravity = Gravity.CENTER_VERTICAL;
        mTvLeftText = new TextView(mContext);
        mTvLeftText.setGravity(Gravity.CENTER_VERTICAL);
        // The size is set in pixels that are already scaled, so the system font scale does not
        // apply.
        mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        mLinear.addView(mTvLeftText,mLeftTextParams);

        /*---------------- 创建内部 RightEditText ----------------*/
        lineLayout = new DividerLayout(context,
                DividerLayout.DividerType.LEFT,
                0xffc6c6c6,mLineMargin,mLineMargin);
        LayoutParams mLineLayoutParams = new LayoutParams(
                mUtil.horizontal(821),mFormTabHeight);
        mLineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLinear.addView(lineLayout,mLineLayoutParams);
    }

    /**
     * 设置左边的显示、文本输入框的文本内容。
     */
    public void setLeftText(@StringRes int textId,@ColorRes int tintColorListId){
        mTvLeftText.setText(textId);
        // The colour comes from a ColorStateList resource, so the label's colour can follow its
        // view state.
        mTvLeftText.setTextColor(mContext.getResources().getColorStateList(tintColorListId));
    }

    /**
     * 添加在右侧显示的内容。
     * @param width 宽度
     * @param height 高度
     * @param isLeft 是否正向排列（从左往右）
     * @param marginLeft 左边距 标准dp
     * @param marginRight 右边距 标准dp
     */
    public void addRightView(View view, int width, int height,
                             boolean isLeft, int marginLeft, int marginRight){
        // Width and height are used exactly as given, for example MATCH_PARENT; only the margins
        // are converted through ResolutionUtil.
        FrameLayout.LayoutParams mEtInputParams = new FrameLayout.LayoutParams(width,height);
        mEtInputParams.setMargins(mUtil.horizontal(marginLeft),0,
                mUtil.horizontal(marginRight),0);
        // isLeft chooses left or right gravity; in both cases the view is vertically centred in
        // the row.
        if (isLeft){
            mEtInputParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }else {
            mEtInputParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        // Every view added here goes into the same FrameLayout, so views from several calls
        // overlap unless their gravity and margins keep them apart.
        lineLayout.addView(view,mEtInputParams);
    }

    /**
     * 添加在右侧显示的文本编辑区域。
     * @param hintTextId 提示的内容
     * @param editTexMaxLength EditView的长度
     * @param type 输入框的类型，定义了显示框内容属性
     * @param listener 输入框创建后的回调
     */
    public void addRightEditText(@StringRes int hintTextId, @ColorInt int hintColor,
                                 int editTexMaxLength, int type,
                                 int fontSize, boolean isLeft,
                                 int marginLeft, int marginRight,
                                 OnEditTextClickListener listener){
        EditText mEtInput = new EditText(mContext);
        addRightView(mEtInput,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,isLeft,marginLeft,marginRight);
        // 设置输入框样式
        mEtInput.setInputType(type);
        // Replaces any existing filters with a single length cap; for example, 11 stops input at
        // 11 characters.
        mEtInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(editTexMaxLength)});
        // Removing the background drops the default EditText underline.
        mEtInput.setBackground(null);
        mEtInput.setHint(hintTextId);
        mEtInput.setHintTextColor(hintColor);
        // fontSize is in design units and is scaled horizontally before being applied as pixels.
        mEtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,mUtil.horizontal(fontSize));
        if (listener != null){
            listener.onClick(mEtInput);
        }
    }

    public void addRightEditText(@StringRes int hintTextId, @ColorInt int hintColor,
                                 int editTexMaxLength, int fontSize, boolean isLeft,
                                 int marginLeft, int marginRight,
                                 OnEditTextClickListener listener){
        // Delegates to the full overload with plain text input.
        addRightEditText(hintTextId,hintColor,editTexMaxLength,
                InputType.TYPE_CLASS_TEXT,fontSize,isLeft,marginLeft,marginRight,listener);
    }

    public void addRightTextView(int width, int height,
                                 boolean isLeft, int marginLeft, int marginRight,
                                 @StringRes int textId, @ColorInt int textColor,int fontSize){
        mTvRightTitle = new TextView(mContext);
        addRightView(mTvRightTitle,width,height,isLeft,marginLeft,marginRight);
        mTvRightTitle.setText(textId);
        mTvRightTitle.setTextColor(textColor);
        mTvRightTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mUtil.horizontal(fontSize));
    }


    public void addRightTextView(@StringRes int textId){
        // Defaults: the text fills the right area, is left-aligned with a 57-unit left margin,
        // uses the hex_c6c6c6 grey, and has a 46-unit font, the same size as the label.
        addRightTextView(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,57,0,
                textId, mContext.getResources().getColor(R.color.hex_c6c6c6),46);
    }

    public void setRightTextView(String str){
        // Does nothing until addRightTextView has run.
        if (mTvRightTitle != null){
            mTvRightTitle.setText(str);
        }
    }

    public void addBottomLine(int marginLeft,int marginRight,@ColorInt int color){
        RelativeLayout line = new RelativeLayout(mContext);
        // The line is one pixel tall, and its margins are raw pixels that are not passed through
        // ResolutionUtil.
        LayoutParams mLineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,1);
        mLineParams.setMargins(marginLeft,0,marginRight,0);
        line.setBackgroundColor(color);
        // Added to the outer vertical layout, so it sits below the row; each call appends another
        // line.
        this.addView(line,mLineParams);
    }

    public void addRightImage(int width, int height,
                              int marginLeft, int marginRight,
                              @DrawableRes int resId,boolean isLeft){
        ImageView mIvIcon = new ImageView(mContext);
        addRightView(mIvIcon,width,height,isLeft,marginLeft,marginRight);
        Glide.with(mContext).load(resId).into(mIvIcon);
    }

    public void addRightImage(@DrawableRes int resId){
        // addRightView uses 30 by 40 as raw pixel sizes, while the 36-unit right margin is scaled.
        // isLeft false pins the image to the right.
        addRightImage(30,40,0, 36,
                resId,false);
    }
}
