// Stand-in for the NoHttp library (not served): a file part of a multipart request, reporting its upload.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int START = 0, PROGRESS = 1, FINISH = 2, CANCEL = 3, ERROR = 4;

    final File file;
    private int what;
    private OnUploadListener listener;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    void writeTo(OutputStream out, Request<?> request) throws IOException {
        post(START, 0, null);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            long total = file.length(), done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (request.isCanceled()) {
                    post(CANCEL, 0, null);
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = (int) (done * 100 / total);
                if (progress != last) {
                    post(PROGRESS, last = progress, null);
                }
            }
        } catch (IOException e) {
            if (!request.isCanceled()) {
                post(ERROR, 0, e);
            }
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
        post(FINISH, 100, null);
    }

    private void post(final int state, final int progress, final Exception e) {
        if (listener == null) {
            return;
        }
        final OnUploadListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case START: l.onStart(what); break;
                    case PROGRESS: l.onProgress(what, progress); break;
                    case FINISH: l.onFinish(what); break;
                    case CANCEL: l.onCancel(what); break;
                    default: l.onError(what, e);
                }
            }
        });
    }
}
