/*
 * Serializable holder for a HashMap, so the whole category table can travel as one Intent extra;
 * the constructor stores the given map rather than a copy.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 活动类型表（类型名 → 类型ID）的包装类，用于通过 Intent 传递。
 */
public class CategoryMapPack implements Serializable {
    private HashMap<String, String> map;

    public CategoryMapPack(HashMap<String, String> map) {
        this.map = map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
