/*
 * Holds a sign-in result: the day, this month's sign-in count and today's sign-in flag, as in
 * UserSignEntity, plus two prize strings. It has only private fields with getters and setters and
 * no logic.
 */
package com.yk.cqsjb_4g.activity.information.sign;

public class SignResultEntity {
    private int day;//签到第几天
    private int monthSignI;//本月签到的次数
    private int todayIsSign;//今日是否签到
    private String signPrize;//签到奖品描述
    private String signString;//赢取的奖品内容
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

    public int getTodayIsSign() {
        return todayIsSign;
    }

    public void setTodayIsSign(int todayIsSign) {
        this.todayIsSign = todayIsSign;
    }

    public String getSignPrize() {
        return signPrize;
    }

    public void setSignPrize(String signPrize) {
        this.signPrize = signPrize;
    }

    public String getSignString() {
        return signString;
    }

    public void setSignString(String signString) {
        this.signString = signString;
    }
}
