/*
 * Shows a two-choice picker, taking a photo or choosing from the album, as a wrap-content dialog
 * with no title. The constructor inflates the layout and sizes the content box and text through
 * ResolutionUtil. A click on either row is reported to the listener as true for photo and false
 * for album, and every click then closes the dialog.
 */
package com.yk.cqsjb_4g.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class ImagePickerDialog extends Dialog
{

	private LinearLayout mLlContent;
	private RelativeLayout mRlPhoto;
	private RelativeLayout mRlAlbum;
	private ResolutionUtil mPhoneUtil;
	private OnMethodChooseListener mListener;

	/**
	 * The window's keyboard mode and wrap-content size are set on its attributes before the base
	 * onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Window window = getWindow();
		// 设置输入法默认不自动弹出
		window.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		super.onCreate(savedInstanceState);
	}

	public ImagePickerDialog(Context context, int theme)
	{
		super(context, theme);
		initView(context);
		setCanceledOnTouchOutside(true);
	}

	private void initView(Context context)
	{
		// The feature request must come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image_picker);
		mPhoneUtil = ResolutionUtil.getInstance();

		int width_49 = mPhoneUtil.horizontal(49);
		int width_907 = mPhoneUtil.horizontal(907);
		int height_281 = mPhoneUtil.vertical(281);

		mLlContent = (LinearLayout) findViewById(
				R.id.dialog_image_picker_ll_content);
		mRlPhoto = (RelativeLayout) findViewById(
				R.id.dialog_image_picker_rl_photo);
		mRlAlbum = (RelativeLayout) findViewById(
				R.id.dialog_image_picker_rl_album);
		mRlPhoto.setOnClickListener(mBtnClickListener);
		mRlAlbum.setOnClickListener(mBtnClickListener);

		FrameLayout.LayoutParams mLlContentParams = new FrameLayout.LayoutParams(
				width_907, height_281);
		mLlContent.setLayoutParams(mLlContentParams);

		TextView mTvTakPhoto = (TextView) findViewById(
				R.id.dialog_image_picker_tv_take_photo);
		TextView mTvAlbum = (TextView) findViewById(
				R.id.dialog_image_picker_tv_from_album);
		// Both labels use the width-scaled value as a pixel size, so the text scales with the
		// screen width like the content box.
		mTvTakPhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_49);
		mTvAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_49);
	}

	public void setOnMethodChooseListener(OnMethodChooseListener listener)
	{
		this.mListener = listener;
	}

	public interface OnMethodChooseListener
	{
		/**
		 * 选择回调选项
		 * 
		 * @param isPhoto
		 *            是否为拍照
		 */
		void onChoose(boolean isPhoto);
	}

	/**
	 * Rows with any other id send no callback, and a missing listener only skips the callback. The
	 * dismiss below runs in every case.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (mListener != null)
			{
				switch (v.getId())
				{
				case R.id.dialog_image_picker_rl_photo:
					mListener.onChoose(true);
					break;
				case R.id.dialog_image_picker_rl_album:
					mListener.onChoose(false);
					break;
				default:
					break;
				}
			}
			dismiss();
		}
	};
}
