/*
 * Holds one day's forecast as three display strings; the temperatures stay text and are not parsed
 * here.
 */
package com.yk.cqsjb_4g.activity.information;

/**
 * 一天的天气预报，例如 type "多云"、high "高温 30℃"、low "低温 22℃"。
 */
public class WeatherEntity {
    private String type;
    private String high;
    private String low;

    public String getType() {
        return type;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
