/*
 * Holds one county choice by name, with a selected flag that starts false and changes only through
 * setSelected.
 */
package com.yk.cqsjb_4g.activity.newspaper;

/**
 * 区县选择列表项
 */
public class AreaEntity {
    private String name;
    private boolean isSelected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
