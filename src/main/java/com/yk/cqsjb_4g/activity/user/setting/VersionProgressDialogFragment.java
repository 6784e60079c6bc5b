/*
 * Shows an update download in a modal dialog and, when the file arrives, hands it to
 * VersionAction.install. The caller shows the fragment and then calls download, which resolves the
 * URL, starts a RequestUtil download into an apk folder on external storage, and routes progress,
 * errors and completion back into the dialog. The isCanceled flag, reset at each download and set
 * by the Cancel button, is the only link between the button and the download listener.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.TipUtil;
import com.yk.cqsjb_4g.util.VersionAction;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

import java.io.File;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 版本进度对话框
 */

public class VersionProgressDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "UPDATE_VERSION_DOWNLOAD";

    private MaterialProgressBar progressBar;

    private TextView tvProgress;

    /**
     * Set only by the Cancel button; the listener checks it so a cancelled download neither
     * installs nor shows an error toast.
     */
    private boolean isCanceled;

    public static VersionProgressDialogFragment newInstance() {
        return new VersionProgressDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
        progressBar = (MaterialProgressBar) bodyRoot.findViewById(R.id.dialog_download_mpb);
        tvProgress = (TextView) bodyRoot.findViewById(R.id.dialog_download_tv_progress);
        ResolutionUtil resolution = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Same scaled layout as the plain download dialog: 68 to the sides and 69 on top for the
        // container, 8 to the sides for the bar, 35 above the label and a text size of 32 in
        // pixels.
        lp.leftMargin = lp.rightMargin = resolution.horizontal(68);
        lp.topMargin = resolution.vertical(69);
        View downloadLl = bodyRoot.findViewById(R.id.dialog_download_ll);
        downloadLl.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = resolution.horizontal(8);
        progressBar.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.topMargin = resolution.vertical(35);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tvProgress.setLayoutParams(lp);
        tvProgress.setTextSize(COMPLEX_UNIT_PX, resolution.vertical(32));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.downloading);
        builder.setView(bodyRoot);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the flag is set and the dialog closed; the transfer itself is not stopped
                // here, which is why the finish and error callbacks consult the flag.
                isCanceled = true;
                dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void download(final Context context, String url) {
        // Reset first so a fragment reused for a new download is not blocked by an earlier cancel.
        isCanceled = false;
        if (StringUtil.isEmpty(url)) {
            TipUtil.toastShort(context, "下载地址为空!");
        } else {
            // A URL without an http or https scheme is treated as a path on the portal host, so a
            // value such as /app.apk gets that host prefixed.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                url = "http://m.portal.example" + url;
            }
            RequestUtil.getInstance().newDownloadRequest(
                    url, Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/cqsjb/apk", StringUtil.spLitUrlForFileName(url), new DownloadListener() {
                        @Override
                        public void onDownloadError(int what, Exception exception) {
                            exception.printStackTrace();
                            if (isCanceled) return;
                            TipUtil.toastShort(context, "下载失败!");
                            dismiss();
                        }

                        @Override
                        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                        }

                        @Override
                        public void onProgress(int what, int progress, long fileCount) {
                            // Progress is forwarded even after a cancel; setProgress writes into
                            // the views found in onCreateDialog.
                            setProgress(progress);
                        }

                        @Override
                        public void onFinish(int what, String filePath) {
                            if (isCanceled) return;
                            VersionAction.install(context, new File(filePath));
                            dismiss();
                        }

                        @Override
                        public void onCancel(int what) {

                        }
                    });
        }
    }

    @SuppressLint("SetTextI18n")
    private void setProgress(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(String.valueOf(progress) + "%");
    }
}
