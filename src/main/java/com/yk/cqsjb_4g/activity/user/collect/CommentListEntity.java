/*
 * Holds one of the user's own comments: its id and text, when it was posted, and the title and url
 * of the article it was left on.
 */
package com.yk.cqsjb_4g.activity.user.collect;

/**
 * 我的评论列表项。addtime 是以秒计的时间戳字符串；title、url 是被评论的文章。
 */
public class CommentListEntity {
    private String id;
    private String comment;
    private String addtime;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
