/*
 * Builds an icon-over-text button out of code-created views and applies sizes, tint, text and
 * colors to them. The constructors only create the empty outer layout. One of the init overloads
 * must run first: it builds an inner container, centered in this view, holding the image with the
 * text below it. Until then every setter sees null children and does nothing, and expandTouchRect
 * needs the container to exist. All init overloads funnel into the full eleven-argument one, which
 * builds the views before applying icon, text size, text and color in that order.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;

/**
 * 图标按钮，由上面icon和文字组成，自定义icon和text大小，text颜色等，设置根布局margin对触摸区域进行扩展
 */
public class IconButton extends RelativeLayout
{
	/**
	 * Inner wrap-content container, centered in this view; its margins decide how far the
	 * clickable outer view reaches beyond the icon and text.
	 */
	private RelativeLayout mRlContainer;
	private ImageView mIvTop;
	private TextView mTvDown;

	public static final int DEFAULT_ICON_WIDTH = 80;
	public static final int DEFAULT_ICON_HEIGHT = 80;
	public static final float DEFAULT_TEXT_SIZE = 16.0f;
	public static final int DEFAULT_TEXT_COLOR = Color.BLACK;
	private int iconWidth;
	private int iconHeight;

	public IconButton(Context context)
	{
		super(context);
	}

	public IconButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Icon width and height are scaled through ResolutionUtil, but textMarginTop is used as raw
	 * pixels.
	 */
	private void constructView(Context context, int imageWidth, int imageHeight, int textMarginTop)
	{
		mRlContainer = new RelativeLayout(context);
		LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRlContainer.setLayoutParams(mLayoutParams);

		mIvTop = new ImageView(context);
		LayoutParams mIvTopParams = new LayoutParams(
				ResolutionUtil.getInstance().horizontal(imageWidth),
				ResolutionUtil.getInstance().vertical(imageHeight));
		mIvTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mIvTop.setLayoutParams(mIvTopParams);
		// The id lets the text's BELOW rule point at the image; without it the text would not be
		// placed under the icon.
		mIvTop.setId(R.id.id_top_image);
		// FIT_XY stretches the drawable to fill the scaled box exactly, so its aspect ratio is not
		// kept.
		mIvTop.setScaleType(ImageView.ScaleType.FIT_XY);
		mRlContainer.addView(mIvTop);

		mTvDown = new TextView(context);
		LayoutParams mTvDownParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTvDownParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTvDownParams.addRule(RelativeLayout.BELOW, mIvTop.getId());
		mTvDownParams.topMargin = textMarginTop;
		mTvDown.setLayoutParams(mTvDownParams);
		mRlContainer.addView(mTvDown);

		addView(mRlContainer);

		// Blocking descendant focus and making this view clickable lets the whole button act as
		// one unit for focus and clicks.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setClickable(true);
	}

	private void setDefaultParams()
	{
		iconWidth = DEFAULT_ICON_WIDTH;
		iconHeight = DEFAULT_ICON_HEIGHT;
	}

	/**
	 * A stringRes of -1 or a null text means "leave unchanged"; textColor (white included) is
	 * used only when the color list is null. When both are given, the text wins over stringRes,
	 * because it is set after it.
	 */
	public void init(Context context, int iconWidth, int iconHeight,
			int imageTintColor, int drawableRes, int textMarginTop,
			int stringRes, String text, int textColor,
			ColorStateList colorStateList, int textSize)
	{
		// The defaults are overwritten by the arguments on the next two lines, so the caller's
		// sizes are the ones used.
		setDefaultParams();
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		// A negative margin is clamped, so -5 becomes 0, while 12 stays 12 pixels.
		constructView(context, this.iconWidth, this.iconHeight,
				textMarginTop < 0 ? 0 : textMarginTop);
		setIcon(context, imageTintColor, drawableRes);
		setTextSize(textSize);
		if (stringRes != -1)
		{
			setText(stringRes);
		}
		if (text != null)
		{
			setText(text);
		}
		if (colorStateList == null)
		{
			setTextColor(textColor);
		}
		if (colorStateList != null)
		{
			setTextColor(colorStateList);
		}
	}

