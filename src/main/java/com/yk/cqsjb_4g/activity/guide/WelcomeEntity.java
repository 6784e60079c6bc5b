/*
 * Holds one welcome-page picture: the image address to load and the link its click opens.
 */
package com.yk.cqsjb_4g.activity.guide;

/**
 * 欢迎页图片实体：imgUrl 是图片地址，url 是点击后打开的链接。
 */
public class WelcomeEntity {
    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
