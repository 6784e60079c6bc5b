/*
 * Builds a dialog from the dialog_avatar layout that offers two choices, picking from the album or
 * taking a photo. onCreateDialog gives both option views the same ResolutionUtil-derived width,
 * height, padding and pixel text size. It then wires each click to report the choice to the
 * listener and close the dialog. The listener is held only in a field set through
 * setOnMethodChosenListener, so when none is set a click just dismisses the dialog.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class AvatarDialogFragment extends AppCompatDialogFragment {

	private static final String ARG_ORIGINAL_NAME = "ARG_ORIGINAL_NAME";

	public static final String TAG = "AVATAR";
	private EditText etNick;
	private OnMethodChosenListener onMethodChosenListener;

	public static AvatarDialogFragment newInstance() {
		return new AvatarDialogFragment();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_avatar, null);
		TextView tvAlbum  = (TextView) view.findViewById(R.id.dialog_avatar_tv_fa);
		TextView tvPhoto  = (TextView) view.findViewById(R.id.dialog_avatar_tv_tp);

		ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
		// The four sizes are computed once and reused for both options so the two rows look the
		// same; the text size is applied in raw pixels (COMPLEX_UNIT_PX), not sp.
		int padding = resolutionUtil.horizontal(65);
		int w       = resolutionUtil.horizontal(962);
		int textSize= resolutionUtil.vertical(49);
		int h       = resolutionUtil.vertical(142);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		tvAlbum.setLayoutParams(params);
		tvAlbum.setPadding(padding, 0, padding, 0);
		tvAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w, h);
		tvPhoto.setLayoutParams(llParams);
		tvPhoto.setPadding(padding, 0, padding, 0);
		tvPhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		tvAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told first and the dialog is dismissed afterwards, so the
				// callback runs while the dialog is still attached.
				if (onMethodChosenListener != null) onMethodChosenListener.onFromAlbum();
				getDialog().dismiss();
			}
		});

		tvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMethodChosenListener != null) onMethodChosenListener.onTakePhoto();
				getDialog().dismiss();
			}
		});
		AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.DialogNoTitle);
		dialog.setContentView(view);
		return dialog;
	}

	public void setOnMethodChosenListener(OnMethodChosenListener onMethodChosenListener) {
		this.onMethodChosenListener = onMethodChosenListener;
	}

	/**
	 * Each click calls exactly one of these two methods, matching the option that was tapped.
	 */
	public interface OnMethodChosenListener {
		void onTakePhoto();

		void onFromAlbum();
	}
}
