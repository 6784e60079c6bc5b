/*
 * Holds one saved or read item from the server, with every server field kept as text. isSelected
 * is the only field with a setter.
 */
package com.yk.cqsjb_4g.activity.user.collect;

/**
 * 收藏/阅读记录列表项。addtime 是以秒计的时间戳字符串；tags 以逗号分隔，只显示第一个；
 * showImg 为 "1" 时显示 headimg。
 */
public class CollectListEntity {
    private String id;
    private String title;
    private String url;
    private String addtime;
    private String tags;
    /**
     * Colors the tag shown from tags; its format is not checked here.
     */
    private String tagscolor;
    private String showImg;
    private String headimg;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTags() {
        return tags;
    }

    public String getTagscolor() {
        return tagscolor;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
