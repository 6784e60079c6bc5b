/*
 * Builds a horizontal title bar in code. A fixed-width left RelativeLayout acts as a single
 * clickable button, and a right LinearLayout takes the remaining width and packs icons toward its
 * end. Sizes are given in design units and converted with ResolutionUtil; the factory methods use
 * the standard height and, by default, the standard left width. A tap anywhere on the left area
 * goes to the one OnLeftButtonClickListener, while each right icon has its own click listener. The
 * constructor that takes only a Context skips constructView and leaves both areas null, so the
 * button setters then add nothing.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;

/**
 * 该类用于创建窗口顶部的  “标题栏”。
 */

public class HtmlActionBar extends LinearLayout {
    public interface OnLeftButtonClickListener {
        void onClick();
    }
    /**
     * Standard bar height and left-area width in design units; ResolutionUtil scales them when the
     * bar is built.
     */
    public static final int STANDARD_ACTION_BAR_HEIGHT = 145;
    public static final int STANDARD_BUTTON_WIDTH = 112;
    private LinearLayout rightBtnRect;
    private RelativeLayout leftBtnRect;
    private Context context;
    /**
     * Read on every tap, so it can be set or replaced at any time; while it is null, taps do
     * nothing.
     */
    private OnLeftButtonClickListener onLeftButtonClickListener;

    public HtmlActionBar(Context context, int actionBarHeight, int leftBtnRectWidth) {
        super(context);
        this.context = context;
        constructView(actionBarHeight, leftBtnRectWidth);
    }

    public HtmlActionBar(Context context, int leftBtnRectWidth) {
        this(context, STANDARD_ACTION_BAR_HEIGHT, leftBtnRectWidth);
    }

    public HtmlActionBar(Context context) {
        super(context);
    }

    public static HtmlActionBar newHtmlActionBar(Context context){
        return new HtmlActionBar(context,STANDARD_ACTION_BAR_HEIGHT, STANDARD_BUTTON_WIDTH);
    }

    public static HtmlActionBar newHtmlActionBar(Context context,int leftBtnRectWidth){
        return new HtmlActionBar(context,leftBtnRectWidth);
    }

