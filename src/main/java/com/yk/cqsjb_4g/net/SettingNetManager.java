/*
 * Sends the app's setting requests as POSTs through the shared RequestUtil queue, each carrying
 * the parameters "device" and "a". The welcome-image request parses the response itself. On a
 * SUCCEED state it resolves the image URL and compares it with the URL remembered in the "setting"
 * preferences. Only for a new URL does it load the bitmap through Glide, recording the URL and its
 * link once the bitmap arrives. The version and config requests hand the raw response straight to
 * the caller's callback.
 */
package com.yk.cqsjb_4g.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yk.cqsjb_4g.activity.guide.WelcomeEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.StringUtil;

/**
 * 与一些版本迭代设置相关的网络请求管理类。
 *
 */
public class SettingNetManager {

    /**
     * 获取启动图的网络请求。
     * 如果存在更新的启动图，则直接进行本地缓存。
     *
     * @param context 当前环境的Context。
     */
    public static void downWelcomeImage(final Context context) {
        RequestUtil.getInstance().addRequest(ServerInterface.setting.URL_WELCOME, new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                if (!StringUtil.isEmpty(result)) {
                    final BaseDataEntity pack = JsonAction.fromJson(result, BaseDataEntity.class);
                    if (pack != null && pack.getObj() != null) {
                        final State state = State.fromCode(pack.getState());
                        if (State.SUCCEED.equals(state)) {
                            final WelcomeEntity data = JsonAction.objectFromApp(pack.getObj(), WelcomeEntity.class);
                            String url = data.getImgUrl();
                            final PreferenceManager manager = new PreferenceManager(context, "setting");
                            String cacheUrl = manager.readString("WELCOME_IMAGE_ID", "");
                            if (!url.startsWith("http://")) {//相对路径
                                url = "http://m.newsportal.example"+url;
                            }
                            if (cacheUrl.equals("") || !cacheUrl.equals(url)) {
                                // Copied into a final local because url is reassigned above, and
                                // the anonymous target can only capture a variable that is final
                                // or effectively final.
                                final String tempUrl = url;
                                Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // Both keys are written only after a bitmap is ready, so a
                                        // failed load keeps the old values and the same URL is
                                        // fetched again on the next call.
                                        if (resource != null) {
                                            manager.writeString("WELCOME_IMAGE_ID", tempUrl);
                                            manager.writeString("WELCOME_IMAGE_ID_URL", data.getUrl());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Exception exception) {

            }
        }, "device", "a");
    }

    /**
     * 向服务器请求最新版本信息。
     */
    public static void newVersionRequest(AbstractRequestUtil.RequestCallback requestCallback) {
        RequestUtil.getInstance().addRequest(ServerInterface.setting.URL_VERSION, requestCallback, "device", "a");
    }

    /**
     * 向服务器请求更新信息。
     */
    public static void newConfigRequest(AbstractRequestUtil.RequestCallback requestCallback) {
        RequestUtil.getInstance().addRequest(ServerInterface.setting.URL_CONFIG, requestCallback, "device", "a");
    }
}
