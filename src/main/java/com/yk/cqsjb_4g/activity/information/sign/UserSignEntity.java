/*
 * Holds a user's sign-in state as plain fields with getters and setters: the day, the number of
 * sign-ins this month and an int flag for whether today is signed.
 */
package com.yk.cqsjb_4g.activity.information.sign;

public class UserSignEntity {
    private int day;//签到第几天
    private int monthSignI;//本月签到的次数
    private int todayIsSign;//今日是否签到

    public int getTodayIsSign() {
        return todayIsSign;
    }

    public void setTodayIsSign(int todayIsSign) {
        this.todayIsSign = todayIsSign;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonthSignI() {
        return monthSignI;
    }

    public void setMonthSignI(int monthSignI) {
        this.monthSignI = monthSignI;
    }
}
