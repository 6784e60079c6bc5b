/*
 * Shows a modal AlertDialog holding a tip label and a nickname field, with margins and text sizes
 * set through ResolutionUtil instead of the layout XML. When the confirm button is pressed, the
 * field's current text goes to the OnConfirmListener registered through setOnConfirmListener. If
 * no listener is set, the text is dropped.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.ViewUtil;

public class RenameDialogFragment extends AppCompatDialogFragment {

    private static final String ARG_ORIGINAL_NAME = "ARG_ORIGINAL_NAME";

    /**
     * Tag for callers to pass when showing this fragment.
     */
    public static final String TAG = "RENAME";

    /**
     * No arguments bundle is attached, so the field always starts with whatever the layout
     * defines.
     */
    public static RenameDialogFragment newInstance() {
        return new RenameDialogFragment();
    }

    /**
     * Kept as a field so that the confirm handler reads the text at click time rather than when
     * the dialog is built.
     */
    private EditText etNick;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent, since the AlertDialog attaches the view itself through
        // setView.
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename, null);
        TextView tvTip = bodyRoot.findViewById(R.id.dialog_rename_tv_tip);
        etNick = bodyRoot.findViewById(R.id.dialog_rename_et_nick);

        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = resolutionUtil.horizontal(68);
        layoutParams.topMargin = resolutionUtil.vertical(49);
        View view = bodyRoot.findViewById(R.id.dialog_rename_ll);
        view.setLayoutParams(layoutParams);

        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(46));

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(94));
        layoutParams.topMargin = resolutionUtil.vertical(71);
        etNick.setLayoutParams(layoutParams);
        etNick.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(38));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.modify_nickname);
        builder.setView(bodyRoot);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The text is passed as ViewUtil.getEditText returns it, with no empty or length
                // check here, so the listener must validate it.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ViewUtil.getEditText(etNick));
                }
            }
        });
        // The empty handler still gives a cancel button, and AlertDialog buttons close the dialog
        // on their own.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });

        Dialog dialog = builder.create();
        // Outside taps do not close the dialog, so only the buttons, or the system back action if
        // the fragment stays cancelable, close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String nickname);
    }
}
