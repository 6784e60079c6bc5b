/*
 * A dialog fragment that shows a tip line, a prize value and one confirm button. newInstance
 * stores both strings in the argument bundle. onCreateDialog inflates dialog_sign, reads the
 * arguments, sizes the views and puts them in an AppCompatDialog that ignores taps outside it.
 * Pressing the button dismisses the dialog, then calls the listener.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * 签到成功后弹出的请求奖品Dialog
 */

public class SignDialogFragment extends AppCompatDialogFragment {

    /**
     * Tag passed to show by SignActivity.
     */
    public static final String TAG = "SIGN";

    public static final String ARG_TIP = "ARG_TIP";
    public static final String ARG_PRIZE = "ARG_PRIZE";

    private OnConfirmListener onConfirmListener;

    private String tip;
    private String prize;

    private ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

    /**
     * The strings go into the arguments bundle instead of fields, and getParam reads them back
     * when the dialog is built.
     */
    public static SignDialogFragment newInstance(String tip, String prize) {
        SignDialogFragment signDialogFragment = new SignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TIP, tip);
        bundle.putString(ARG_PRIZE, prize);
        signDialogFragment.setArguments(bundle);
        return signDialogFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent exists yet, so the layout is inflated with a null root (hence the lint
        // suppression); its size is set by setContentView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sign, null);
        // Runs before initView so tip and prize hold their values when the text views are filled.
        getParam();
        initView(view);
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.DialogNoTitle);
        // The width is 961 design units scaled to the screen; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(resolutionUtil.horizontal(961), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void getParam() {
        Bundle bundle = getArguments();
        // Without arguments, tip and prize stay null and the text views are set to null.
        if (bundle != null) {
            tip = getArguments().getString(ARG_TIP);
            prize = getArguments().getString(ARG_PRIZE);
        }
    }

    private void initView(View view) {
        TextView tvTip = (TextView) view.findViewById(R.id.dialog_sign_tv_message);
        TextView tvPrize = (TextView) view.findViewById(R.id.dialog_sign_tv_score_number);
        AppCompatButton btnSure = (AppCompatButton) view.findViewById(R.id.dialog_sign_btn_sure);

        tvTip.setText(tip);
        tvPrize.setText(prize);
        btnSure.setSupportBackgroundTintList(getResources().getColorStateList(R.color.color_user_button_submit));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener runs; in SignActivity it
                // refreshes the counters and marks the tapped cell.
                getDialog().dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });

        // Each view gets its own params object, because LayoutParams are mutable and would
        // otherwise be shared.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resolutionUtil.vertical(67);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvTip.setLayoutParams(layoutParams);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(44));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resolutionUtil.vertical(39);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvPrize.setLayoutParams(layoutParams);
        tvPrize.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(120));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resolutionUtil.vertical(61);
        layoutParams.bottomMargin = resolutionUtil.vertical(67);
        layoutParams.leftMargin = layoutParams.rightMargin = resolutionUtil.horizontal(73);
        btnSure.setLayoutParams(layoutParams);
        btnSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(48));

    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
