/*
 * Builds a loading dialog from the dialog_loading layout, with a progress bar, a title and a
 * cancel image. newInstance stores the title in the arguments. onCreateDialog inflates the layout
 * and hands it to initView, which sizes the views in code, loads the cancel image with Glide and
 * sets the title from those arguments. Tapping the cancel image dismisses the fragment, and
 * setTitle can replace the text later.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * 加载对话框
 */

public class LoadingDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "Loading";

    private RelativeLayout mRlLine;
    private TextView mTvTitle;
    private ImageView mIvCancel;
    private ProgressBar mBar;

    /**
     * Create the dialog through this method: initView reads the "title" argument, and only this
     * factory puts it into the arguments bundle.
     */
    public static LoadingDialogFragment newInstance(String title) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and set up before the AlertDialog is built, so the dialog shows it
        // already sized and titled.
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        initView(bodyRoot);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(bodyRoot);
        Dialog dialog = builder.create();
        // Only outside taps are blocked here; the cancel image still closes the dialog through
        // dismiss().
        dialog.setCanceledOnTouchOutside(false);    // 点击对话框外部不取消
        return dialog;
    }

    private void initView(View bodyRoot) {
        mBar = (ProgressBar) bodyRoot.findViewById(R.id.dialog_loading_bar);
        mTvTitle = (TextView) bodyRoot.findViewById(R.id.dialog_loading_title);
        mIvCancel = (ImageView) bodyRoot.findViewById(R.id.dialog_loading_cancel);
        mRlLine = (RelativeLayout) bodyRoot.findViewById(R.id.dialog_loading_line);

        // Every size comes from ResolutionUtil in code rather than from the layout XML. The
        // horizontal value 52 is reused as the bar's left margin, the line's right margin and the
        // cancel image's right margin.
        int width_5 = ResolutionUtil.getInstance().horizontal(5);
        int width_39 = ResolutionUtil.getInstance().horizontal(39);
        int width_46 = ResolutionUtil.getInstance().horizontal(46);
        int width_52 = ResolutionUtil.getInstance().horizontal(52);
        int width_60 = ResolutionUtil.getInstance().horizontal(60);
        int width_63 = ResolutionUtil.getInstance().horizontal(63);
        int height_31 = ResolutionUtil.getInstance().vertical(31);
        int height_114 = ResolutionUtil.getInstance().vertical(114);

        // These casts assume each view sits directly in a RelativeLayout in dialog_loading; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams mBarParams = (RelativeLayout.LayoutParams) mBar.getLayoutParams();
        mBarParams.setMargins(width_52, 0, width_39, 0);
        mBar.setLayoutParams(mBarParams);

        // COMPLEX_UNIT_PX makes the computed value a raw pixel size, so the text follows the same
        // scale as the margins and is not scaled again as sp.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_46);

        RelativeLayout.LayoutParams mRlLineParams = (RelativeLayout.LayoutParams) mRlLine.getLayoutParams();
        // The line is a thin vertical bar 5 horizontal units wide and 114 vertical units tall,
        // with 31 vertical units above and below it.
        mRlLineParams.width = width_5;
        mRlLineParams.height = height_114;
        mRlLineParams.setMargins(width_63, height_31, width_52, height_31);
        mRlLine.setLayoutParams(mRlLineParams);

        RelativeLayout.LayoutParams mIvCancelParams = (RelativeLayout.LayoutParams) mIvCancel.getLayoutParams();
        // Width and height both use the horizontal value 60, so the cancel image stays square
        // whatever the vertical scale.
        mIvCancelParams.width = width_60;
        mIvCancelParams.height = width_60;
        mIvCancelParams.setMargins(0, 0, width_52, 0);
        mIvCancel.setLayoutParams(mIvCancelParams);

        Glide.with(getActivity()).load(R.drawable.loading_cancel).into(mIvCancel);
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String title = getArguments().getString("title");
        mTvTitle.setText(title);
    }

    /**
     * Works only after onCreateDialog has run, because mTvTitle is assigned in initView.
     * titleTextId is a string resource id.
     */
    public void setTitle(int titleTextId) {
        mTvTitle.setText(titleTextId);
    }

}
