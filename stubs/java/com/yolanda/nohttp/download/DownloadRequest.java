// Stand-in for the NoHttp library (not served): a GET download into folder/fileName, resumed with a Range header.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadRequest extends Request<String> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String folder;
    private final String fileName;
    private final boolean isRange;
    private final boolean isDeleteOld;

    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, RequestMethod.GET);
        this.folder = folder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    /**
     * Runs on the queue's thread. The data goes to fileName + ".nohttp" and takes the file's name
     * when complete, so a partial file is told apart from a finished one; a finished file that is
     * not to be deleted is handed back as it is.
     */
    void download(final int what, final DownloadListener listener) {
        final File file = new File(folder, fileName);
        File temp = new File(folder, fileName + ".nohttp");
        try {
            if (isDeleteOld) {
                file.delete();
                temp.delete();
            }
            if (!file.exists()) {
                new File(folder).mkdirs();
                long range = isRange && temp.exists() ? temp.length() : 0;
                HttpURLConnection conn = connect(range);
                final boolean resume = range > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                final long rangeSize = resume ? range : 0;
                final long allCount = conn.getContentLength() < 0 ? 0 : rangeSize + conn.getContentLength();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The headers handed over are an empty Headers object with nothing of the
                        // server's answer in it, unlike NoHttp, which passes the headers of the
                        // response.
                        listener.onStart(what, resume, rangeSize, new Headers(), allCount);
                    }
                });
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(temp, resume);
                try {
                    long done = rangeSize;
                    int last = -1;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (isCanceled()) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCancel(what);
                                }
                            });
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                        if (progress != last) {
                            last = progress;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, progress, allCount);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("Can not rename " + temp + " to " + file);
                }
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, toError(e));
                }
            });
        }
    }
}