    /**
     * 构造界面
     * <p>
     * <p>
     * <p>
     * ########## ########################## #########
     * # left # # right #
     * # btn # # btn #
     * # rect # # rect #
     * ########## ########################## #########
     */
    private void constructView(int actionBarHeight, int leftBtnRectWidth) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        ResolutionUtil resolute = ResolutionUtil.getInstance();
        // The left width uses the horizontal scale and the bar height uses the vertical scale.
        int leftRectWidth = resolute.horizontal(leftBtnRectWidth);
        int actionBarHeightPx = resolute.vertical(actionBarHeight);
        // left rect (左边的按钮区域，默认为返回按钮)
        LayoutParams leftRectParams = new LayoutParams(leftRectWidth,
                actionBarHeightPx);
        // Weight 0 keeps the left area at its fixed width, while the right area, with weight 1,
        // takes all the remaining width.
        leftRectParams.weight = 0;
        leftBtnRect = new RelativeLayout(this.context);
        leftBtnRect.setClickable(true);
        // 增加同级控件获取焦点优先级
        leftBtnRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // 左边按钮点击时回调监听
        leftBtnRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onClick();
                }
            }
        });
        this.addView(leftBtnRect, leftRectParams);
        // right rect (右边的按钮区域)
        LayoutParams rightRectParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                actionBarHeightPx);// 靠右边显示，宽度自适应
        rightRectParams.weight = 1;
        rightBtnRect = new LinearLayout(this.context);
        // END gravity packs the right buttons against the far edge, in the order they are added.
        rightBtnRect.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        this.addView(rightBtnRect, rightRectParams);
    }

    /**
     * 设置按钮
     *
     * @param buttonRect 按钮区域控件
     * @param iconId     图片ID
     */
    private void setButton(RelativeLayout buttonRect, @DrawableRes int iconId,
                          @ColorRes int iconColorId,
                          int width,int height,
                          boolean isCenter,boolean isLeft,
                           int margin){
        // Does nothing when the area was never built.
        if (buttonRect != null) {
            ResolutionUtil resolute = ResolutionUtil.getInstance();
            // 加载图片
            ImageView iconImageView = new ImageView(this.context);
            // The icon is not clickable, so taps fall through to the rect's click listener, which
            // forwards them to onLeftButtonClickListener.
            iconImageView.setClickable(false);
            // TintUtil puts iconId, tinted with iconColorId, into the image.
            TintUtil.tintImageContent(context,iconColorId,iconId,iconImageView);
            // 配置时需要注意的是该 Margin属性都是相对于外部容器的
            RelativeLayout.LayoutParams rlpIconImageView = new RelativeLayout.LayoutParams(
                    resolute.horizontal(width),resolute.vertical(height));
            // 控件位置的设置 **RelativeLayout 的addRule方法
            if (isCenter){
                // When centred, isLeft and margin are ignored. Otherwise the icon is vertically
                // centred and pinned to one side; for example, a margin of 30 becomes
                // resolute.horizontal(30) pixels.
                rlpIconImageView.addRule(RelativeLayout.CENTER_IN_PARENT);
            }else {
                rlpIconImageView.addRule(RelativeLayout.CENTER_VERTICAL);
                if (isLeft){
                    rlpIconImageView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rlpIconImageView.leftMargin = resolute.horizontal(margin);
                }else {
                    rlpIconImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlpIconImageView.rightMargin = resolute.horizontal(margin);
                }
            }
            // Each call adds another icon to the rect and does not remove the earlier ones.
            buttonRect.addView(iconImageView, rlpIconImageView);
            buttonRect.setClickable(true);
            // 增加同级控件获取焦点优先级
            buttonRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    private void setButton(LinearLayout buttonRect, int iconId,
                           int width,int height,
                           int leftMargin, int rightMargin,
                           View.OnClickListener onClickListener) {
        if (buttonRect != null) {
            ResolutionUtil resolute = ResolutionUtil.getInstance();
            // 加载图片
            ImageView iconImageView = new ImageView(this.context);
            // The icon is set as the background, so it is stretched to the scaled width and
            // height.
            iconImageView.setBackgroundResource(iconId);
            // The listener is attached to the image itself, so each right button reacts only to
            // taps on its own icon.
            iconImageView.setOnClickListener(onClickListener);
            // 配置时需要注意的是该 Margin属性都是相对于外部容器的
            LayoutParams rlpIconImageView = new LayoutParams(
                    resolute.horizontal(width), resolute.vertical(height));
            rlpIconImageView.leftMargin = resolute.horizontal(leftMargin);
            rlpIconImageView.rightMargin = resolute.horizontal(rightMargin);
            buttonRect.addView(iconImageView, rlpIconImageView);
        }
    }


    /**
     * set Left Button Info
     * @param iconId the content of button
     * @param width the width of button in html-size
     * @param height the height of button in html-size
     */
    public void setLeftButton(int iconId,int iconColorId,
                              int width, int height){
        // Centres the icon. Both public callers pass isLeft as true, so a left icon that is not
        // centred always aligns to the left edge.
        setButton(leftBtnRect,iconId,iconColorId,width,height,true,true,0);
    }


    public void setLeftButton(int iconId,int iconColorId,int width,int height,
                              boolean isCenter,int margin){
        setButton(leftBtnRect,iconId,iconColorId,width,height,isCenter,true,margin);
    }

    /**
     * 设置右边按钮组的内容
     *
     * @param iconId           图片ID
     * @param width            按钮宽度
     * @param height           按钮高度
     * @param marginLeft       左边距
     * @param marginRight      右边距
     * @param clickListener    事件监听
     */
    public void setRightButton(int iconId, int width, int height,
                               int marginLeft, int marginRight,
                               OnClickListener clickListener) {
        // Each call appends one more icon to the right area.
        setButton(rightBtnRect, iconId, width, height, marginLeft,
                marginRight, clickListener);
    }

    /**
     * 设置左边按钮点击事件
     */
    public void setOnLeftButtonClickListener(
            OnLeftButtonClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }
}
