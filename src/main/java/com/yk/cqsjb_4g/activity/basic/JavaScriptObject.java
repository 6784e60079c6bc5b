/*
 * Bridges WebView pages and the app in both directions. Methods marked @JavascriptInterface can be
 * called from page script. Most of them forward to OnJavaScriptListener and do nothing while no
 * listener is set, and two return strings to the page: an id lookup and the user info JSON. The
 * unannotated methods go the other way, calling page functions through javascript: URLs.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.UserManager;

import java.util.ArrayList;

public class JavaScriptObject {

    private OnJavaScriptListener onJavaScriptListener;

    /**
     * 设置文字大小
     */
    public void setWebPageTextSize(WebView mWebView, double scale) {
        Log.e("Web", "font size : " + scale);
        mWebView.loadUrl("javascript:setWebPageFontSize(" + scale + ")");
    }

    /**
     * 城市定位功能
     */
    private void area(WebView mWebView, String address) {
        // The argument is inserted unquoted, so the page receives it as a script expression; for
        // example, "12" arrives as the number 12.
        mWebView.loadUrl("javascript:area(" + address + ")");
    }

    /**
     * 获取WEB页面平台ID
     */
    public void getId(WebView mWebView, String id) {
        mWebView.loadUrl("javascript:getId(" + id + ")");
    }

    @JavascriptInterface
    public void showBottom(String position) {
        // "0" means show and any other integer means hide. Text that is not a number throws
        // NumberFormatException.
        boolean isShow = Integer.valueOf(position) == 0;
        if (onJavaScriptListener != null) {
            onJavaScriptListener.showBottom(isShow);
        }
    }

    @JavascriptInterface
    public String getDeviceOrId(String type) {
        LogHelper.getInstance().e("web", "HTML5调用获取设备类型" + type);
        // "device" gets a fixed "a". Any other type gets the logged-in user's id, or an empty
        // string when nobody is logged in.
        if (type.equals("device")) {
            return "a";
        } else {
            return UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().getUserId() : "";
        }
    }

    /**
     * Builds absolute image URLs and the index of the tapped image. Example: list "a.jpg,,b.jpg"
     * with position "b.jpg": "a.jpg" is added, the empty entry is skipped, and at "b.jpg" the
     * index is taken as size 1 before adding. So it points at that image and skipped entries do
     * not shift it. With no match the index stays 0.
     */
    @JavascriptInterface
    public void zoom(String imagePosition, String imagesList) {
        if (StringUtil.isEmpty(imagesList)) {
            return;
        }
        ArrayList<String> mList = new ArrayList<>();
        int position = 0;
        if (imagesList.contains(",")) {
            String[] images = imagesList.split(",");
            for (int i = 0; i < images.length; i++) {
                String url = images[i];
                if (url.equals(imagePosition)) {
                    position = mList.size();
                }
                if (!StringUtil.isEmpty(url)) {
                    mList.add("http://m.newspaper.example/" + url);
                }
            }
        } else {
            mList.add(imagesList.startsWith("http") ? imagesList : "http://m.newspaper.example/" + imagesList);
        }
        if (onJavaScriptListener != null) {
            onJavaScriptListener.goToZoom(mList, position);
        }
    }

    @JavascriptInterface
    public void getAATel(String tel) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.onTel(tel);
        }
    }

    @JavascriptInterface
    public void Share(String shareType, String title, String url) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.goToShare(shareType, title, url);
        }
    }

    @JavascriptInterface
    public void reading(String content) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.readContent(content);
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        // The JSON is built by hand. userId is the server unique id, sent whether or not the user
        // is logged in; username is empty unless the user is logged in, and the nick is escaped.
        return "{\"userId\":\"" + UserManager.getInstance().getServerUniqueId() + "\",\"username\":\"" + (!UserManager.getInstance().isLogin() ? "" : escapeJson(UserManager.getInstance().getUser().getUserNick())) + "\"}";
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first, so the backslashes added before quotes are not doubled
        // again. Example: a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @JavascriptInterface
    public void showSource(String url) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.getHeadImage(url);
        }
    }

    @JavascriptInterface
    public void showTel(String tel) {
        // Same listener call as getAATel, so both page functions lead to one phone handler.
        if (onJavaScriptListener != null) {
            onJavaScriptListener.onTel(tel);
        }
    }

    @JavascriptInterface
    public void showId(String id) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.getId(id);
        }
    }

    @JavascriptInterface
    public void showType(String type) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.getType(type);
        }
    }

    @JavascriptInterface
    public void openEventComment() {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.openEventComment();
        }
    }

    @JavascriptInterface
    public void openVideo(String url) {
        if (onJavaScriptListener != null) {
            onJavaScriptListener.openVideo(url);
        }
    }

    public void setOnJavaScriptListener(OnJavaScriptListener onJavaScriptListener) {
        this.onJavaScriptListener = onJavaScriptListener;
    }

    public interface OnJavaScriptListener {
        void showBottom(boolean isShow);

        void goToZoom(ArrayList<String> list, int position);

        void onTel(String tel);

        void goToShare(String shareType, String title, String url);

        void readContent(String content);

        void getHeadImage(String url);

        void getId(String msg);

        void getType(String msg);

        void openEventComment();

        void openVideo(String url);
    }
}
