/*
 * Singleton that queues file downloads on one download queue and reports each finished or failed
 * download to a caller's callback by its numeric id. addDownloadRequest builds the request,
 * attaches the extra parameters through the inherited addParams, takes an id from createId and
 * returns it, so the caller can match later callbacks. A ResultListener per request turns queue
 * events into callback calls and hands the id back through removeId on finish or cancel.
 */
package com.yk.cqsjb_4g.net;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class DownloadUtil extends
        AbstractRequestUtil {
    private static final DownloadUtil instance = new DownloadUtil();
    private DownloadQueue downloadQueue;

    public static DownloadUtil getInstance() {
        return instance;
    }

    private DownloadUtil() {
        downloadQueue = NoHttp.newDownloadQueue();
    }

    public interface DownloadCallback {
        void onSucceed(int whatId);

        void onFailed(int whatId, Exception exception);
    }

    /**
     * 添加下载请求
     *
     * @param url       地址
     * @param directory 下载目录
     * @param saveName  保存文件名
     */
    public int addDownloadRequest(String url, String directory, String saveName, DownloadCallback callback,
                                  String... params) {
        DownloadRequest request = NoHttp.createDownloadRequest(url, directory, saveName, true, false);
        addParams(request, params);
        // what是用来区分请求的，只要不重复即可。
        int downloadId = createId();
        // The same id is the queue key and the what value every listener method receives.
        downloadQueue.add(downloadId, request, new ResultListener(callback));
        return downloadId;
    }

    private class ResultListener implements DownloadListener {
        DownloadCallback downloadCallback;

        public ResultListener(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
        }

        /**
         * Start and progress events are ignored, so callers learn only the end result.
         */
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // 下载开始：what下载的标记；isResume是否支持断点下载；rangeSize上次下载多少字节；allCount总共多少字节；
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            // 下载进度：what下载的标记，progress当前进度，fileCount文件的总大小；
        }

        @Override
        public void onFinish(int what, String filePath) {
            // 下载完成
            removeId(what);
            // A null callback is allowed; the download still finishes and its id is released.
            if (downloadCallback != null) {
                downloadCallback.onSucceed(what);
            }
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // 下载错误
            if (downloadCallback != null) {
                downloadCallback.onFailed(what, exception);
            }
        }

        @Override
        public void onCancel(int what) {
            // 下载被取消
            removeId(what);
        }

    }
}
