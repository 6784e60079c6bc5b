/*
 * Holds one event the user joined. delFlag and activityStatus are int codes taken from the server,
 * and this class neither checks nor maps them.
 */
package com.yk.cqsjb_4g.activity.user.collect;

/**
 * 我参加的活动列表项。createDate 是以秒计的时间戳字符串；delFlag 为 1 表示活动已删除；
 * activityStatus：1 进行中，2 已过期。
 */
public class JAListEntity {
    private String listTitle;
    private String createDate;
    private int delFlag;
    private int activityStatus;
    private String url;

    public String getListTitle() {
        return listTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getUrl() {
        return url;
    }
}
