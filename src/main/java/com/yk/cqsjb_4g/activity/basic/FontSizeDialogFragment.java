/*
 * Shows a modal dialog with four radio buttons for choosing a font size, and reports the choice to
 * a caller-set listener when the confirm button is pressed. onCreateDialog inflates the body and
 * builds the AlertDialog. initView wires the buttons and a change listener that writes the chosen
 * index into select. The positive button then hands that index to OnSureListener. Indices run from
 * 0 for extra large to 3 for small, and select stays -1 until the user picks one.
 * setOnSureListener must be called before the user confirms, or the choice is dropped.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class FontSizeDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "FontSize";

    private OnSureListener onSureListener;

    /**
     * Chosen size index: 0 extra large, 1 large, 2 middle, 3 small, or -1 when nothing has been
     * picked. It is a field, so a dialog rebuilt on the same fragment instance shows the last pick
     * checked.
     */
    private int select = -1;

    private AppCompatRadioButton mXLarge, mLarge, mMiddle, mSmall;

    public interface OnSureListener {
        void onSure(int select);
    }

    public static FontSizeDialogFragment newInstance() {
        return new FontSizeDialogFragment();
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 填入dialog
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_font_size, null);
        initView(bodyRoot);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.font_size_title);
        builder.setView(bodyRoot);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onSureListener != null) {
                    // Passes -1 if the user confirms without choosing anything; the AlertDialog
                    // dismisses itself after this click returns.
                    onSureListener.onSure(select);
                }
            }
        });
        Dialog dialog = builder.create();
        // 外部事件不会取消dialog显示
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void initView(View bodyRoot) {
        final RadioGroup group = (RadioGroup) bodyRoot.findViewById(R.id.dialog_font_size_group);
        mXLarge = (AppCompatRadioButton) bodyRoot.findViewById(R.id.dialog_font_size_x_large);
        mLarge = (AppCompatRadioButton) bodyRoot.findViewById(R.id.dialog_font_size_large);
        mMiddle = (AppCompatRadioButton) bodyRoot.findViewById(R.id.dialog_font_size_middle);
        mSmall = (AppCompatRadioButton) bodyRoot.findViewById(R.id.dialog_font_size_small);

        // One layout params object with screen-scaled margins (66 horizontal and 21 vertical units
        // through ResolutionUtil) is applied to all four buttons, giving them the same width and
        // spacing.
        RadioGroup.LayoutParams mRadioButtonParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        mRadioButtonParams.setMargins(ResolutionUtil.getInstance().horizontal(66),
                ResolutionUtil.getInstance().vertical(21), 0, 0);
        mXLarge.setLayoutParams(mRadioButtonParams);
        mLarge.setLayoutParams(mRadioButtonParams);
        mMiddle.setLayoutParams(mRadioButtonParams);
        mSmall.setLayoutParams(mRadioButtonParams);

        // Re-checks the previous choice before the listener is attached, so this does not fire
        // onCheckedChanged. With select at -1, no case matches and no button starts checked.
        switch (select) {
            case 0:
                mXLarge.setChecked(true);
                break;
            case 1:
                mLarge.setChecked(true);
                break;
            case 2:
                mMiddle.setChecked(true);
                break;
            case 3:
                mSmall.setChecked(true);
                break;
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id back to its index; an id outside the four leaves
                // select unchanged.
                switch (checkedId) {
                    case R.id.dialog_font_size_x_large:
                        select = 0;
                        break;
                    case R.id.dialog_font_size_large:
                        select = 1;
                        break;
                    case R.id.dialog_font_size_middle:
                        select = 2;
                        break;
                    case R.id.dialog_font_size_small:
                        select = 3;
                        break;
                }
            }
        });
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }
}
