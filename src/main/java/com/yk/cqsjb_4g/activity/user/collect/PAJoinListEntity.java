/*
 * Holds one sign-up for the user's event: avatar logo, nickname, sign-up time as text, and phone
 * number as text.
 */
package com.yk.cqsjb_4g.activity.user.collect;

/**
 * 活动报名者列表项。date 是以秒计的时间戳字符串。
 */
public class PAJoinListEntity {
    private String logo;
    private String nick;
    private String date;
    private String tel;

    public String getLogo() {
        return logo;
    }

    public String getNick() {
        return nick;
    }

    public String getDate() {
        return date;
    }

    public String getTel() {
        return tel;
    }
}
