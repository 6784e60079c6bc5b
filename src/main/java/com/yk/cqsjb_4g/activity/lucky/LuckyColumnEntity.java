/*
 * Holds one event column from the server; IndexLuckyFragment turns it into a grid tile and passes
 * id, name, listMode and whether addition equals "1" on to EventListActivity.
 */
package com.yk.cqsjb_4g.activity.lucky;

/**
 * 类描述：幸运栏目（活动栏目）类
 */
public class LuckyColumnEntity {
    private String id;          //栏目ID
    private String name;        //栏目名称
    private String subName;     //副标题
    private String logoimg;     //图片地址
    private String listMode;    //列表样式 1大图 2小图
    private String addition;    //1 允许用户发布活动

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public String getListMode() {
        return listMode;
    }

    public String getAddition() {
        return addition;
    }
}
