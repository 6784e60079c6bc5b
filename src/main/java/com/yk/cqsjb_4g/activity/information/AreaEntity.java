/*
 * Holds one row of the area list used by AreaAdapter. The adapter reads these flags to choose
 * between a header row and a selectable area row, and to decide how to draw the row.
 */
package com.yk.cqsjb_4g.activity.information;

public class AreaEntity {

    /**
     * 分组类的名称
     */
    private String tagName;
    /**
     * 区域的名称
     */
    private String areaName;
    /**
     * 判断是简单数据或者是分组数据
     */
    private boolean isSimpleItem = false;
    /**
     * 判断是否选中
     */
    private boolean isSelected = false;
    /**
     * When true, AreaAdapter draws the row unselected even if isSelected is true.
     */
    private boolean isLocated = false;
    /**
     * 是否显示分组横线
     */
    private boolean showDividerBottom = true;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSimpleItem() {
        return isSimpleItem;
    }

    public void setSimpleItem(boolean simpleItem) {
        isSimpleItem = simpleItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * AreaAdapter.select sets this flag on the chosen entity and clears it on the previously
     * chosen one.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLocated() {
        return isLocated;
    }

    public void setLocated(boolean located) {
        isLocated = located;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public void setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
    }
}
