// Stand-in for the Umeng share SDK (not served): one platform cell of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    /**
     * Only the platform is kept here; Umeng's SnsPlatform also carries the cell's label and icon.
     */
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
