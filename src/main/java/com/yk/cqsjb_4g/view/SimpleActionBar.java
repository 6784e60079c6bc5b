/*
 * Builds a title bar as a FrameLayout of stacked layers: a stretched background image, a
 * fixed-width left area, a right area pinned to the end, and a centered title on top. In single
 * mode the right side is one FrameLayout that setRightButton fills with an image or text. In
 * multiple mode it is a horizontal LinearLayout that addRightView fills with caller views, and the
 * single-mode container stays null. All sizes are design units converted through ResolutionUtil,
 * and buttons are clickable containers whose click fires an OnButtonClickListener.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;

public class SimpleActionBar extends FrameLayout
{
    /**
     * Design units, converted to pixels in constructView.
     */
    public static final int DEFAULT_ACTION_BAR_HEIGHT = 145;
    private static final int DEFAULT_BUTTON_WIDTH = 112;

    private static final int DEFAULT_TITLE_COLOR = 0xff1b89cd;

    private static final int DEFAULT_TITLE_SIZE = 54;

    private ImageView ivBackground;

    private FrameLayout leftBtnRect;

    private FrameLayout rightBtnRect;

    // 多个子view
    private LinearLayout rightContainer;

    /**
     * Chosen at construction and fixed afterwards; it decides whether rightBtnRect or
     * rightContainer is created.
     */
    private boolean isMultipleMode;

    private TextView tvTitle;

    /**
     * Holds the TextView from the text form of setRightButton so setRightButtonText can change it
     * later; it stays null until then.
     */
    private TextView tvRightText;

    private Context context;

    /**
     * Builds a single-button bar whose left and right areas have the same default width.
     */
    public static SimpleActionBar newSimpleActionBar(Context context)
    {
        return new SimpleActionBar(context, DEFAULT_ACTION_BAR_HEIGHT,
            DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_WIDTH, false);
    }

    public static SimpleActionBar newSimpleActionBar(Context context, int rightButtonWidth)
    {
        return new SimpleActionBar(context, DEFAULT_ACTION_BAR_HEIGHT,
            DEFAULT_BUTTON_WIDTH, rightButtonWidth, false);
    }

    /**
     *
     * @param context
     * @param rightContainerWidth 右边区域宽度
     * @return
     */
    public static SimpleActionBar newMultipleModeActionBar(Context context, int rightContainerWidth)
    {
        return new SimpleActionBar(context, DEFAULT_ACTION_BAR_HEIGHT,
            DEFAULT_BUTTON_WIDTH, rightContainerWidth, true);
    }

    /**
     * Goes through the four-argument constructor, so the right container wraps its content instead
     * of having a fixed width.
     */
    public static SimpleActionBar newMultipleModeActionBar(Context context)
    {
        return new SimpleActionBar(context, DEFAULT_ACTION_BAR_HEIGHT, DEFAULT_BUTTON_WIDTH,
            true);
    }

    /**
     * Builds no children, so tvTitle and both containers stay null. The three-argument setTitle
     * calls and setButton then do nothing, while the chained title setters dereference tvTitle
     * directly.
     */
    public SimpleActionBar(Context context)
    {
        super(context);
    }

    public SimpleActionBar(Context context, int actionBarHeight, int leftButtonWidth,
        boolean isMultipleMode)
    {
        super(context);
        this.context = context;
        // Stored before constructView runs, because constructView reads it to pick the right-side
        // container.
        this.isMultipleMode = isMultipleMode;

        constructView(actionBarHeight, leftButtonWidth);
    }

    public SimpleActionBar(Context context, int actionBarHeight, int leftButtonWidth,
        int rightButtonWidth, boolean isMultipleMode)
    {
        super(context);

        this.context = context;
        this.isMultipleMode = isMultipleMode;

        constructView(actionBarHeight, leftButtonWidth, rightButtonWidth);
    }

    private void constructView(int actionBarHeight, int leftButtonWidth, int rightButtonWidth)
    {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        int actionBarHeightPx = resolutionUtil.vertical(actionBarHeight);
        int leftBtnWidthPx = resolutionUtil.horizontal(leftButtonWidth);

        // Only positive widths are scaled, so 0 or layout constants such as
        // LayoutParams.WRAP_CONTENT (-2) reach the LayoutParams unchanged. For example, 112
        // becomes horizontal(112) pixels, while -2 still means wrap content.
        if (rightButtonWidth > 0)
        {
            rightButtonWidth = resolutionUtil.horizontal(rightButtonWidth);
        }

        LayoutParams backgroundParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeightPx);
        ivBackground = new ImageView(context);
        // FIT_XY stretches whatever image Glide loads to the bar's full width and height.
        ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children of a FrameLayout draw in the order they are added, so the background goes first
        // and the title, added last, is drawn above everything.
        this.addView(ivBackground, backgroundParams);

        LayoutParams leftRectParams = new LayoutParams(leftBtnWidthPx, actionBarHeightPx);
        leftBtnRect = new FrameLayout(context);

        this.addView(leftBtnRect, leftRectParams);

        if (!isMultipleMode)
        {
            // 非多子View模式
            LayoutParams rightRectParams =
                new LayoutParams(rightButtonWidth, actionBarHeightPx);
            // END gravity pins the right area to the trailing edge, while the left area keeps the
            // default start position.
            rightRectParams.gravity = Gravity.END;

            rightBtnRect = new FrameLayout(context);
            this.addView(rightBtnRect, rightRectParams);
        } else
        {
            LayoutParams rightRectParams =
                new LayoutParams(rightButtonWidth, actionBarHeightPx);
            rightRectParams.gravity = Gravity.END;

            // A horizontal LinearLayout, so addRightView can size children either by fixed width
            // or by weight.
            rightContainer = new LinearLayout(context);
            rightContainer.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(rightContainer, rightRectParams);

        }

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered over the whole bar, independent of the left and right widths.
        titleParams.gravity = Gravity.CENTER;
        tvTitle = new TextView(context);
        tvTitle.setTextColor(DEFAULT_TITLE_COLOR);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(DEFAULT_TITLE_SIZE));
        this.addView(tvTitle, titleParams);
    }

    /**
     * Same layers as the three-width version, but here the right area wraps its content.
     */
    private void constructView(int actionBarHeight, int leftButtonWidth)
    {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        int actionBarHeightPx = resolutionUtil.vertical(actionBarHeight);
        int leftBtnWidthPx = resolutionUtil.horizontal(leftButtonWidth);

        LayoutParams backgroundParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeightPx);
        ivBackground = new ImageView(context);
        ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(ivBackground, backgroundParams);

        LayoutParams leftRectParams = new LayoutParams(leftBtnWidthPx, actionBarHeightPx);
        leftBtnRect = new FrameLayout(context);

        this.addView(leftBtnRect, leftRectParams);

        if (!isMultipleMode)
        {
            // 非多子View模式
            LayoutParams rightRectParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, actionBarHeightPx);
            rightRectParams.gravity = Gravity.END;

            rightBtnRect = new FrameLayout(context);
            this.addView(rightBtnRect, rightRectParams);
        } else
        {
            LayoutParams rightRectParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, actionBarHeightPx);
            rightRectParams.gravity = Gravity.END;

            rightContainer = new LinearLayout(context);
            rightContainer.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(rightContainer, rightRectParams);

        }

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        tvTitle = new TextView(context);
        tvTitle.setTextColor(DEFAULT_TITLE_COLOR);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(DEFAULT_TITLE_SIZE));
        this.addView(tvTitle, titleParams);
    }

    /**
     * Glide loads asynchronously into ivBackground, so the image appears once loading finishes.
     */
    public void setBackgroundUrl(String imageUrl)
    {
        Glide.with(context)
            .load(imageUrl)
            .into(ivBackground);
    }

    public void setBackgroundResourceId(int drawableResourceId)
    {
        Glide.with(context)
            .load(drawableResourceId)
            .into(ivBackground);
    }

    public static final int DEFAULT_RETURN_BUTTON_WIDTH = 32;

    public static final int DEFAULT_RETURN_BUTTON_HEIGHT = 62;

    private static final int DEFAULT_RETURN_BUTTON_RES_ID = R.drawable.icon_button_back;

    private static final int DEFAULT_RETURN_BUTTON_TINT_LIST_ID = R.color.color_simple_actionbar_back_button;

    /**
     * Puts the default back icon, tinted by its color list, in the left area; the listener decides
     * what returning does.
     */
    public void setReturnButton(final OnButtonClickListener onButtonClickListener)
    {
        setLeftButton(DEFAULT_RETURN_BUTTON_RES_ID, DEFAULT_RETURN_BUTTON_TINT_LIST_ID,
            DEFAULT_RETURN_BUTTON_WIDTH, DEFAULT_RETURN_BUTTON_HEIGHT, onButtonClickListener);
    }

    /**
     * 设置标题
     * @param textId
     * @return
     */
    public SimpleActionBar setTitle(int textId)
    {
        tvTitle.setText(textId);

        return this;
    }

    public SimpleActionBar setTitle(String text)
    {
        tvTitle.setText(text);

        return this;
    }

    /**
     * Takes a color resource id and resolves it, unlike the three-argument setTitle overloads,
     * which take a color value directly.
     */
    public SimpleActionBar setTitleColor(int colorRes)
    {
        tvTitle.setTextColor(getResources().getColor(colorRes));

        return this;
    }

    /**
     * The size is a design unit scaled by vertical(); it is not raw pixels.
     */
    public SimpleActionBar setTitleSize(int textSize)
    {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(textSize));

        return this;
    }

    /**
     * Sets text, color value and scaled size together, and is skipped entirely when tvTitle was
     * never built.
     */
    public void setTitle(int textId, int textSize, int textColor)
    {
        if (tvTitle != null)
        {
            tvTitle.setText(textId);
            tvTitle.setTextColor(textColor);
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(textSize));
        }
    }

    public void setTitle(String textString, int textSize, int textColor)
    {
        if (tvTitle != null)
        {
            tvTitle.setText(textString);
            tvTitle.setTextColor(textColor);
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(textSize));
        }
    }

    /**
     * Adds a centered tinted image to buttonRect and makes the container the click target. Each
     * call adds another ImageView and replaces the container's click listener, so the last
     * listener set is the one that fires. A null container, such as rightBtnRect in multiple mode,
     * is skipped.
     */
    private void setButton(FrameLayout buttonRect, int drawableResourceId,
        int imageTintColorListResourceId, int imageWidth, int imageHeight,
        final OnButtonClickListener onButtonClickListener)
    {
        if (buttonRect != null)
        {
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

            ImageView buttonImage = new ImageView(context);
            // The image takes no clicks, so presses reach buttonRect.
            buttonImage.setClickable(false);
            TintUtil.tintImageContent(context, imageTintColorListResourceId, drawableResourceId, buttonImage);

            FrameLayout.LayoutParams imageLayoutParams =
                new FrameLayout.LayoutParams(resolutionUtil.horizontal(imageWidth),
                    resolutionUtil.vertical(imageHeight));
            imageLayoutParams.gravity = Gravity.CENTER;

            buttonRect.addView(buttonImage, imageLayoutParams);
            buttonRect.setClickable(true);
            buttonRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            buttonRect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (onButtonClickListener != null)
                    {
                        onButtonClickListener.onButtonClick();
                    }
                }
            });
        }
    }

    /**
     * Text form of the button: the container setup is the same, with the size scaled vertically
     * and the color taken from a ColorStateList resource. Returns the new TextView, or null when
     * buttonRect is null.
     */
    private TextView setButton(FrameLayout buttonRect, int textId,
        int textColorListResourceId, int textSize, final OnButtonClickListener onButtonClickListener)
    {
        TextView result = null;
        if (buttonRect != null)
        {
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

            TextView btButton = new TextView(context);
            btButton.setClickable(false);
            btButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(textSize));
            btButton.setTextColor(context.getResources().getColorStateList(textColorListResourceId));
            btButton.setText(textId);
            result = btButton;

            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            imageLayoutParams.gravity = Gravity.CENTER;

            buttonRect.addView(btButton, imageLayoutParams);
            buttonRect.setClickable(true);
            buttonRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            buttonRect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (onButtonClickListener != null)
                    {
                        onButtonClickListener.onButtonClick();
                    }
                }
            });
        }

        return result;
    }

    public void setLeftButton(int drawableResourceId, int imageTintColorListResourceId,
        int imageWidth, int imageHeight,
        final OnButtonClickListener onButtonClickListener)
    {
        setButton(leftBtnRect, drawableResourceId, imageTintColorListResourceId,
            imageWidth, imageHeight, onButtonClickListener);
    }

    public void setRightButton(int drawableResourceId, int imageTintColorListResourceId,
        int imageWidth, int imageHeight,
        final OnButtonClickListener onButtonClickListener)
    {
        setButton(rightBtnRect, drawableResourceId, imageTintColorListResourceId,
            imageWidth, imageHeight, onButtonClickListener);
    }

    public void setRightButton(int textId, int textColorListResourceId,
        int textSize, final OnButtonClickListener onButtonClickListener)
    {
        // In multiple mode rightBtnRect is null, so nothing is added and tvRightText becomes null.
        tvRightText = setButton(rightBtnRect, textId, textColorListResourceId, textSize, onButtonClickListener);
    }

    /**
     * Dereferences rightBtnRect directly, so it needs a bar built in single mode.
     */
    public void setRightButtonInvisible()
    {
        rightBtnRect.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless the text form of setRightButton has run.
     */
    public void setRightButtonText(int textId)
    {
        if (tvRightText != null)
        {
            tvRightText.setText(textId);
        }
    }

    /**
     * Returns null for multiple-mode bars.
     */
    public FrameLayout getRightBtnRect()
    {
        return rightBtnRect;
    }

    /**
     * 添加右边view
     * @param view
     * @param viewWidth 宽度，如果autoMatch为true，此参数无效
     * @param viewHeight 高度
     * @param autoMatch 为true 表示需要占据剩余的空间
     * @param weight 当autoMatch为true时，weight必须大于0
     * @return
     */
    public SimpleActionBar addRightView(View view, int viewWidth, int viewHeight, int gravity,
        int leftMargin, int rightMargin, boolean autoMatch, int weight)
    {
        // Outside multiple mode the view is not added and the bar is returned unchanged.
        if (isMultipleMode)
        {
            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

            // As in constructView, only positive values are scaled, so 0 and layout constants such
            // as MATCH_PARENT (-1) pass through.
            if (viewWidth > 0)
            {
                viewWidth = resolutionUtil.horizontal(viewWidth);
            }

            if (viewHeight > 0)
            {
                viewHeight = resolutionUtil.vertical(viewHeight);
            }

            if (leftMargin > 0)
            {
                leftMargin = resolutionUtil.horizontal(leftMargin);
            }

            if (rightMargin > 0)
            {
                rightMargin = resolutionUtil.horizontal(rightMargin);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth,
                viewHeight);

            // The fixed-width params are replaced: width 0 plus a weight makes the LinearLayout
            // share its leftover width among weighted children. For example, two views with
            // weights 1 and 2 get one third and two thirds.
            if (autoMatch)
            {
                layoutParams = new LinearLayout.LayoutParams(0, viewHeight);
                if (weight > 0)
                {
                    layoutParams.weight = weight;
                } else
                {
                    // Width 0 with no weight would leave the view no width at all, so this case is
                    // rejected.
                    throw new IllegalArgumentException(
                        "param weight must be greater than 0 when param autoMatch is true");
                }
            }

            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            // In this horizontal row, the child's gravity positions it across the row's height.
            layoutParams.gravity = gravity;

            rightContainer.addView(view, layoutParams);

            LogHelper.getInstance().e(this, "addRightView");
        }

        return this;
    }

    /**
     * 添加右边view
     * @param view
     * @param viewWidth 宽度，如果autoMatch为true，此参数无效
     * @param viewHeight 高度
     * @param autoMatch 为true 表示需要占据剩余的空间
     * @param weight 当autoMatch为true时，weight必须大于0
     * @return
     */
    public SimpleActionBar addRightView(View view, int viewWidth, int viewHeight, int gravity,
        boolean autoMatch, int weight)
    {
        return addRightView(view, viewWidth, viewHeight, gravity, 0, 0, autoMatch, weight);
    }

    /**
     * 添加占去剩余空间的view
     * @param view
     * @param viewHeight
     * @param weight
     * @return
     */
    public SimpleActionBar addRightView(View view, int viewHeight, int gravity, int weight)
    {
        // The width of 0 is ignored because autoMatch is true; weight must be positive or the call
        // throws.
        return addRightView(view, 0, viewHeight, gravity, true, weight);
    }

    /**
     * 添加固定大小的view
     * @param view
     * @param viewWidth
     * @param viewHeight
     * @param leftMargin
     * @param rightMargin
     * @return
     */
    public SimpleActionBar addRightView(View view, int viewWidth, int viewHeight, int gravity,
        int leftMargin, int rightMargin)
    {
        // autoMatch is false, so the weight of -1 is never read.
        return addRightView(view, viewWidth, viewHeight, gravity, leftMargin, rightMargin, false,
            -1);
    }

    public interface OnButtonClickListener
    {
        void onButtonClick();
    }
}
