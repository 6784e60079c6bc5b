/*
 * Caller-side callback for a request's success response or failure details, keyed by what.
 */
package com.yk.cqsjb_4g.net;

import com.yolanda.nohttp.Response;

public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                  long networkMillis);
}
