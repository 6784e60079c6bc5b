package com.yk.cqsjb_4g.skin;

import android.util.SparseArray;

import com.yk.cqsjb_4g.config.Config;
import com.yk.cqsjb_4g.net.DownloadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 皮肤资源下载的下载器，支持全部下载以及仅下载不可用部分。
 *
 */
public class SkinDownloader {

    public interface DownloadCallback {
        void onFinished(List<DownloadTask> unfinishedTaskList);
    }

    /**
     * The latch is set to the number of tasks, and every success or failure counts it down once.
     */
    private CountDownLatch countDownLatch;

    private DownloadUtil.DownloadCallback downloadCallback = new DownloadUtil.DownloadCallback() {
        @Override
        public void onSucceed(int what) {
            // Only tasks that succeed are removed, before the count that may release the waiting
            // thread, so whatever stays in downloadTaskList is the unfinished set.
            synchronized (downloadTaskList) {
                downloadTaskList.delete(what);
            }
            countDownLatch.countDown();
        }

        @Override
        public void onFailed(int what, Exception exception) {
            countDownLatch.countDown();
        }
    };

    private SparseArray<DownloadTask> downloadTaskList = new SparseArray<>();

    public static SkinDownloader newFullDownloadTask(SkinEntity skinConfig, DownloadCallback downloadCallback) {
        return new SkinDownloader(skinConfig, downloadCallback);
    }

    public static SkinDownloader newRetryTask(List<DownloadTask> taskList, DownloadCallback downloadCallback) {
        return new SkinDownloader(taskList, downloadCallback);
    }

    private SkinDownloader(SkinEntity skinConfig, DownloadCallback downloadCallback) {
        // The count of 4 must match the four tasks queued below, or await in onDownloadComplete
        // never returns.
        countDownLatch = new CountDownLatch(4);
        newImageDownloadTask(skinConfig.getGpschecktimg(), 256, skinConfig.getVcode(), "gps_check.jpg");
        newImageDownloadTask(skinConfig.getGpsimg(), 257, skinConfig.getVcode(), "gps.jpg");
        newImageDownloadTask(skinConfig.getLogoimg(), 258, skinConfig.getVcode(), "logo.jpg");
        newImageDownloadTask(skinConfig.getTopbimg(), 259, skinConfig.getVcode(), "top_bar.jpg");
        // The constructor blocks until every download reports back, so it must not be called on a
        // thread those callbacks depend on.
        onDownloadComplete(downloadCallback);
    }

    private SkinDownloader(List<DownloadTask> taskList, DownloadCallback downloadCallback) {
        // An empty list makes a latch of 0, so await returns at once and the callback receives an
        // empty list.
        countDownLatch = new CountDownLatch(taskList.size());
        for (DownloadTask task: taskList) {
            newImageDownloadTask(task);
        }
        onDownloadComplete(downloadCallback);
    }

    private void onDownloadComplete(DownloadCallback downloadCallback) {
        try {
            // If the thread is interrupted, the callback is never called.
            countDownLatch.await();
            if (downloadCallback != null) {
                List<DownloadTask> unfinishedList = new ArrayList<>();
                for (int i=0; i<downloadTaskList.size(); i++) {
                    unfinishedList.add(downloadTaskList.valueAt(i));
                }
                downloadCallback.onFinished(unfinishedList);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void newImageDownloadTask(DownloadTask downloadTask) {
        // The task is keyed by its download's id, the what that the callbacks report. The request
        // and the append hold the same lock as the removal, so a quick success can find it and
        // remove it.
        // Files go under a folder named for the version; because version is a float, a vcode of
        // 0.1 gives the folder suffix "0.1".
        synchronized (downloadTaskList) {
            downloadTaskList.append(DownloadUtil.getInstance().addDownloadRequest(downloadTask.getUrl(), Config.skin.FULL_CACHE_DIRECTORY + downloadTask.getVersion(), downloadTask.getFileName(), downloadCallback), downloadTask);
        }
    }

    private void newImageDownloadTask(String url, int flag, float version, String fileName) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setFlag(flag);
        downloadTask.setVersion(version);
        downloadTask.setFileName(fileName);
        newImageDownloadTask(downloadTask);
    }
}
