/*
 * Holds one event row as parsed from the server; every field is text except acType, an array of
 * type tags, each with its own id, name and color.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

/**
 * 活动列表项实体。createDate 是以秒计的时间戳字符串；acType 只显示第一个类型。
 */
public class EventListEntity {
    private String listTitle;
    private String img;
    private String createDate;
    private String viewCount;
    private TypeEntity[] acType;
    private String url;

    public String getListTitle() {
        return listTitle;
    }

    public String getImg() {
        return img;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getViewCount() {
        return viewCount;
    }

    public TypeEntity[] getAcType() {
        return acType;
    }

    public String getUrl() {
        return url;
    }
}
