/*
 * Holds one news column as read from the server: an id, a display name, and either a native flag
 * with a classify value, or a url to open instead.
 */
package com.yk.cqsjb_4g.activity.basic;

/**
 * 资讯栏目实体。isnative 为 "1" 时是原生栏目（classify 为 "102" 时是本地栏目），否则打开 url。
 */
public class ColumnEntity {
    private String id;
    private String name;
    private String isnative;
    private String classify;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsnative() {
        return isnative;
    }

    public String getClassify() {
        return classify;
    }

    public String getUrl() {
        return url;
    }
}
