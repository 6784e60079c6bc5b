/*
 * Uploads files as POST requests on a singleton with its own request queue. The overloads turn a
 * List or an array of path strings into a File array, and all of them end in the File[] version.
 * That version adds the parameters, attaches each file under keyPrefix plus its index, enqueues
 * the request under a fresh id and returns that id. ResponseListener passes the body or the
 * exception on to the caller's callback.
 */
package com.yk.cqsjb_4g.net;

import com.yk.cqsjb_4g.util.LogHelper;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;

import java.io.File;
import java.util.List;

/**
 * NoHttp网络请求相关工具类
 *
 */
public class UploadUtil extends AbstractRequestUtil {

    private static final UploadUtil instance = new UploadUtil();

    private RequestQueue requestQueue;

    public static UploadUtil getInstance() {
        return instance;
    }

    private UploadUtil() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Fixes the key prefix to "image", so three files are sent as image0, image1 and image2.
     */
    public int uploadImageFiles(String url, OnUploadListener onUploadListener, RequestCallback callback,  File[] files, String... params) {
        return uploadFiles(url, "image", onUploadListener, callback, files, params);
    }

    public int uploadFiles(String url, String keyPrefix, OnUploadListener onUploadListener, RequestCallback callback,  List<File> files, String... params) {
        File[] _files = new File[files.size()];
        // The array is filled in list order, so each file's index, and with it its key suffix,
        // follows its list position.
        files.toArray(_files);
        return uploadFiles(url, keyPrefix, onUploadListener, callback, _files, params);
    }

    public int uploadFiles(String url, String keyPrefix, OnUploadListener onUploadListener, RequestCallback callback,  String[] paths, String... params) {
        File[] files = new File[paths.length];
        for (int i=0; i<paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        return uploadFiles(url, keyPrefix, onUploadListener, callback, files, params);
    }

    public int uploadFiles(String url, String keyPrefix, OnUploadListener onUploadListener, RequestCallback callback,  File[] files, String... params) {
        LogHelper.getInstance().e(this, url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Null or empty params skip addParams entirely.
        if (params != null && params.length > 0) {
            addParams(request, params);
        }
        for (int i=0; i<files.length; i++) {
            FileBinary fileBinary = new FileBinary(files[i]);
            // Each file's upload events carry its index as what, so one shared listener can tell
            // the files apart.
            fileBinary.setUploadListener(i, onUploadListener);
            request.add(keyPrefix + String.valueOf(i), fileBinary);
        }
        // The returned id is the what later passed to the callback, which lets a caller match
        // responses to uploads.
        int requestId = createId();
        requestQueue.add(requestId, request, new ResponseListener(callback));
        return requestId;
    }

    private class ResponseListener implements OnResponseListener<String> {
        RequestCallback callback;

        public ResponseListener(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A null callback is allowed; the response is then dropped.
            if (callback != null) {
                callback.onSucceed(what, response.get());
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (callback != null) {
                callback.onFailed(what, exception);
            }
        }

        @Override
        public void onFinish(int what) {
        }
    }
}
