package com.yk.cqsjb_4g.activity.basic;

/**
 * 本地图片选择表格的一项：url 是图片的文件路径。
 */
public class ImageGridEntity {
    private String url;
    /**
     * url has no setter, so newImage is the only way to set the path.
     */
    private boolean isSelected = false;

    /**
     * Makes an unselected entry for the image file at path.
     */
    public static ImageGridEntity newImage(String path) {
        ImageGridEntity image = new ImageGridEntity();
        image.url = path;
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
