/*
 * Errors and cancellations reported to this listener are dropped silently unless a subclass
 * overrides onError or onCancel.
 */
package com.yk.cqsjb_4g.net;

import com.yolanda.nohttp.OnUploadListener;

/**
 * 空实现的文件上传监听，子类只需覆盖关心的回调；what为文件的序号
 */
public class SimpleUploadListener implements OnUploadListener {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onCancel(int what) {
    }

    @Override
    public void onProgress(int what, int progress) {
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void onError(int what, Exception exception) {
    }
}
