/*
 * Holds app-wide constants; skin.FULL_CACHE_DIRECTORY is built once, when its class loads, from
 * the external storage root path.
 */
package com.yk.cqsjb_4g.config;

import android.os.Environment;

/**
 * 应用配置常量
 */
public final class Config {

    public static final class skin {
        /**
         * 皮肤图片的下载目录前缀，后接皮肤版本号
         */
        public static final String FULL_CACHE_DIRECTORY = Environment.getExternalStorageDirectory() + "/cqsjb_4g/skin/";
    }
}
