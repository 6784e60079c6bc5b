// Stand-in for the Umeng share SDK (not served; share services are not rebuilt): a share board whose choice is reported as shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.a.a;

/**
 * The content (title, text, image, URL) is accepted and dropped: there is no platform to send it
 * to. Sharing calls the listener back with onResult.
 */
public class ShareAction {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    /** Shows the share board of the display list; may be called off the main thread. */
    public void open() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                new a(activity, displayList, callback).show();
            }
        });
    }

    /** Shares straight to the platform set by setPlatform; may be called off the main thread. */
    public void share() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Always reports success; the real SDK sends the content and may call onError or
                // onCancel instead.
                callback.onResult(platform);
            }
        });
    }
}
