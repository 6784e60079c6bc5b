/*
 * Holds the fields of one information-list row, which InformationListAdapter reads to choose and
 * fill a row view. Every scalar is kept as a String, so times, counts and display codes are parsed
 * by the adapter where they are used. bannerData is read only for banner rows, whose type is "-1".
 */
package com.yk.cqsjb_4g.activity.information;

import java.util.List;

public class InformationListEntity {

    /**
     * The trailing underscore is needed because abstract is a reserved Java keyword.
     */
    private String abstract_;
    /**
     * JSON array text of relative image paths, decoded by the adapter with JsonAction.
     */
    private String headimg;
    private String id;
    /**
     * Numeric string in seconds; together with pubtime, it decides the live-broadcast state in
     * displayDirect.
     */
    private String invalidtime;
    private String listtitle;
    /**
     * Shown as the read count, or as the participant count while a broadcast is live.
     */
    private String rnum;
    /**
     * Numeric string matched against the ListType codes for types "1" to "3".
     */
    private String showimgtype;
    private String tags;
    private String tagscolor;
    /**
     * Code string that selects both the row renderer and the screen a click opens.
     */
    private String type;
    private String url;
    private String pubtime;
    /**
     * The value "0" enables comments on the gallery screen.
     */
    private String iscomment;

    /**
     * Banner entries used only by banner rows; the click handler indexes this list by position.
     */
    private List<InformationBannerEntity> bannerData;

    public String getAbstract_() {
        return abstract_;
    }

    public void setAbstract_(String abstract_) {
        this.abstract_ = abstract_;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvalidtime() {
        return invalidtime;
    }

    public void setInvalidtime(String invalidtime) {
        this.invalidtime = invalidtime;
    }

    public String getListtitle() {
        return listtitle;
    }

    public void setListtitle(String listtitle) {
        this.listtitle = listtitle;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getShowimgtype() {
        return showimgtype;
    }

    public void setShowimgtype(String showimgtype) {
        this.showimgtype = showimgtype;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTagscolor() {
        return tagscolor;
    }

    public void setTagscolor(String tagscolor) {
        this.tagscolor = tagscolor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<InformationBannerEntity> getBannerData() {
        return bannerData;
    }

    public void setBannerData(List<InformationBannerEntity> bannerData) {
        this.bannerData = bannerData;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    /**
     * Only the url and title are included.
     */
    @Override
    public String toString() {
        return "URL: "+ url + " Title: " + listtitle;
    }
}
