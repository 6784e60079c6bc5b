/*
 * Keeps the app's skin state in a lazily built singleton, and loadSkin must run first. It stores
 * the application context and sets the selected skin to the default parsed from the "skin.json"
 * asset. checkUpdate posts to the skin config URL; a SUCCEED reply becomes newSkin, and its four
 * images are fetched on a new thread. The download callback then either caches the list of failed
 * tasks as JSON, or marks newSkin available and caches its JSON under a key carrying its version.
 * selectedSkin is set only by loadSkin.
 */
package com.yk.cqsjb_4g.skin;

import android.content.Context;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.LogHelper;

import java.util.List;

/**
 * 皮肤管理类，负责加载皮肤配置、从服务器检查皮肤更新以及缓存皮肤配置。
 *
 */
public class SkinManager {

    /**
     * Cache name used by saveSkinConfig, separate from the versioned "skin_config_" names written
     * after a download.
     */
    private static final String ID = "skin.txt";
    /**
     * Holds the application context taken in loadSkin; the download callbacks write the cache with
     * it, so they rely on loadSkin having run.
     */
    private Context context;    //一个全局的Context
    private SkinEntity selectedSkin;    //当前选中的皮肤配置，表示当前的皮肤配置
    private SkinEntity newSkin; //从服务器上获取的新皮肤配置，下载完成后标志为可用
    private float skinVersion;  //从服务器上获取的皮肤配置的版本

    private static SkinManager instance;

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            // Throws if the body fails to parse or the state is null. A SUCCEED response keeps the
            // new skin and downloads its images on a thread of its own, since SkinDownloader blocks
            // until the downloads report back on this thread.
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                // newSkin is replaced by each SUCCEED reply, and the download callbacks read this
                // field rather than a value captured here.
                newSkin = JsonAction.objectFromApp(baseDataEntity.getObj(), SkinEntity.class);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SkinDownloader.newFullDownloadTask(newSkin, fullDlListener);
                    }
                }).start();
            } else {
                LogHelper.getInstance().e(SkinManager.this, baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(SkinManager.this, exception.getMessage());
        }
    };

    /**
     * 皮肤的全部下载回调
     */
    private SkinDownloader.DownloadCallback fullDlListener = new SkinDownloader.DownloadCallback() {
        @Override
        public void onFinished(List<DownloadTask> unfinishedTaskList) {
            if (unfinishedTaskList.size() > 0) {
                LogHelper.getInstance().i(SkinManager.this, "未成功下载皮肤数：" + unfinishedTaskList.size());
                // Any failure leaves the skin unavailable; only the failed tasks are saved, as a
                // JSON list.
                String unfinishedTask = new Gson().toJson(unfinishedTaskList);
                CacheUtil.saveCacheString(context, "skin_image_unavailable_list.json", unfinishedTask);
            } else {
                LogHelper.getInstance().i(SkinManager.this, "皮肤全部下载成功");
                // Set before toJson so the cached JSON holds isAvailable as true; with a vcode of
                // 0.1 it is saved as "skin_config_0.1".
                newSkin.setAvailable(true);
                CacheUtil.saveCacheString(context, "skin_config_" + newSkin.getVcode(), newSkin.toJson());
            }
        }
    };

    /**
     * 皮肤的未完成下载回调
     */
    private SkinDownloader.DownloadCallback retryDlListener = new SkinDownloader.DownloadCallback() {
        @Override
        public void onFinished(List<DownloadTask> unfinishedTaskList) {
            if (unfinishedTaskList.size() > 0) {
                LogHelper.getInstance().i(SkinManager.this, "未成功下载皮肤数：" + unfinishedTaskList.size());
                String unfinishedTask = new Gson().toJson(unfinishedTaskList);
                CacheUtil.saveCacheString(context, "skin_image_unavailable_list.json", unfinishedTask);
            } else {
                LogHelper.getInstance().i(SkinManager.this, "皮肤全部下载成功");
                // Same steps as the full download, so a finished retry marks and caches whatever
                // newSkin holds at that moment.
                newSkin.setAvailable(true);
                CacheUtil.saveCacheString(context, "skin_config_" + newSkin.getVcode(), newSkin.toJson());
            }
        }
    };

    private SkinManager() {
        LogHelper.getInstance().setLogEnabled(this, true);
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public void loadSkin(Context context) {
        this.context = context.getApplicationContext();
        selectedSkin = getDefault();
    }

    private SkinEntity getDefault() {
        return SkinEntity.fromJson(AppUtil.getTextContentFromAssets(context, "skin.json"));
    }

    /**
     * 获取当前选中的皮肤配置
     */
    public SkinEntity getSelectedSkin() {
        return selectedSkin;
    }

    /**
     * 从服务器上检查是否需要更新皮肤
     */
    public void checkUpdate() {
        // The "device" and "a" parameters go through AppUtil.addVerifyParam before being sent,
        // unlike the plain parameters in SettingNetManager.
        RequestUtil.getInstance().addRequest(ServerInterface.global.URL_SKIN_CONFIG, requestCallback, AppUtil.addVerifyParam("device", "a"));
    }

    /**
     * 保存皮肤配置
     */
    public void saveSkinConfig(Context context, String json) {
        CacheUtil.saveCacheString(context, ID, json);
    }
}
