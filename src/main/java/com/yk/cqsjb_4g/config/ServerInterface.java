/*
 * Collects every server endpoint as a string constant, grouped by feature in nested classes:
 * common services, news and comments, user account, activities, and app settings. Each URL is HOST
 * plus a controller path and a method query parameter, and callers pick the constant they need
 * when building a request. Nothing here holds state, and the values are compile-time constants, so
 * code that uses them gets the text inlined and must be recompiled after a change.
 */
package com.yk.cqsjb_4g.config;

/**
 * 服务器接口地址
 */
public final class ServerInterface {

    /**
     * Shared prefix of every endpoint. It ends in a slash, so each constant appends only the
     * controller name, and changing it moves all URLs at once.
     */
    private static final String HOST = "http://m.portal.example/interfaces/4g/";

    /**
     * Private so the class serves only as a namespace for constants.
     */
    private ServerInterface() {
    }

    /**
     * 公共接口
     */
    public static final class global {
        /**
         * Every URL in this group goes to the commonI controller. The two UPLOAD_TYPE constants
         * below are plain values, not URLs.
         */
        public static final String URL_COUNTY_LIST = HOST + "commonI.mvc?method=countyList";
        public static final String URL_IMAGE_UPLOAD = HOST + "commonI.mvc?method=imageUpload";
        public static final String URL_SIGN_STATE = HOST + "commonI.mvc?method=signState";
        public static final String URL_SIGN = HOST + "commonI.mvc?method=sign";
        public static final String URL_SKIN_CONFIG = HOST + "commonI.mvc?method=skinConfig";
        /**
         * 图片上传类型：头像
         */
        public static final String UPLOAD_TYPE_AVATAR = "avatar";
        /**
         * 图片上传类型：活动
         */
        public static final String UPLOAD_TYPE_EVENT = "event";
    }

    /**
     * 资讯接口
     */
    public static final class information {
        /**
         * The first nine constants call the newsI controller and the last three call commentI, so
         * news comments are grouped here even though a separate controller serves them.
         */
        public static final String URL_COLUMN_PARENT = HOST + "newsI.mvc?method=columnList";
        public static final String URL_BANNER = HOST + "newsI.mvc?method=banner";
        public static final String URL_NEWS_LIST = HOST + "newsI.mvc?method=newsList";
        public static final String URL_NEWS_IMAGE = HOST + "newsI.mvc?method=imageNews";
        /**
         * Collect state, add and delete share one controller and differ only in the method
         * parameter.
         */
        public static final String URL_NEWS_COLLECT_STATUE = HOST + "newsI.mvc?method=collectState";
        public static final String URL_NEWS_COLLECT_ADD = HOST + "newsI.mvc?method=collectAdd";
        public static final String URL_NEWS_COLLECT_DEL = HOST + "newsI.mvc?method=collectDel";
        public static final String URL_NEWS_COMMENT_NUMBER = HOST + "newsI.mvc?method=commentNumber";
        public static final String URL_NEWS_DIAN = HOST + "newsI.mvc?method=dian";
        public static final String URL_COMMENT_ADD = HOST + "commentI.mvc?method=add";
        public static final String URL_COMMENT_LIST = HOST + "commentI.mvc?method=list";
        public static final String URL_COMMENT_HOST = HOST + "commentI.mvc?method=host";
    }

    /**
     * 用户接口
     */
    public static final class user {
        /**
         * Every user constant targets the userI controller, so account actions share one path and
         * differ only in the method name.
         */
        public static final String URL_UNIQUE_ID = HOST + "userI.mvc?method=uniqueId";
        public static final String URL_REGISTER = HOST + "userI.mvc?method=register";
        public static final String URL_LOGIN = HOST + "userI.mvc?method=login";
        public static final String URL_FORGET = HOST + "userI.mvc?method=forget";
        public static final String URL_MODIFY_PASSWORD = HOST + "userI.mvc?method=modifyPassword";
        public static final String URL_MODIFY_NICKNAME = HOST + "userI.mvc?method=modifyNick";
        public static final String URL_MODIFY_AVATAR = HOST + "userI.mvc?method=modifyLogo";
        public static final String URL_UPDATE_USER = HOST + "userI.mvc?method=userInfo";
        public static final String URL_FEED_BACK = HOST + "userI.mvc?method=feedback";
        public static final String URL_MY_COLLECT = HOST + "userI.mvc?method=myCollect";
        public static final String URL_DELETE_COLLECT_OR_READ = HOST + "userI.mvc?method=deleteCollect";
        public static final String URL_MY_COMMENT = HOST + "userI.mvc?method=myComment";
        public static final String URL_DELETE_COMMENT = HOST + "userI.mvc?method=deleteComment";
    }

    /**
     * 活动接口
     */
    public static final class lucky {
        /**
         * Shares the field name URL_BANNER with the information group, so qualify it by the nested
         * class to get the activityI banner rather than the news one.
         */
        public static final String URL_BANNER = HOST + "activityI.mvc?method=banner";
        public static final String URL_COLUMN_LIST = HOST + "activityI.mvc?method=columnList";
        public static final String URL_TYPE_LIST = HOST + "activityI.mvc?method=typeList";
        public static final String URL_EVENT_LIST = HOST + "activityI.mvc?method=eventList";
        public static final String URL_EVENT_PUBLISH = HOST + "activityI.mvc?method=publish";
        public static final String URL_DELETE_EVENT = HOST + "activityI.mvc?method=delete";
        public static final String URL_PUBLISH_LIST = HOST + "activityI.mvc?method=publishList";
        public static final String URL_PUBLISH_JOIN_LIST = HOST + "activityI.mvc?method=publishJoinList";
        public static final String URL_JOIN_LIST = HOST + "activityI.mvc?method=joinList";
    }

    /**
     * 设置接口
     */
    public static final class setting {
        /**
         * Settings endpoints on the settingI controller. URL_UPLOAD here is a different method
         * from global.URL_IMAGE_UPLOAD on commonI.
         */
        public static final String URL_CONFIG = HOST + "settingI.mvc?method=config";
        public static final String URL_VERSION = HOST + "settingI.mvc?method=version";
        public static final String URL_WELCOME = HOST + "settingI.mvc?method=welcome";
        public static final String URL_UPLOAD = HOST + "settingI.mvc?method=upload";
    }
}
