/*
 * A caption strip for an image carousel: a title on the left and a row of gray dots on the right,
 * one per title. display stores the titles and rebuilds the dots. setTitle(position) then shows
 * that title and highlights its dot through select. The selected field tracks which dot is blue,
 * so only that one has to be turned back to gray on the next change. setTitle does nothing until
 * display has been called.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

public class InformationAtlasTab extends RelativeLayout
{
	private LinearLayout mAtlasTabIndicator;
	private List<ImageView> mIvCircles;
	private List<String> mList;
	private TextView mTvTitle;

	/**
	 * Index of the blue dot, or -1 when none is highlighted; display sets it back to -1 when it
	 * rebuilds the dots.
	 */
	private int selected = -1;

	public InformationAtlasTab(Context context)
	{
		super(context);
		init(context);
	}

	public InformationAtlasTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public InformationAtlasTab(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * 创建图片轮换处的小圆点容器和标题
	 *
	 * @param context
	 */
	private void init(Context context)
	{
		// Half-transparent black behind the title and dots.
		setBackgroundColor(Color.parseColor("#80000000"));
		mAtlasTabIndicator = new LinearLayout(context);
		int h_40 = ResolutionUtil.getInstance().horizontal(40);
		int h_30 = ResolutionUtil.getInstance().horizontal(30);
		LayoutParams mAtlasTabIndicatorParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mAtlasTabIndicatorParams.addRule(CENTER_VERTICAL);
		mAtlasTabIndicatorParams.addRule(ALIGN_PARENT_RIGHT);
		mAtlasTabIndicatorParams.setMargins(0, 0, h_30, 0);
		addView(mAtlasTabIndicator, mAtlasTabIndicatorParams);

		mTvTitle = new TextView(context);
		mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(42));
		LayoutParams mTvTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTvTitleParams.addRule(CENTER_VERTICAL);
		mTvTitleParams.addRule(ALIGN_PARENT_LEFT);
		mTvTitleParams.setMargins(h_40, 0, 0, 0);
		addView(mTvTitle, mTvTitleParams);
	}

	/**
	 * 设置当前位置的标题并选中对应圆点
	 * 
	 * @param position
	 *            当前位置
	 */
	public void setTitle(int position)
	{
		if (mList != null)
		{
			mTvTitle.setText(mList.get(position));
			select(position);
		}
	}

	/**
	 * 显示指示图标以及标题
	 *
	 * @param context
	 * @param mList
	 *            标题集合
	 */
	public void display(Context context, List<String> mList)
	{
		// The list is kept by reference, so setTitle reads whatever that list holds at call time.
		this.mList = mList;
		// The old dots are replaced, one per title of the new list.
		mAtlasTabIndicator.removeAllViews();
		mIvCircles = null;
		selected = -1;
		displayDot(context, mList.size());
	}

	/**
	 * 显示指示图标
	 *
	 * @param context
	 * @param size
	 *            圆点数量
	 */
	public void displayDot(Context context, int size)
	{
		int h_15 = ResolutionUtil.getInstance().horizontal(15);
		int h_10 = ResolutionUtil.getInstance().horizontal(10);
		// One params object is shared by every dot: a square 15 wide after horizontal scaling,
		// with a right gap of 10, centered vertically.
		LinearLayout.LayoutParams mIvCircleParams = new LinearLayout.LayoutParams(h_15, h_15);
		mIvCircleParams.setMargins(0, 0, h_10, 0);
		mIvCircleParams.gravity = Gravity.CENTER_VERTICAL;
		// With size 0 no dot is added and mIvCircles stays null.
		for (int i = 0; i < size; i++)
		{
			if (mIvCircles == null)
			{
				mIvCircles = new ArrayList<ImageView>();
			}
			ImageView mIvCircle = new ImageView(context);
			mIvCircle.setBackgroundResource(R.drawable.image_circle_gray);
			mAtlasTabIndicator.addView(mIvCircle, mIvCircleParams);
			mIvCircles.add(mIvCircle);
		}
	}

	/**
	 * Going from 0 to 2 turns dot 0 gray, turns dot 2 blue and stores 2. Selecting the same index
	 * again skips the gray step and only sets blue again.
	 */
	public void select(int i)
	{
		if (selected != -1 && selected != i)
		{
			mIvCircles.get(selected).setBackgroundResource(R.drawable.image_circle_gray);
		}
		mIvCircles.get(i).setBackgroundResource(R.drawable.image_circle_blue);
		selected = i;
	}
}
