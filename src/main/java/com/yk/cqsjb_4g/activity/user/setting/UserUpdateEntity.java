/*
 * Holds the values the server returns after a profile update: new avatar, nickname and integral,
 * each readable only through its getter.
 */
package com.yk.cqsjb_4g.activity.user.setting;

/**
 * 用户信息更新实体：userIntegral 存入用户的 integral。
 */
public class UserUpdateEntity {
    private String userLogo;
    private String userNick;
    private int userIntegral;

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserNick() {
        return userNick;
    }

    public int getUserIntegral() {
        return userIntegral;
    }
}
