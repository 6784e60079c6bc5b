/*
 * Holds one county as read from the server: its display name and its id.
 */
package com.yk.cqsjb_4g.activity.basic;

/**
 * 区县实体
 */
public class CountyEntity {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
