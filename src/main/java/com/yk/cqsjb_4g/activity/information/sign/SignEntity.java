/*
 * Holds one sign-in grid cell: the day number and reward name and image URLs, a display label set
 * by SignActivity, and three flags that set how SignAdapter draws the cell. By default a cell is
 * unsigned, empty and not signable.
 */
package com.yk.cqsjb_4g.activity.information.sign;

/**
 * 签到页面GridView数据实体
 */
public class SignEntity {
    /**
     * Stored as text; SignActivity parses it to compare with the day that can be signed.
     */
    private String days;
    private String pname;
    private String imgUrl;
    private String imgUsedUrl;
    private String dayLabel;

    private boolean isSign = false;
    /**
     * Starts true, and SignAdapter loads images only when it is false, so an entity from either
     * constructor shows no image until setEmpty(false) is called.
     */
    private boolean isEmpty = true;
    private boolean isSignAble = false;

    public SignEntity() {

    }

    /**
     * imgUsedUrl and dayLabel stay null unless set later.
     */
    public SignEntity(String days, String pname, String imgUrl) {
        this();
        this.days = days;
        this.pname = pname;
        this.imgUrl = imgUrl;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUsedUrl() {
        return imgUsedUrl;
    }

    public void setImgUsedUrl(String imgUsedUrl) {
        this.imgUsedUrl = imgUsedUrl;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isSignAble() {
        return isSignAble;
    }

    public void setSignAble(boolean signAble) {
        isSignAble = signAble;
    }
}
