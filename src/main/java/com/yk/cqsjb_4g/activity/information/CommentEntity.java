/*
 * Holds one comment as parsed from the server, with its replies nested in pcomment as objects of
 * the same type. lnum and snum are the only fields with setters; CommentListActivity raises them
 * by one on screen after a successful like or egg.
 */
package com.yk.cqsjb_4g.activity.information;

import java.util.List;

/**
 * 评论实体：lnum 是点赞数，snum 是踩数，pcomment 是回复列表。
 */
public class CommentEntity {
    private String id;
    private String userLogo;
    private String userNick;
    private String comment;
    /**
     * Epoch seconds.
     */
    private long addtime;
    private int lnum;
    private int snum;
    private List<CommentEntity> pcomment;

    public String getId() {
        return id;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getComment() {
        return comment;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getLnum() {
        return lnum;
    }

    public void setLnum(int lnum) {
        this.lnum = lnum;
    }

    public int getSnum() {
        return snum;
    }

    public void setSnum(int snum) {
        this.snum = snum;
    }

    public List<CommentEntity> getPcomment() {
        return pcomment;
    }
}
