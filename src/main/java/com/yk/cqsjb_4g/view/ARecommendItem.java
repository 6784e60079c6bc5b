/*
 * Builds a one-row item in code: a title at the left edge and, at the right edge, a horizontal
 * group holding a message text followed by a square icon. Its constructors all funnel into
 * constructView, which reads the XML attributes, scales positive sizes through ResolutionUtil and
 * adds the child views. Only the title stays in a field, so setTitle is the one way to change
 * content after construction.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class ARecommendItem extends FrameLayout {

	private TextView tvTitle;

	public ARecommendItem(@NonNull Context context) {
		this(context, null);
	}

	public ARecommendItem(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ARecommendItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructView(context, attrs, defStyleAttr);
	}

	private void constructView(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ARecommendItem, defStyleAttr, 0);
		String title = ta.getString(R.styleable.ARecommendItem_recommendTitle);
		int titleColor = ta.getColor(R.styleable.ARecommendItem_recommendTitleColor, Color.BLACK);
		int titleSize = ta.getInt(R.styleable.ARecommendItem_recommendTitleSize, 50);
		int titleMarginLeft = ta.getInt(R.styleable.ARecommendItem_recommendTitleMarginLeft, 0);

		int navigatorMarginRight = ta.getInt(R.styleable.ARecommendItem_navigatorMarginRight, 0);
		int navigatorSrc = ta.getResourceId(R.styleable.ARecommendItem_navigatorSrc, -1);
		int navigatorSize = ta.getInt(R.styleable.ARecommendItem_navigatorSize, 50);

		String message = ta.getString(R.styleable.ARecommendItem_message);
		int messageColor = ta.getColor(R.styleable.ARecommendItem_messageColor, Color.BLACK);
		int messageSize = ta.getInt(R.styleable.ARecommendItem_messageSize, 50);
		int messageMarginRight = ta.getInt(R.styleable.ARecommendItem_messageMarginRight, 0);
		// Recycled right after reading, since every attribute has already been copied into locals.
		ta.recycle();

		ResolutionUtil res = ResolutionUtil.getInstance();
		// Horizontal values (the margins) go through horizontal() and vertical values (text and
		// icon sizes) through vertical(). Zero or negative values are left as read, so a 0 margin
		// stays 0.
		if (titleSize > 0)
			titleSize = res.vertical(titleSize);
		if (titleMarginLeft > 0)
			titleMarginLeft = res.horizontal(titleMarginLeft);
		if (navigatorMarginRight > 0)
			navigatorMarginRight = res.horizontal(navigatorMarginRight);
		if (navigatorSize > 0)
			navigatorSize = res.vertical(navigatorSize);
		if (messageSize > 0)
			messageSize = res.vertical(messageSize);
		if (messageMarginRight > 0)
			messageMarginRight = res.horizontal(messageMarginRight);

		LayoutParams rparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.gravity = Gravity.CENTER_VERTICAL;
		rparams.leftMargin = titleMarginLeft;
		tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(titleColor);
		// The scaled value is already in pixels, so the size is set with COMPLEX_UNIT_PX rather
		// than being scaled again as sp.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		addView(tvTitle, rparams);

		rparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The group sits at the right, vertically centred. navigatorMarginRight offsets the whole
		// group from the right edge, while messageMarginRight below only separates the text from
		// the icon.
		rparams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		rparams.rightMargin = navigatorMarginRight;
		LinearLayout messageRect = new LinearLayout(context);
		messageRect.setOrientation(LinearLayout.HORIZONTAL);
		addView(messageRect, rparams);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.rightMargin = messageMarginRight;
		lparams.gravity = Gravity.CENTER_VERTICAL;
		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(messageColor);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
		messageRect.addView(tvMessage, lparams);

		// The icon is a navigatorSize square; for example, the default 50 becomes vertical(50)
		// pixels on each side.
		lparams = new LinearLayout.LayoutParams(navigatorSize, navigatorSize);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		ImageView navigatorView = new ImageView(context);
		navigatorView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		messageRect.addView(navigatorView, lparams);
		Glide.with(context).load(navigatorSrc).into(navigatorView);
	}

	/**
	 * Changes only the title text; the message and icon are fixed once built.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
}
