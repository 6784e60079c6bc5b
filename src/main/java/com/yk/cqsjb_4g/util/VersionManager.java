/*
 * Holds app-wide version state in an eagerly created singleton: an APK download URL and a flag for
 * whether a newer version exists, both stored and returned as set.
 */
package com.yk.cqsjb_4g.util;

/**
 * 版本信息
 */
public class VersionManager {

    private static VersionManager manager = new VersionManager();
    private String downApkUrl;
    private boolean isNewVersion;

    public static VersionManager getInstance() {
        return manager;
    }

    public String getDownApkUrl() {
        return downApkUrl;
    }

    public void setDownApkUrl(String downApkUrl) {
        this.downApkUrl = downApkUrl;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean isNewVersion) {
        this.isNewVersion = isNewVersion;
    }
}
