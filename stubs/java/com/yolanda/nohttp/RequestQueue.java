// Stand-in for the NoHttp library (not served): runs requests on a small thread pool, callbacks on the main thread.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    RequestQueue() {
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                long begin = System.currentTimeMillis();
                String body = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = request.connect(0);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    error = Request.toError(e);
                }
                final String result = body;
                final Exception exception = error;
                final int code = request.responseCode;
                final long millis = System.currentTimeMillis() - begin;
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (!request.isCanceled()) {
                            if (exception == null) {
                                // The Response here holds only the body text, unlike NoHttp's,
                                // which also gives the response code, the headers and the request
                                // time.
                                listener.onSucceed(what, new Response<T>((T) result));
                            } else {
                                // The tag passed is always null in this stub, unlike NoHttp, which
                                // passes the tag set on the request.
                                listener.onFailed(what, request.url(), null, exception, code, millis);
                            }
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }
}
