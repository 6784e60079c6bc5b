/*
 * Mirrors the weather reply's own shape: a data object holding the city name and a list of daily
 * forecasts, parsed directly rather than through BaseDataEntity.
 */
package com.yk.cqsjb_4g.activity.information;

import java.util.List;

/**
 * 天气接口返回的整个数据包（不是 BaseEntity）。
 */
public class WeatherPack {
    private WeatherData data;

    public WeatherData getData() {
        return data;
    }

    public static class WeatherData {
        private String city;
        private List<WeatherEntity> forecast;

        public String getCity() {
            return city;
        }

        public List<WeatherEntity> getForecast() {
            return forecast;
        }
    }
}