	/**
	 * textColor here is a ColorStateList, and -1 is passed as the plain color, so a null list ends
	 * with setTextColor(-1), which is opaque white.
	 */
	public void init(Context context, int iconWidth, int iconHeight,
			int tintColor, int imageRes, int textMarginTop, int stringRes,
			ColorStateList textColor, int textSize)
	{
		init(context, iconWidth, iconHeight, tintColor, imageRes, textMarginTop,
				stringRes, null, -1, textColor, textSize);
	}

	public void init(Context context, int iconWidth, int iconHeight,
			int tintColor, int imageRes, int textMarginTop, int stringRes,
			int textColor, int textSize)
	{
		init(context, iconWidth, iconHeight, tintColor, imageRes, textMarginTop,
				stringRes, null, textColor, null, textSize);
	}

	/**
	 * Passing -1 as stringRes leaves only the String path, so a null text keeps the TextView
	 * empty.
	 */
	public void init(Context context, int iconWidth, int iconHeight,
			int tintColor, int imageRes, int textMarginTop, String text,
			int textColor, int textSize)
	{
		init(context, iconWidth, iconHeight, tintColor, imageRes, textMarginTop,
				-1, text, textColor, null, textSize);
	}

	/**
	 * The values are scaled the same way as the icon size, then set as the inner container's
	 * margins. With wrap-content sizing the outer clickable view grows around them, so the touch
	 * area grows without moving the icon.
	 */
	public void expandTouchRect(int left, int top, int right, int bottom)
	{
		int toLeft = ResolutionUtil.getInstance().horizontal(left);
		int toRight = ResolutionUtil.getInstance().horizontal(right);
		int toTop = ResolutionUtil.getInstance().vertical(top);
		int toBottom = ResolutionUtil.getInstance().vertical(bottom);
		RelativeLayout.LayoutParams mLayoutParams = (LayoutParams) mRlContainer
				.getLayoutParams();
		mLayoutParams.setMargins(toLeft, toTop, toRight, toBottom);
		mRlContainer.setLayoutParams(mLayoutParams);
		invalidate();
	}

	public void setIcon(Drawable drawable)
	{
		if (mIvTop != null && drawable != null)
		{
			mIvTop.setImageDrawable(drawable);
		}
	}

	public void setIcon(Context context, int tintColor, int drawable)
	{
		// Tinting and loading the drawable are left to TintUtil; before init the call is skipped.
		if (mIvTop != null)
		{
			TintUtil.tintImageContent(context, tintColor, drawable, mIvTop);
		}
	}

	/**
	 * A zero or negative width or height leaves the icon unchanged. The iconWidth and iconHeight
	 * fields are not updated here.
	 */
	public void setIconSize(int iconWidth, int iconHeight)
	{
		if (mIvTop == null || iconWidth <= 0 || iconHeight <= 0)
		{
			return;
		}
		LayoutParams mLayoutParams = (LayoutParams) mIvTop.getLayoutParams();
		mLayoutParams.width = ResolutionUtil.getInstance().horizontal(
				iconWidth);
		mLayoutParams.height = ResolutionUtil.getInstance()
				.vertical(iconHeight);
		mIvTop.setLayoutParams(mLayoutParams);
		invalidate();
	}

	public void setText(String text)
	{
		if (mTvDown != null && text != null)
		{
			mTvDown.setText(text);
		}
	}

	public void setText(int stringRes)
	{
		if (mTvDown != null)
		{
			mTvDown.setText(stringRes);
		}
	}

	public void setTextColor(int color)
	{
		if (mTvDown != null)
		{
			mTvDown.setTextColor(color);
		}
	}

	public void setTextColor(ColorStateList colorStateList)
	{
		if (mTvDown != null)
		{
			mTvDown.setTextColor(colorStateList);
		}
	}

	/**
	 * The size is in pixels, not sp, so 16f means 16 screen pixels whatever the font scale.
	 */
	public void setTextSize(float size)
	{
		if (mTvDown != null)
		{
			mTvDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
