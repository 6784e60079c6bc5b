package com.yk.cqsjb_4g.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * NoHttp网络请求相关工具类
 *
 */
public class RequestUtil extends AbstractRequestUtil {

    /**
     * Created eagerly when the class loads, so every caller shares one request queue and one
     * download queue.
     */
    private static final RequestUtil instance = new RequestUtil();

    private RequestQueue requestQueue;
    private DownloadQueue downloadQueue;

    public static RequestUtil getInstance() {
        return instance;
    }

    private RequestUtil() {
        // Both queues are built once here and never replaced; every request this class sends goes
        // through them.
        requestQueue = NoHttp.newRequestQueue();
        downloadQueue = NoHttp.newDownloadQueue();
    }

    /**
     * 检查网络状态
     */
    public boolean checkNetworkState(Context context) {
        boolean flag = false;
        // getActiveNetworkInfo is called twice, so the network can change between the null check
        // and the isAvailable call.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns false without asking whether a network is available.
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

    /**
     * 发送带参数的网络请求
     *
     * @param url            请求的URL
     * @param method         方法
     * @param requestCallback    请求回调接口
     * @param params         参数组列表
     * @return 本次请求的请求id
     */
    public int addRequest(String url, RequestMethod method, RequestCallback requestCallback, String... params) {
        // Every request made here parses the response as a String, whatever the method.
        Request<String> request = NoHttp.createStringRequest(url, method);
        // An empty or null params array adds nothing, so the same request works with no
        // parameters.
        if (params != null && params.length > 0) {
            addParams(request, params);
        }
        // The id is also the "what" passed back to the callback, so it is how a caller tells its
        // own responses apart; ResponseListener releases it in onFinish.
        int requestId = createId();
        requestQueue.add(requestId, request, new ResponseListener(requestCallback));
        return requestId;
    }

    /**
     * 发送POST请求
     *
     * @param url 请求的URL
     * @param requestCallback 请求回调接口
     * @param params 参数组列表
     * @return 本次请求的请求id
     */
    public int addRequest(String url, RequestCallback requestCallback, String... params) {
        // With no method given, the request is sent as POST.
        return addRequest(url, RequestMethod.POST, requestCallback, params);
    }

    /**
     * 发送无参数的GET网络请求
     *
     * @param url            请求的URL
     * @param requestCallback    请求回调接口
     * @return 本次请求的请求id
     */
    public int addGetRequest(String url, RequestCallback requestCallback) {
        // No params are passed, so the varargs array is empty and addParams is skipped.
        return addRequest(url, RequestMethod.GET, requestCallback);
    }

    /**
     * 文件下载
     *
     * @param url                   请求的URL。
     * @param destinationFolder     下载文件存放的文件夹。
     * @param fileName              要保存的文件名。
     * @param params                请求的参数。
     */
    public void newDownloadRequest(String url, String destinationFolder, String fileName, DownloadListener downloadListener, String... params) {
        // Flag 0 is the default, so every download started through this overload shares the same
        // what value.
        newDownloadRequest(url, 0, destinationFolder, fileName, downloadListener, params);
    }

    /**
     * 文件下载
     *
     * @param url                   请求的URL。
     * @param flag                  本次下载任务的标识
     * @param destinationFolder     下载文件存放的文件夹。
     * @param fileName              要保存的文件名。
     * @param params                请求的参数。
     */
    public void newDownloadRequest(String url, int flag, String destinationFolder, String fileName, DownloadListener downloadListener, String... params) {
        // Unlike addRequest, params are passed to addParams here without a null or empty check.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, destinationFolder, fileName, true, false);
        addParams(downloadRequest, params);
        downloadQueue.add(flag, downloadRequest, downloadListener);
    }

    /**
     * 文件上传请求
     *
     * @param context               环境
     * @param url                   目标服务端url
     * @param uploadListener        文件上传进度监听器
     * @param responseCallback        响应监听
     * @param path                  要上传的文件路径
     * @param params                请求的参数
     */
    public void newUploadFileRequest(Context context, String url, OnUploadListener uploadListener, HttpListener<String> responseCallback,  String[] path, String... params) {
        // Paths map one to one onto files in order, so the index each file gets in the upload
        // matches its position in path.
        File[] files = new File[path.length];
        for (int i = 0; i < path.length; i++) {
            files[i] = new File(path[i]);
        }
        newUploadFileRequest(context, url, uploadListener, responseCallback, files, params);
    }

    /**
     * 文件上传请求
     *
     * @param context               环境
     * @param url                   目标服务端
     * @param uploadListener        文件上传进度监听器
     * @param responseCallback        响应监听
     * @param files                 要上传的文件
     * @param params                请求的参数
     */
    public void newUploadFileRequest(Context context, String url, OnUploadListener uploadListener, HttpListener<String> responseCallback,  File[] files, String... params) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        addParams(request, params);
        // Each file is sent under the key "image" plus its index, for example "image0" and
        // "image1", and reports progress with that same index.
        for(int i=0;i<files.length;i++){
            FileBinary fileBinary = new FileBinary(files[i]);
            fileBinary.setUploadListener(i, uploadListener);
            request.add("image"+i, fileBinary);
        }
        // Uploads always use what = 0, cannot be cancelled and show no loading dialog; the
        // response goes through HttpResponseListener rather than ResponseListener.
        add(context, 0, request, responseCallback, false, false);
    }

    /**
     * 添加一个请求，会在{@link Request<T>}的泛型中自动分配解析方式。
     *
     * @param context            Activity。
     * @param what               当多个请求共用同一个{@link HttpListener HttpListener}，用来区分请求。
     * @param request            请求{@link Request<T>}。
     * @param responseCallback   请求状态的回调{@link HttpListener<T>}。
     * @param canCancel          是否能够被用户取消。
     * @param isLoading          当请求开始时是否显示Dialog。
     * @param <T>                请求的数据类型。
     */
    public <T> void add(Context context, int what, Request<T> request,
                        HttpListener<T> responseCallback, boolean canCancel, boolean isLoading) {
        // A new listener wraps each request, so the context and flags stay tied to that request
        // alone.
        HttpResponseListener<T> httpResponseListener = new HttpResponseListener<T>(context, request, responseCallback, canCancel, isLoading);
        requestQueue.add(what, request, httpResponseListener);
    }

    /**
     * Bridges NoHttp callbacks to RequestCallback, passing the response body on as a String. A
     * null callback is allowed: the id is still released, but the result is dropped.
     */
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

        /**
         * onFinish releases the id that createId handed out in addRequest, and does so whether the
         * request succeeded or failed.
         */
        @Override
        public void onFinish(int what) {
            removeId(what);
        }
    }
}
