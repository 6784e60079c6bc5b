/*
 * Holds one event type: its id, its display name, and the color string used for its tag.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

/**
 * 活动类型实体：color 是标签颜色，形如 "#RRGGBB"。
 */
public class TypeEntity {
    private String id;
    private String name;
    private String color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
