// Stand-in for the NoHttp library (not served): its logger, on android.util.Log.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    public static void e(String msg) {
        Log.e("NoHttp", msg);
    }
}
