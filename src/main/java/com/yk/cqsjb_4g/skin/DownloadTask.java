/*
 * Plain mutable holder for one skin image download; fields stay null or zero until set, and no
 * setter checks its input.
 */
package com.yk.cqsjb_4g.skin;

/**
 * 皮肤图片下载任务：flag 标识图片，version 是皮肤版本（决定缓存目录），fileName 是保存的文件名。
 */
public class DownloadTask {
    private String url;
    private int flag;
    /**
     * A float, so as text it reads 2.0 rather than 2, which matters wherever it becomes part of a
     * path.
     */
    private float version;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
