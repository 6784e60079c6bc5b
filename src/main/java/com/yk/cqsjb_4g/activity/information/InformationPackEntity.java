/*
 * Wraps a list of information rows in the shared BaseEntity type; getObj returns null here, so
 * callers read the rows through getList.
 */
package com.yk.cqsjb_4g.activity.information;

import com.yk.cqsjb_4g.net.BaseEntity;

import java.util.List;

/**
 * 首页资讯标题包装类
 */

public class InformationPackEntity extends BaseEntity {
    private List<InformationListEntity> list;

    public List<InformationListEntity> getList() {
        return list;
    }

    public void setList(List<InformationListEntity> list) {
        this.list = list;
    }

    @Override
    public Object getObj() {
        return null;
    }
}
