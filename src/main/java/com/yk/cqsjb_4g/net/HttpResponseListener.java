/*
 * Adapts the network library's response listener to an HttpListener, optionally showing a wait
 * dialog for the request's lifetime. The constructor creates the dialog only when a context is
 * given and isLoading is true, and cancelling that dialog cancels the request. onStart shows and
 * onFinish hides the dialog; onSucceed forwards the response unchanged; onFailed logs a message
 * chosen by the error type and HTTP code, then forwards every failure detail to the callback.
 */
package com.yk.cqsjb_4g.net;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.yk.cqsjb_4g.view.WaitDialog;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.error.ClientError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Kept so the dialog's cancel listener can cancel this very request.
     */
    private Request<?> mRequest;
    private HttpListener<T> callback;
    private WaitDialog mWaitDialog;
    private boolean isLoading;// 是否显示dialog

    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> httpCallback, boolean canCancel,
                                boolean isLoading) {
        mRequest = request;
        if (context != null && isLoading) {
            mWaitDialog = new WaitDialog(context);
            // With canCancel false the user cannot cancel the dialog with back, so the request
            // keeps running until it finishes.
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel(true);
                }
            });
        }
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * start to request, this can be used to show dialog and so on.
     */
    @Override
    public void onStart(int what) {
        // The isShowing check keeps a repeated onStart from showing the dialog twice; with no
        // context or isLoading false the dialog is null and nothing shows.
        if (isLoading && mWaitDialog != null && !mWaitDialog.isShowing())
            mWaitDialog.show();
    }

    /**
     * finish the request, dismiss the dialog.
     */
    @Override
    public void onFinish(int what) {
        if (isLoading && mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    /**
     * request succeed
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // With a null callback the response is dropped after the dialog handling.
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Branches are tried in order and only the first matching type logs, so an exception that
        // is an instance of two listed types logs under the earlier one. For example, a
        // ClientError with code 404 logs the not-found line, while one with 418 falls to the
        // catch-all line.
        if (exception instanceof ClientError) {// 客户端错误
            if (responseCode == 400) {
                Log.e("Debug", "错误的请求，服务器表示不能理解。");
            } else if (responseCode == 403) {
                Log.e("Debug", "错误的请求，服务器表示不愿意。");
            } else if (responseCode == 404) {
                Log.e("Debug", "错误的请求，服务器表示找不到。");
            } else {
                Log.e("Debug", "错误的请求，服务器表示伤不起。");
            }
        } else if (exception instanceof ServerError) {// 服务器错误
            if (500 == responseCode) {
                Log.e("Debug", "服务器遇到不可预知的情况。");
            } else if (501 == responseCode) {
                Log.e("Debug", "服务器不支持的请求。");
            } else if (502 == responseCode) {
                Log.e("Debug", "服务器从上游服务器收到一个无效的响应。");
            } else if (503 == responseCode) {
                Log.e("Debug", "服务器临时过载或当机。");
            } else if (504 == responseCode) {
                Log.e("Debug", "网关超时。");
            } else if (505 == responseCode) {
                Log.e("Debug", "服务器不支持请求中指明的HTTP协议版本。");
            } else {
                Log.e("Debug", "服务器脑子有问题。");
            }
        } else if (exception instanceof NetworkError) {// 网络不好
            Log.e("Debug", "请检查网络。");
        } else if (exception instanceof TimeoutError) {// 请求超时，网络慢，或者服务器不稳定
            Log.e("Debug", "请求超时，网络不好或者服务器不稳定。");
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Log.e("Debug", "未发现指定服务器。");
        } else if (exception instanceof URLError) {// URL是错的
            Log.e("Debug", "URL错误。");
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Log.e("Debug", "没有发现缓存。");
        } else {// 所有错误
            Log.e("Debug", "未知错误。");
        }
        // Also logs the raw message through the library's logger, then hands all original values
        // on so the caller can react beyond logging.
        Logger.e("错误：" + exception.getMessage());
        if (callback != null) {
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        }
    }
}
