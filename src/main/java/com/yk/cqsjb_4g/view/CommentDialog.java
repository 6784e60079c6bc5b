/*
 * Shows a full-width dialog anchored to the bottom of the screen for typing a comment. Its layout
 * comes from dialog_comment, and the margins and sizes are reset in code using ResolutionUtil
 * units. The constructor inflates and lays out the views, then onCreate sets up the window before
 * calling super. Cancel dismisses the dialog. The sure button only passes the typed text to the
 * OnSubmitListener, leaving dismissal and clearing of the field to the caller.
 */
package com.yk.cqsjb_4g.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class CommentDialog extends Dialog {

    private ResolutionUtil          mPhoneUtil  = ResolutionUtil.getInstance();
    private OnSubmitListener        mListener;

    private TextView                mTvTitle;
    private EditText                mEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window settings are applied before super.onCreate. ADJUST_RESIZE lets the soft keyboard
        // shrink the window so the bottom-anchored input stays in view, and STATE_HIDDEN keeps the
        // keyboard closed when the dialog first opens.
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimation);
        super.onCreate(savedInstanceState);
    }

    /**
     * initView runs here rather than in onCreate, so the title and input views exist as soon as
     * the dialog is constructed and setTitle works before show().
     */
    public CommentDialog(Context context, int theme) {
        super(context, theme);
        initView();
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        // The no-title feature must be requested before setContentView; Android rejects feature
        // requests made after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);

        RelativeLayout mRlCommentHead = (RelativeLayout) findViewById(R.id.dialog_comment_head);
        RelativeLayout mRlCommentInput = (RelativeLayout) findViewById(R.id.dialog_comment_content);
        ImageButton mIbtnSure = (ImageButton) findViewById(R.id.dialog_comment_ibtn_sure);
        ImageButton mIbtnCancel = (ImageButton) findViewById(R.id.dialog_comment_ibtn_cancel);
        mTvTitle = (TextView) findViewById(R.id.dialog_comment_title);
        mEtInput = (EditText) findViewById(R.id.dialog_comment_et_input);


        // Each local is named after its design unit: horizontal() scales widths and vertical()
        // scales heights.
        int width_26 = mPhoneUtil.horizontal(26);
        int height_38 = mPhoneUtil.vertical(38);
        int width_68 = mPhoneUtil.horizontal(68);
        int width_90 = mPhoneUtil.horizontal(90);

        int height_30 = mPhoneUtil.vertical(30);
        int height_36 = mPhoneUtil.vertical(36);
        int height_55 = mPhoneUtil.vertical(55);
        int height_68 = mPhoneUtil.vertical(68);
        int height_158 = mPhoneUtil.vertical(158);
        int height_292 = mPhoneUtil.vertical(292);


        LinearLayout.LayoutParams mRlCommentHeadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRlCommentHeadParams.setMargins(height_38, height_36, height_38, 0);
        mRlCommentHead.setLayoutParams(mRlCommentHeadParams);

        // Cancel is 68 by 68 units on the left and sure is 90 by 68 on the right, both centred
        // vertically in the header row.
        RelativeLayout.LayoutParams mIbtnCancelParams = new RelativeLayout.LayoutParams(width_68, height_68);
        mIbtnCancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIbtnCancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mIbtnCancel.setLayoutParams(mIbtnCancelParams);

        RelativeLayout.LayoutParams mIbtnSureParams = new RelativeLayout.LayoutParams(width_90, height_68);
        mIbtnSureParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIbtnSureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIbtnSure.setLayoutParams(mIbtnSureParams);

        // The size is set in raw pixels so the already scaled value is not scaled again by the sp
        // density factor.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPhoneUtil.horizontal(56));


        LinearLayout.LayoutParams mRlCommentInputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The large 158-unit bottom margin leaves empty space under the input box, above the
        // bottom of the dialog.
        mRlCommentInputParams.setMargins(height_38, height_55, height_38, height_158);
        mRlCommentInput.setLayoutParams(mRlCommentInputParams);

        final RelativeLayout.LayoutParams mEtInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height_292);
        mEtInputParams.setMargins(width_26, height_30, width_26, height_30);
        mEtInput.setLayoutParams(mEtInputParams);


        // 添加listener
        mIbtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIbtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, tapping sure does nothing and the dialog stays
                // open.
                if (mListener != null) {
                    // The text is passed as typed, untrimmed and possibly empty. Any checking is
                    // left to the listener.
                    mListener.onSubmit(mEtInput.getEditableText().toString());
                }
            }
        });
    }

    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence). Only calls with a String
     * argument reach it, and a null title is turned into an empty string.
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title == null ? "" : title);
        }
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback that receives the raw input text each time the sure button is tapped.
     */
    public interface OnSubmitListener {
        void onSubmit(String text);
    }
}
