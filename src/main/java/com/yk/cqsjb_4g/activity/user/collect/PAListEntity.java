/*
 * Holds one event the user published. activityStatus is an int code, and notPass holds the
 * rejection reason, which the codes above tie to status 4. activityId and url stay strings.
 */
package com.yk.cqsjb_4g.activity.user.collect;

/**
 * 我发布的活动列表项。date 是以秒计的时间戳字符串；activityStatus：1、2 已通过，3 审核中，
 * 4 未通过（原因为 notPass）。
 */
public class PAListEntity {
    private String activityId;
    private String title;
    private String date;
    private int activityStatus;
    private String notPass;
    private String url;

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getNotPass() {
        return notPass;
    }

    public String getUrl() {
        return url;
    }
}
