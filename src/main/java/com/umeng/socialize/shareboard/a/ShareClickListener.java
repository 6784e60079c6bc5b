/*
 * Handles a tap on one share-platform entry. It first dismisses the board's dialog, then either
 * shows a network warning or passes the board, the platform and its media type to a.shareTo.
 */
package com.umeng.socialize.shareboard.a;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class ShareClickListener implements View.OnClickListener {
    final a board;
    final SnsPlatform platform;

    ShareClickListener(a board, SnsPlatform platform) {
        this.board = board;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        board.dialog.dismiss();
        SHARE_MEDIA media = platform.mPlatform;
        // SMS is the only media exempt from the network check. Any other media, when offline, gets
        // the toast and is not shared.
        if (!DeviceConfig.isNetworkAvailable(board.context) && media != SHARE_MEDIA.SMS) {
            Toast.makeText(board.context,
                    "您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT).show();
        } else {
            a.shareTo(board, platform, media);
        }
    }
}
