package com.yk.cqsjb_4g.net;

import com.yk.cqsjb_4g.config.ServerInterface;

public class CommentRequestUtil {

    /**
     * 添加评论
     *
     * @param listener
     * @param joinId
     * @param userId     不能为空
     * @param type       审批#需要提交#permit审批#普通#activity审批#查看#read吐槽#普通#activity投票#普通#activity公共评论#普通#activity
     * @param comment    评论内容
     * @param title      标题
     * @param url        链接
     * @param headImg    头像
     * @param pId        回复的讨论id，为空时不提交
     */
    public static void sendPublicCommentRequest(AbstractRequestUtil.RequestCallback listener, String joinId, String userId, String type, String comment, String title,
                                                String url, String headImg, String pId) {
        // pId must not be null: an empty string omits the pId parameter, any other value sends it
        // as a reply target.
        if (pId.equals("")) {
            RequestUtil
                    .getInstance().addRequest(ServerInterface.information.URL_COMMENT_ADD, listener, "device", "a", "joinId", joinId, "userId", userId, "type", type, "comment", comment, "title", title, "url", url, "headimg", headImg);
        } else {
            RequestUtil
                    .getInstance().addRequest(ServerInterface.information.URL_COMMENT_ADD, listener, "device", "a", "joinId", joinId, "userId", userId, "type", type, "comment", comment, "title", title, "url", url, "headimg", headImg, "pId", pId);
        }
    }

    /**
     * 跟帖列表
     *
     * @param listener
     * @param joinId
     * @param page
     * @param size
     */
    public static void sendCommentListRequest(AbstractRequestUtil.RequestCallback listener, String joinId, int page, int size) {
        RequestUtil
                .getInstance().addRequest(ServerInterface.information.URL_COMMENT_LIST, listener, "device", "a", "joinId", joinId, "page", String.valueOf(page), "size", String.valueOf(size));

    }

    /**
     * 跟帖首页
     *
     * @param joinId
     * @param size
     * @param listener
     */
    public static void sendNewsCommentListRequest(String joinId, int size, AbstractRequestUtil.RequestCallback listener) {
        // Always asks for page 1 of the comment home list, with only the size varying.
        RequestUtil
                .getInstance().addRequest(ServerInterface.information.URL_COMMENT_HOST, listener, "device", "a", "joinId", joinId, "page", String.valueOf(1), "size", String.valueOf(size));
    }


}
