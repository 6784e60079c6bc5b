/*
 * Holds an article's comment count, kept as a string from the server.
 */
package com.yk.cqsjb_4g.activity.basic;

/**
 * 资讯评论数实体
 */
public class ReadEntity {
    private String commentCount;

    public String getCommentCount() {
        return commentCount;
    }
}
