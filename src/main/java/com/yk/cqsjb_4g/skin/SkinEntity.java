/*
 * Holds one skin configuration as read by Gson: image URLs, colour strings and a float version
 * vcode, plus two local flags, isAvailable and isDefaultConfig. fromJson and toJson build a new
 * Gson on each call and map JSON keys to fields by field name. Renaming a field therefore changes
 * the JSON it reads and writes.
 */
package com.yk.cqsjb_4g.skin;

import com.google.gson.Gson;

/**
 * 皮肤配置项对应的实体。
 *
 */
public class SkinEntity {

    /**
     * gpschecktimg : 图片url
     * gpscolor : #ff0000
     * gpsimg : 图片url
     * integralcolor : #ff0000
     * levelcolor : #ff0000
     * logoimg : 图片url
     * morecolor : #ff0000
     * themecolor : #ff0000
     * topbimg : 图片url
     * topcolor : #ff0000
     * vcode : 0.1
     */

    private String gpschecktimg;
    private String gpscolor;
    private String gpsimg;
    private String integralcolor;
    private String levelcolor;
    private String logoimg;
    private String morecolor;
    private String themecolor;
    private String topbimg;
    private String topcolor;
    /**
     * Kept as a float, so a JSON 0.1 becomes 0.1f and prints back as "0.1" wherever it is joined
     * into a string, such as a cache key or a folder name.
     */
    private float vcode;
    /**
     * 是否可用
     */
    private boolean isAvailable;
    /**
     * 是否是默认配置
     */
    private boolean isDefaultConfig;

    public String getGpschecktimg() {
        return gpschecktimg;
    }

    public void setGpschecktimg(String gpschecktimg) {
        this.gpschecktimg = gpschecktimg;
    }

    public String getGpscolor() {
        return gpscolor;
    }

    public void setGpscolor(String gpscolor) {
        this.gpscolor = gpscolor;
    }

    public String getGpsimg() {
        return gpsimg;
    }

    public void setGpsimg(String gpsimg) {
        this.gpsimg = gpsimg;
    }

    public String getIntegralcolor() {
        return integralcolor;
    }

    public void setIntegralcolor(String integralcolor) {
        this.integralcolor = integralcolor;
    }

    public String getLevelcolor() {
        return levelcolor;
    }

    public void setLevelcolor(String levelcolor) {
        this.levelcolor = levelcolor;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }

    public String getMorecolor() {
        return morecolor;
    }

    public void setMorecolor(String morecolor) {
        this.morecolor = morecolor;
    }

    public String getThemecolor() {
        return themecolor;
    }

    public void setThemecolor(String themecolor) {
        this.themecolor = themecolor;
    }

    public String getTopbimg() {
        return topbimg;
    }

    public void setTopbimg(String topbimg) {
        this.topbimg = topbimg;
    }

    public String getTopcolor() {
        return topcolor;
    }

    public void setTopcolor(String topcolor) {
        this.topcolor = topcolor;
    }

    public float getVcode() {
        return vcode;
    }

    public void setVcode(float vcode) {
        this.vcode = vcode;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * The setter drops the "is", but Gson uses the field, so the JSON key stays "isAvailable".
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isDefaultConfig() {
        return isDefaultConfig;
    }

    public void setDefaultConfig(boolean defaultConfig) {
        isDefaultConfig = defaultConfig;
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static SkinEntity fromJson(String json) {
        return new Gson().fromJson(json, SkinEntity.class);
    }

    /**
     * Both flags are written too, so a config saved after setAvailable(true) reads back as
     * available. Null string fields are left out, as Gson skips nulls by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
