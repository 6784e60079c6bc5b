/*
 * A top bar that inflates a fixed layout and exposes setters for its logo, background image or
 * color, weather icon, temperature, city and sign-in icon. Each constructor inflates into this
 * view and caches the children once. The setters then write straight into those children, with
 * images loaded through Glide. A tap on the sign icon is passed to the registered listener.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;

public class InformationActionBar extends RelativeLayout
{
	private ImageView mIvWeather;
	private ImageView mIvLogo;
	private TextView mTvTemp;
	private TextView mTvCity;
	private ImageView mIvSign;
	private ImageView mIvBackground;
	private OnSignClickListener onSignClickListener;

	public InformationActionBar(Context context)
	{
		super(context);
		init(context);
	}

	public InformationActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public InformationActionBar(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		// Inflating with this as root attaches the children here, which is why the findViewById
		// calls in initView can find them.
		inflate(context, R.layout.view_information_action_bar_new, this);
		initView();
	}

	private void initView()
	{
		mTvTemp = (TextView) findViewById(R.id.information_action_temp);
		mTvCity = (TextView) findViewById(R.id.information_action_city);
		mIvLogo = (ImageView) findViewById(R.id.information_action_bar_logo);
		mIvSign = (ImageView) findViewById(R.id.information_action_bar_sign);
		mIvWeather = (ImageView) findViewById(
				R.id.information_action_bar_weather_icon);
		mIvBackground = (ImageView) findViewById(
				R.id.information_action_bar_background);
		// The listener is read at tap time, so it can be set, replaced or cleared after the bar is
		// built, and a tap with none set is ignored.
		mIvSign.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onSignClickListener != null)
				{
					onSignClickListener.onSignClick();
				}
			}
		});
	}

	/**
	 * 加载顶部tab的logo
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            logo图片资源id
	 */
	public void loadLogo(Context context, int resId)
	{
		// Glide is bound to the given context's lifecycle.
		Glide.with(context).load(resId).into(mIvLogo);
	}

	/**
	 * 加载顶部tab的背景图
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            背景图图片资源id
	 */
	public void loadBackground(Context context, int resId)
	{
		// The image goes into the background ImageView as its content, unlike the color overload
		// below.
		Glide.with(context).load(resId).into(mIvBackground);
	}

	/**
	 * 加载顶部tab的背景色
	 * 
	 * @param resColor
	 *            背景色
	 */
	public void loadBackground(int resColor)
	{
		// The color becomes the ImageView's own background, so an image loaded through the other
		// overload is drawn over it.
		mIvBackground.setBackgroundColor(resColor);
	}

	/**
	 * 显示天气图标，bitmap为空时不处理
	 * 
	 * @param bitmap
	 *            天气图标
	 */
	public void loadWeather(Bitmap bitmap)
	{
		// A null bitmap keeps whatever weather icon is already shown rather than clearing it.
		if (bitmap != null)
		{
			mIvWeather.setImageBitmap(bitmap);
		}
	}

	/**
	 * 加载顶部tab的签到图标
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            签到图片资源id
	 */
	public void loadSign(Context context, int resId)
	{
		Glide.with(context).load(resId).into(mIvSign);
	}

	/**
	 * 显示查询到的温度
	 * 
	 * @param temp
	 *            温度
	 */
	public void loadTemp(String temp)
	{
		mTvTemp.setText(temp);
	}

	/**
	 * 显示查询到的城市名
	 * 
	 * @param city
	 *            城市名
	 */
	public void loadCity(String city)
	{
		mTvCity.setText(city);
	}

	public void setOnSignClickListener(OnSignClickListener onSignClickListener)
	{
		this.onSignClickListener = onSignClickListener;
	}

	public interface OnSignClickListener
	{
		void onSignClick();
	}
}
