/*
 * Settings payload holding lists of counties, news columns, sign entries and rank entries, plus
 * one skin entity, each read and written only through its getter and setter. There are no
 * defaults, so a field stays null until its setter runs.
 */
package com.yk.cqsjb_4g.entity;

import com.yk.cqsjb_4g.activity.basic.ColumnEntity;
import com.yk.cqsjb_4g.activity.basic.CountyEntity;
import com.yk.cqsjb_4g.activity.information.sign.SignEntity;
import com.yk.cqsjb_4g.activity.user.RankEntity;
import com.yk.cqsjb_4g.skin.SkinEntity;

import java.util.List;

public class SettingEntity {
    private List<CountyEntity> countyList;
    private List<ColumnEntity> newsColumn;
    private List<SignEntity> sign;
    private List<RankEntity> iLv;

    /**
     * Getters return the stored list itself; setters store the given list as is, without copying.
     */
    public List<CountyEntity> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<CountyEntity> countyList) {
        this.countyList = countyList;
    }

    public List<ColumnEntity> getNewsColumn() {
        return newsColumn;
    }

    public void setNewsColumn(List<ColumnEntity> newsColumn) {
        this.newsColumn = newsColumn;
    }

    public List<SignEntity> getSign() {
        return sign;
    }

    public void setSign(List<SignEntity> sign) {
        this.sign = sign;
    }

    public SkinEntity getSkin() {
        return skin;
    }

    public void setSkin(SkinEntity skin) {
        this.skin = skin;
    }

    public List<RankEntity> getiLv() {
        return iLv;
    }

    public void setiLv(List<RankEntity> iLv) {
        this.iLv = iLv;
    }

    private SkinEntity skin;

}
