/*
 * Eager singleton that keeps the application context and reads the system ANDROID_ID through it.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息，使用前须由BaseApplication调用init
 */
public class MobileHelper {

    private static final MobileHelper instance = new MobileHelper();
    private Context context;

    public static MobileHelper getInstance() {
        return instance;
    }

    private MobileHelper() {
    }

    public void init(Context context) {
        // Stores the application context so the singleton never holds an Activity. Before init,
        // getDeviceId fails with NullPointerException.
        this.context = context.getApplicationContext();
    }

    /**
     * 设备标识（ANDROID_ID，没有时为随机值，由UserManager保存），无需READ_PHONE_STATE权限
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each fallback call makes a new UUID, so the id stays the same only if the caller stores
        // the first one.
        return id != null ? id : UUID.randomUUID().toString();
    }
}
