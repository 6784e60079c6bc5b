/*
 * Static helpers that build the parameter list for each news-related server call and queue it on
 * the shared RequestUtil, with replies going to the given RequestCallback. Every server call
 * starts its key-value array with device "a", passes it through AppUtil.addVerifyParam, and posts
 * to an address from ServerInterface.information. Only sendWeatherRequest differs: it issues a
 * plain GET to a fixed weather address with the city code appended and none of those parameters.
 */
package com.yk.cqsjb_4g.net;

import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.AppUtil;

/**
 * 资讯的管理
 */

public class InformationNetManager {

    /**
     * Parameter keys shared by some requests below; other keys, including columnId in the news
     * list call, are written inline as literals.
     */
    public static final String PARAMS_TYPE = "typecode";
    public static final String PARAMS_COLUMEN_ID = "columnId";

    /**
     * 栏目列表的请求
     *
     * @param countyId 区县标识
     * @param listener 回调接口
     */
    public static void sendColumnListRequest(String countyId, AbstractRequestUtil.RequestCallback listener) {
        // Keys and values alternate: device=a, typecode=NEWS, countyId=countyId.
        String[] params = new String[]{"device", "a", PARAMS_TYPE, "NEWS", "countyId", countyId};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_COLUMN_PARENT, listener, AppUtil.addVerifyParam(params));
    }

    /**
     * Banner请求
     *
     * @param columeId 栏目标识
     * @param listener 回调接口
     */
    public static void sendBannerRequest(String columeId, AbstractRequestUtil.RequestCallback listener) {
        String[] params = new String[]{"device", "a", PARAMS_TYPE, "NEWS", PARAMS_COLUMEN_ID, columeId};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_BANNER, listener, AppUtil.addVerifyParam(params));
    }

    /**
     * 获取新闻、推广列表
     *
     * @param columeId 栏目标识
     * @param countyId 区县标识
     * @param listener 回调接口
     */
    public static void sendNewsListRequest(String columeId, String countyId, int page, AbstractRequestUtil.RequestCallback listener) {
        // Page size is fixed at 10 and page is sent as its decimal string, so page 2 sends page=2
        // and size=10.
        String[] params = new String[]{"device", "a", "columnId", columeId, "countyId", countyId, "page", String.valueOf(page), "size", "10"};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_LIST, listener, AppUtil.addVerifyParam(params));
    }

    public static void sendImageNewsRequest(String columeId, AbstractRequestUtil.RequestCallback listener) {
        // The column argument is sent under the key id, not columnId.
        String[] params = new String[]{"device", "a", "id", columeId};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_IMAGE, listener, AppUtil.addVerifyParam(params));
    }

    /**
     * 查询资讯收藏状态
     *
     * @param listener
     */
    public static void sendCollectStatueRequest(String userId, String joinID, AbstractRequestUtil.RequestCallback listener) {
        String[] params = new String[]{"device", "a", "userId", userId, "joinId", joinID};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_COLLECT_STATUE, listener, AppUtil.addVerifyParam(params));
    }

    /**
     * 发起点赞
     *
     * @param id
     * @param userId
     * @param type
     * @param listener
     */
    public static void sendDianRequest(String id, String userId, String type, AbstractRequestUtil.RequestCallback listener) {
        String[] params = new String[]{"device", "a", "userId", userId, "id", id, "type", type};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_DIAN, listener, AppUtil.addVerifyParam(params));
    }

    /**
     * 提交收藏信息
     */
    public static void sendAddCollectOrReadRequest(String userId, String joinID, String type, String action, String color, String tags, AbstractRequestUtil.RequestCallback listener) {
        // Posts to the same collect-add address as CollectNetManager, but here action goes under
        // classify and color under tagscolor, and tags is sent too.
        String[] params = new String[]{"device", "a", "userId", userId, "joinId", joinID, "typecode", type, "classify", action, "tagscolor", color, "tags", tags};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_COLLECT_ADD, listener, AppUtil.addVerifyParam(params));
    }


    public static void sendDelCollectRequest(String userId, String id, AbstractRequestUtil.RequestCallback listener) {
        String[] params = new String[]{"device", "a", "userId", userId, "id", id};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_COLLECT_DEL, listener, AppUtil.addVerifyParam(params));
    }

    public static void sendQueryCommentNumber(String joinId, AbstractRequestUtil.RequestCallback listener) {
        String[] params = new String[]{"device", "a", "joinId", joinId};
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_COMMENT_NUMBER, listener, AppUtil.addVerifyParam(params));
    }

    public static void sendWeatherRequest(String cityCode, AbstractRequestUtil.RequestCallback listener) {
        // Goes through addGetRequest, with the city code as the citykey query value, and skips the
        // device and verify parameters the other calls add.
        RequestUtil.getInstance().addGetRequest("http://wthrcdn.etouch.cn/weather_mini?citykey=" + cityCode, listener);
    }
}
