// Stand-in for the Umeng share SDK (not served): share platforms, shown on the board by their Chinese names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more share platforms than these five.
     */
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
