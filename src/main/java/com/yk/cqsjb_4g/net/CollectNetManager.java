package com.yk.cqsjb_4g.net;

import com.yk.cqsjb_4g.config.ServerInterface;

/**
 * Eagerly created singleton; the field is public, so getInstance and manager are the same object.
 */
public class CollectNetManager {
    public static CollectNetManager manager = new CollectNetManager();

    private CollectNetManager() {

    }

    public static CollectNetManager getInstance() {
        return manager;
    }

    /**
     * 提交收藏信息
     *
     * @param listener
     * @param joinId
     * @param userId
     * @param typeCode   NEWS
     * @param columnId
     * @param classify
     */
    public void sendCollectRequest(AbstractRequestUtil.RequestCallback listener, String joinId, String userId, String typeCode, String columnId, String classify) {
        // Posts to the collect-add address, with device fixed to "a".
        RequestUtil
                .getInstance().addRequest(ServerInterface.information.URL_NEWS_COLLECT_ADD, listener, "device", "a", "joinId", joinId, "userId", userId, "typecode", typeCode, "columnId", columnId, "classify", classify);
    }
}
