/*
 * Holds one filter option's text with two independent flags: isSelected for the current choice and
 * isDefault for the no-limit option. Both start false, and nothing here keeps them consistent with
 * each other.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

/**
 * 筛选列表项：isDefault 标记“不限”一项。
 */
public class FilterEntity {
    private String value;
    private boolean isSelected = false;
    private boolean isDefault = false;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
