/*
 * Holds one banner item for the information screen: title, image address, page link, type and
 * linked ID, all as strings with plain getters and setters.
 */
package com.yk.cqsjb_4g.activity.information;

/**
 * 类描述：资讯轮播图类
 */

public class InformationBannerEntity {
    private String bname;         //标题
    private String logoimg;       //图片地址
    private String url;           //网页链接地址
    private String type;          //类型
    private String joinId;        //联动ID

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    /**
     * Prints only the link and title, for example "URL: a Title: b", with null shown as "null".
     */
    @Override
    public String toString() {
        return "URL: " + url + " Title: " + bname;
    }
}
