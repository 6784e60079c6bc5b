/*
 * Sets up each manager once when the application is created, in a fixed order, and keeps the file
 * name of the latest photo in memory.
 */
package com.yk.cqsjb_4g.config;

import android.app.Application;

import com.yk.cqsjb_4g.skin.SkinManager;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.MobileHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;

/**
 * 应用入口，启动时初始化各管理类
 */
public class BaseApplication extends Application {

    /**
     * 最近一次拍照的文件名（如 1500000000000.jpg），只保存在内存中
     */
    private String photoUri;

    @Override
    public void onCreate() {
        super.onCreate();
        ResolutionUtil.getInstance().init(this);
        MobileHelper.getInstance().init(this);
        CountyManager.getInstance().init(this);
        // Each checkUpdate call comes right after the setup of the same manager, here after init
        // and below after loadSkin.
        CountyManager.getInstance().checkUpdate();
        SkinManager.getInstance().loadSkin(this);
        SkinManager.getInstance().checkUpdate();
        // The unique id is fetched last, after every other manager has been set up.
        UserManager.getInstance().obtainUniqueId(this);
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
