/*
 * Holds one politics list row built in code through the constructor, which sets all six fields
 * once. Only type has a getter, so the other five are readable only inside this class.
 */
package com.yk.cqsjb_4g.activity.politics;

/**
 * 问政列表项。type 对应 PoliticsListAdapter.ItemType："1" 图集，"2" 工具栏，"3" 普通条目；
 * 其余字段是普通条目（PoliticsItem）的五段文字。
 */
public class PoliticsEntity {
    private String type;
    private String title;
    private String mark;
    private String time;
    private String comment;
    private String viewCheck;

    public PoliticsEntity(String type, String title, String mark, String time, String comment, String viewCheck) {
        this.type = type;
        this.title = title;
        this.mark = mark;
        this.time = time;
        this.comment = comment;
        this.viewCheck = viewCheck;
    }

    public String getType() {
        return type;
    }
}
