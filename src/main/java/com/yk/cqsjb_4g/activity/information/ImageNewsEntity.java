/*
 * Holds a photo-gallery article: its long title, its head image, and the list of gallery images,
 * each with its own path and caption.
 */
package com.yk.cqsjb_4g.activity.information;

import java.util.List;

/**
 * 图集新闻实体
 */
public class ImageNewsEntity {
    private String longtitle;
    private String headimg;
    private List<ImageNewsImageEntity> imgContent;

    public String getLongtitle() {
        return longtitle;
    }

    public String getHeadimg() {
        return headimg;
    }

    public List<ImageNewsImageEntity> getImgContent() {
        return imgContent;
    }
}
