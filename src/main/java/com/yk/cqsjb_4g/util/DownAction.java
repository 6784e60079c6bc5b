/*
 * Downloads one URL on whichever thread runs it. The body is written into a folder on external
 * storage named by DOWNLOAD_PATH, with the file name taken from the URL. A single listener set
 * through add receives percentage progress and the finished file; add must be called before the
 * download starts for those callbacks to arrive.
 */
package com.yk.cqsjb_4g.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownAction implements Runnable {

    private String mUrl;
    private File mFile;
    private static final String DOWNLOAD_PATH = "cqsjb_4g";

    public interface OnDownLoadListener {
         void onFileDown(String url,int progress);
        void onComplete(File file);
    }

    private OnDownLoadListener onDownLoadListener;

    public DownAction(String mUrl) {
        super();
        this.mUrl = mUrl;
    }

    @Override
    public void run() {
        down(mUrl);
    }

    /**
     * Only a 200 response is written. Other response codes and IO errors end the download without
     * calling the listener.
     */
    private void down(String urlStr) {
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_PATH);
            if (!dir.exists()) {
                // mkdir creates one level only, which is enough because the parent is the storage
                // root.
                dir.mkdir();
            }
            mFile = new File(dir, StringUtil.spLitUrlForFileName(urlStr));

            raf = new RandomAccessFile(mFile, "rwd");
            raf.seek(0);
            if (conn.getResponseCode() == 200) {
                // Truncates any earlier file with the same name before writing.
                raf.setLength(0);
                InputStream is = conn.getInputStream();
                int length = conn.getContentLength();
                byte[] buffer = new byte[1024];
                int len = 0;
                int progress = 0;
                long time = System.currentTimeMillis();
                while ((len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    progress += len;
                    // Progress is reported at most about once per second; for example, 512000 of
                    // 1024000 bytes gives 50.
                    if (System.currentTimeMillis() - time > 1000) {
                        time = System.currentTimeMillis();
                        int result = (int) (100 * ((double) progress / length));
                        if (onDownLoadListener != null) {
                            onDownLoadListener.onFileDown(mUrl,result);
                        }
                    }
                }
                // On success a final 100 is sent before onComplete, whether or not a timed report
                // has fired.
                if (onDownLoadListener != null) {
                    onDownLoadListener.onFileDown(mUrl,100);
                    onDownLoadListener.onComplete(mFile);
                }
            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {
            try {
                // The connection and the file are released on every path, including failures.
                if (conn != null) {
                    conn.disconnect();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void add(OnDownLoadListener l) {
        this.onDownLoadListener = l;
    }
}
