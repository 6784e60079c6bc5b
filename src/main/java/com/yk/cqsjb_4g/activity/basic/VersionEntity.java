/*
 * Holds the newest app version code as an int and the installer download url.
 */
package com.yk.cqsjb_4g.activity.basic;

/**
 * 版本信息实体：appCode 是最新的版本号，url 是安装包地址。
 */
public class VersionEntity {
    private int appCode;
    private String url;

    public int getAppCode() {
        return appCode;
    }

    public String getUrl() {
        return url;
    }
}
