// Stand-in for the NoHttp library (not served): runs downloads on a small thread pool.
package com.yolanda.nohttp.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.download(what, listener);
            }
        });
    }
}
