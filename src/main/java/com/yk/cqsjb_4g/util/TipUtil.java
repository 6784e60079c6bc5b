/*
 * Shows message as a short-duration Toast through the given context.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 不在Activity或Fragment中时使用的提示，与IToast.toastShort相同
 */
public class TipUtil {

    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
