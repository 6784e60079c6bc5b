// Stand-in for the Umeng share SDK (not served): the share board, a dialog listing one cell per platform.
package com.umeng.socialize.shareboard.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public class a {
    Dialog dialog;
    Context context;
    private final UMShareListener listener;

    public a(Context context, SHARE_MEDIA[] platforms, UMShareListener listener) {
        this.context = context;
        this.listener = listener;
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.VERTICAL);
        for (SHARE_MEDIA media : platforms) {
            TextView cell = new TextView(context);
            cell.setText(media.toString());
            cell.setTextSize(18);
            cell.setPadding(48, 32, 48, 32);
            cell.setOnClickListener(new ShareClickListener(this, new SnsPlatform(media)));
            cells.addView(cell);
        }
        // A plain dialog of text cells; Umeng's board shows each platform's icon.
        dialog = new Dialog(context);
        dialog.setTitle("分享到");
        dialog.setContentView(cells);
    }

    public void show() {
        dialog.show();
    }

    /** Shares to the chosen platform: with no real platform, the share is reported as done. */
    static void shareTo(a board, SnsPlatform platform, SHARE_MEDIA media) {
        board.listener.onResult(media);
    }
}
