// Stand-in for the Umeng share SDK (not served): image of a share (dropped, see ShareAction).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Both arguments are ignored in this stub; Umeng's UMImage holds the image to be shared.
     */
    public UMImage(Context context, String imageUrl) {
    }
}
