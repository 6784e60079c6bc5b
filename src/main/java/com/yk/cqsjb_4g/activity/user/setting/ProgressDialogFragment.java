/*
 * Builds a bare modal progress dialog from the dialog_download layout, without the
 * resolution-scaled margins and text size the other download dialogs apply. onCreateDialog keeps
 * references to the progress bar and percentage label in fields.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 进度对话框
 */

public class ProgressDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "PROGRESS";

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private MaterialProgressBar progressBar;

    private TextView tvProgress;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the builder attaches it as the dialog's custom view below the
        // downloading message.
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
        progressBar = (MaterialProgressBar) bodyRoot.findViewById(R.id.dialog_download_mpb);
        tvProgress = (TextView) bodyRoot.findViewById(R.id.dialog_download_tv_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.downloading);
        builder.setView(bodyRoot);
        // The empty listener leaves closing to AlertDialog's default button handling.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog dialog = builder.create();
        // Outside touches are ignored, while the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
