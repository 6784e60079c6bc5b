// Stand-in for the NoHttp library (not served): factory of request queues and requests on HttpURLConnection.
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class NoHttp {

    /**
     * Needs no prior NoHttp.initialize call, unlike NoHttp, which must be initialized with the
     * application before use.
     */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    public static DownloadRequest createDownloadRequest(String url, String folder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, folder, fileName, isRange, isDeleteOld);
    }
}
