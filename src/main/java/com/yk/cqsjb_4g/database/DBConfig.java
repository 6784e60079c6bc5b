/*
 * Constants for the bundled weather database: its file name, schema version, its two table names
 * and their column names, which DataBaseManager uses to build its queries.
 */
package com.yk.cqsjb_4g.database;

public final class DBConfig {

    /**
     * 数据库的名称
     */
    public static final String NAME = "weather.db";
    public static final int VERSION = 1;

    /**
     * 表名
     */
    public static final class table {
        /**
         * Each value is the literal table name passed to query calls, so it must match the tables
         * inside the bundled database file.
         */
        public static final String CITY_CODE = "cityCode";
        public static final String WEATHER = "weather";
    }

    /**
     * 数据库字段
     */
    public static final class city_code {
        public static final String NAME = "name";//市区名称
        public static final String WEATHER_CODE = "weatherCode";//天气代码
    }
    /**
     * 数据库字段
     */
    public static final class weather {
        public static final String WEATHER_NAME = "weatherName";//天气名称
        public static final String ICON_NAME = "iconName";//图标名称
    }

}
