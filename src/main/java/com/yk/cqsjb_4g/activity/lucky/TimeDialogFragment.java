/*
 * Shows a cancel/confirm dialog around a date picker that starts on today's date. Every picker
 * change is copied into mYear, mMonth and mDay. Pressing confirm builds a year年month月day日 string
 * from those fields and passes it to the listener set through setOnSureListener; with no listener
 * set, confirm only closes the dialog.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.yk.cqsjb_4g.R;

import java.util.Calendar;

public class TimeDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "FontSize";

    private DatePicker picker;
    /**
     * Month is zero-based, as Calendar and DatePicker give it; it gets +1 only when the result
     * string is built.
     */
    private int mYear, mMonth, mDay;

    private OnSureListener onSureListener;

    public static TimeDialogFragment newInstance() {
        return new TimeDialogFragment();
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time, null);
        initView(bodyRoot);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.time_dialog_title);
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
                if(onSureListener != null) {
                    // Example: a picked month of 0 (January) is written as 1月, while year and day
                    // are used as they are.
                    String date = String.valueOf(mYear) + "年" +
                            (mMonth + 1) + "月" + mDay + "日";
                    onSureListener.onSure(date);
                }
            }
        });
        Dialog dialog = builder.create();
        // Taps outside do not cancel the dialog, so it closes through its buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View bodyRoot) {
        picker = bodyRoot.findViewById(R.id.dialog_date_pick);
        // Only the spinner part of the picker is shown; the calendar grid is turned off.
        picker.setCalendarViewShown(false);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // init both sets the starting date and registers the change listener, so the fields hold
        // today even if the user never touches the picker.
        picker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
            }
        });
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnSureListener {
        public void onSure(String date);
    }

}
