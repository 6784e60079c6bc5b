/*
 * Holds one gallery image: drul is its path, remarks is its caption, and url is kept beside them
 * as a string.
 */
package com.yk.cqsjb_4g.activity.information;

/**
 * 图集新闻中的一张图片：drul 是图片路径，remarks 是图片说明。
 */
public class ImageNewsImageEntity {
    private String drul;
    private String url;
    private String remarks;

    public String getDrul() {
        return drul;
    }

    public String getUrl() {
        return url;
    }

    public String getRemarks() {
        return remarks;
    }
}
