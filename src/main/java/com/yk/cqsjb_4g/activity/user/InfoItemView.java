/*
 * Builds a horizontal list row in code from XML attributes. The row has an optional centered icon,
 * a title, and a right-hand part chosen by contentType: 1 gives text, 2 an image, 3 an empty
 * container filled later through setContent, and any other value the title alone. Every size
 * attribute is read as a plain integer in design units and scaled through ResolutionUtil before
 * use. When itemBackground is set, the row becomes clickable as a whole and forwards taps to its
 * OnNavigatorClickListener.
 */
package com.yk.cqsjb_4g.activity.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class InfoItemView extends LinearLayout {

    /**
     * tvContent is created only for contentType 1 and contentContainer only for contentType 3.
     * Both stay null otherwise, which is why the two setters check them.
     */
    private RelativeLayout contentContainer;
    private TextView tvContent;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation and gravity are set before any child is added, so every child is centered
        // vertically in the row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        constructView(context, attrs, defStyleAttr);
    }

    private void constructView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // Resource ids default to -1, which marks "not given" in the checks below. Sizes and
        // colors are read with getInt, so the XML must give bare numbers and colors as ARGB
        // integers, such as the default 0xff4e4e4e.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoItemView, defStyleAttr, 0);
        int iconSrcId = typedArray.getResourceId(R.styleable.InfoItemView_iconSrc, -1);
        int iconSecWidth = typedArray.getInt(R.styleable.InfoItemView_iconSecWidth, 0);
        int iconWidth = typedArray.getInt(R.styleable.InfoItemView_iconWidth, 50);
        int iconHeight = typedArray.getInt(R.styleable.InfoItemView_iconHeight, 50);
        String title = typedArray.getString(R.styleable.InfoItemView_itemTitle);
        int titleMarginLeft = typedArray.getInt(R.styleable.InfoItemView_itemTitleMarginLeft, 0);
        int titleTextSize = typedArray.getInt(R.styleable.InfoItemView_itemTitleTextSize, 45);
        int titleTextColor = typedArray.getInt(R.styleable.InfoItemView_itemTitleTextColor, 0xff4e4e4e);
        int contentType = typedArray.getInt(R.styleable.InfoItemView_contentType, 0);//1 text 2 image
        String contentText = typedArray.getString(R.styleable.InfoItemView_contentText);
        int contentTextSize = typedArray.getInt(R.styleable.InfoItemView_contentTextSize, 45);
        int contentTextColor = typedArray.getInt(R.styleable.InfoItemView_contentTextColor, 0xffc6c6c6);
        int contentImageId = typedArray.getResourceId(R.styleable.InfoItemView_contentImage, -1);
        int contentImageWidth = typedArray.getInt(R.styleable.InfoItemView_contentImageWidth, 45);
        int contentImageHeight = typedArray.getInt(R.styleable.InfoItemView_contentImageHeight, 45);
        int contentMarginRight = typedArray.getInt(R.styleable.InfoItemView_contentMarginRight, 0);
        int itemBackground = typedArray.getResourceId(R.styleable.InfoItemView_itemBackground, -1);
        typedArray.recycle();

        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // Heights and text sizes scale with vertical, widths and margins with horizontal. For
        // example, the default icon of 50 by 50 becomes horizontal(50) wide and vertical(50) high.
        iconHeight = resolutionUtil.vertical(iconHeight);
        titleTextSize = resolutionUtil.vertical(titleTextSize);
        contentTextSize = resolutionUtil.vertical(contentTextSize);
        contentImageHeight = resolutionUtil.vertical(contentImageHeight);

        iconWidth = resolutionUtil.horizontal(iconWidth);
        contentImageWidth = resolutionUtil.horizontal(contentImageWidth);
        iconSecWidth = resolutionUtil.horizontal(iconSecWidth);
        titleMarginLeft = resolutionUtil.horizontal(titleMarginLeft);
        contentMarginRight = resolutionUtil.horizontal(contentMarginRight);

        // The icon is centered in its own RelativeLayout. That section's width is iconSecWidth,
        // which defaults to 0, and its height fills the row.
        if (iconSrcId != -1) {
            RelativeLayout iconSec = new RelativeLayout(context);
            ImageView ivIcon = new ImageView(context);
            ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            ivIcon.setImageResource(iconSrcId);
            RelativeLayout.LayoutParams layoutParamsIcon = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            layoutParamsIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconSec.addView(ivIcon, layoutParamsIcon);
            addView(iconSec, new LayoutParams(iconSecWidth, LayoutParams.MATCH_PARENT));
        }

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setTextColor(titleTextColor);
        // The weight-1 child takes the remaining width. In case 1 that is the content text,
        // right-aligned with Gravity.END. In cases 2 and 3 it is the title, which pushes the image
        // or the container to the right edge.
        switch (contentType) {
            case 1://文本
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = titleMarginLeft;
                addView(tvTitle, layoutParams);
                tvContent = new TextView(context);
                tvContent.setText(contentText);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
                tvContent.setTextColor(contentTextColor);
                tvContent.setGravity(Gravity.END);
                layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.rightMargin = contentMarginRight;
                addView(tvContent, layoutParams);
                break;
            case 2://图片
                layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = titleMarginLeft;
                layoutParams.weight = 1;
                addView(tvTitle, layoutParams);

                ImageView ivContent = new ImageView(context);
                ivContent.setImageResource(contentImageId);
                ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams = new LayoutParams(contentImageWidth, contentImageHeight);
                layoutParams.rightMargin = contentMarginRight;
                addView(ivContent, layoutParams);
                break;

            case 3://动态容器

                layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = titleMarginLeft;
                layoutParams.weight = 1;
                addView(tvTitle, layoutParams);

                contentContainer = new RelativeLayout(context);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = contentMarginRight;
                addView(contentContainer, layoutParams);
                break;
            default:
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = titleMarginLeft;
                addView(tvTitle, layoutParams);
                break;
        }

        // FOCUS_BLOCK_DESCENDANTS keeps focus on the row, so it is pressed as one unit. The
        // listener is read at click time, so setOnNavigatorClickListener can be called after
        // construction. Without itemBackground the row installs no handler of its own.
        if (itemBackground != -1) {
            setBackgroundResource(itemBackground);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNavigatorClickListener != null) {
                        onNavigatorClickListener.onClick(InfoItemView.this);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless contentType is 1.
     */
    public void setContentText(String text) {
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }

    /**
     * Does nothing unless contentType is 3. Any earlier child is removed, so the container holds
     * at most one view, sized from width and height in design units scaled the same way as the
     * attributes.
     */
    public void setContent(View v, int width, int height) {
        if (contentContainer != null) {
            if (contentContainer.getChildCount() > 0) {
                contentContainer.removeAllViews();
            }

            ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
            width = resolutionUtil.horizontal(width);
            height = resolutionUtil.vertical(height);

            contentContainer.addView(v, new RelativeLayout.LayoutParams(width, height));
        }
    }

    /**
     * 设置点击事件
     */
    private OnNavigatorClickListener onNavigatorClickListener;

    /**
     * Replaces any earlier listener; passing null makes the row's taps do nothing.
     */
    public void setOnNavigatorClickListener(OnNavigatorClickListener onNavigatorClickListener) {
        this.onNavigatorClickListener = onNavigatorClickListener;
    }

    /**
     * A plain View.OnClickListener subtype, so callers can pass it wherever a click listener fits.
     * The row passes itself as the clicked view.
     */
    public interface OnNavigatorClickListener extends OnClickListener {

    }
}
