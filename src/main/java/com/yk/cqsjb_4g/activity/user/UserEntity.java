/*
 * Holds the logged-in user's id, nickname, avatar, integral and password. userId has no setter, so
 * it comes only from parsing. Nickname, avatar and integral can be changed after a profile update,
 * and password can be set but has no getter here.
 */
package com.yk.cqsjb_4g.activity.user;

/**
 * 登录用户实体，整体缓存为 "USER"。integral 是积分。
 */
public class UserEntity {
    private String userId;
    private String userNick;
    private String userLogo;
    private int integral;
    private String password;

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
