/*
 * Holds one cell of the publish page's image grid; a cell counts as a real image, since isEmpty
 * starts false, until setIsEmpty(true) marks it as the add button.
 */
package com.yk.cqsjb_4g.activity.politics;

/**
 * 发布页图片表格的一项：url 是本地图片路径；isEmpty 为 true 时是“添加图片”按钮。
 */
public class PublishImageEntity {
    private String url;
    private boolean isEmpty = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
