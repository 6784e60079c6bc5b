/*
 * Builds share requests through the social-share library's ShareAction for four platforms.
 * shareForMore and testShare open a chooser panel listing those platforms. shareForType, which the
 * four per-platform wrappers call, sends straight to one platform. Empty fields are left unset
 * rather than passed through, and every callback here is empty, so the outcome of a share never
 * reaches the caller.
 */
package com.yk.cqsjb_4g.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AppShareAction {

    /**
     * Title, text, image and target are fixed; apart from the activity, nothing comes from the
     * caller.
     */
    public static void testShare(Activity activity) {
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle("友盟微社区")
                .withText("友盟微社区sdk，多终端一社区，为您的app添加社区就是这么简单——来自友盟分享面板")
                .withMedia(new UMImage(activity, "http://dev.umeng.com/images/tab2_1.png"))
                .withTargetUrl("https://wsq.umeng.com/")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Opens the chooser panel. Unlike shareForType, the image and url are normalised through
     * StringUtil before use.
     */
    public static void shareForMore(Activity activity, String title, String text, String url, String image) {
        ShareAction share = new ShareAction(activity);
        share.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        if (!StringUtil.isEmpty(image)) {
            share.withMedia(new UMImage(activity, StringUtil.fixImageUrl(image)));
        }
        if (!StringUtil.isEmpty(title)) {
            share.withTitle(title);
        }
        if (!StringUtil.isEmpty(text)) {
            share.withText(text);
        } else {
            //文字为空时设置空格作为占位
            share.withText("  ");
        }
        if (!StringUtil.isEmpty(url)) {
            url = StringUtil.checkWebUrl(url);
            // After normalisation, device=a in the link becomes device=h; for example a link
            // ending in ?id=5&device=a is shared ending in ?id=5&device=h.
            url = url.replace("device=a", "device=h");
            share.withTargetUrl(url);
        }
        share.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).open();

    }

    /**
     * 以下为为单独分享接口的代码
     */

    public static void shareForQQ(Activity activity, String title, String text, String url, String image) {
        shareForType(activity, SHARE_MEDIA.QQ, title, text, url, image);
    }

    public static void shareForQzone(Activity activity, String title, String text, String url, String image) {
        shareForType(activity, SHARE_MEDIA.QZONE, title, text, url, image);
    }

    public static void shareForWeixin(Activity activity, String title, String text, String url, String image) {
        shareForType(activity, SHARE_MEDIA.WEIXIN, title, text, url, image);
    }

    public static void shareForWeixinCircle(Activity activity, String title, String text, String url, String image) {
        shareForType(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, text, url, image);
    }

    /**
     * Sends to the given platform without a panel. The image and url are used as given, and empty
     * text stays unset instead of getting the space placeholder.
     */
    public static void shareForType(Activity activity, SHARE_MEDIA type, String title, String text, String url, String image) {
        ShareAction share = new ShareAction(activity);

        if (!StringUtil.isEmpty(image)) {
            share.withMedia(new UMImage(activity, image));
        }
        if (!StringUtil.isEmpty(title)) {
            share.withTitle(title);
        }
        if (!StringUtil.isEmpty(text)) {
            share.withText(text);
        }
        if (!StringUtil.isEmpty(url)) {
            share.withTargetUrl(url);
        }

        // The platform must be set before share() so that the request goes to that single target.
        share.setPlatform(type);
        share.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        // share() dispatches at once, whereas the panel methods call open() and let the user pick.
        share.share();
    }


}
