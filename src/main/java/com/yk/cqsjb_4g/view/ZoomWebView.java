/*
 * A WebView that runs a ScaleGestureDetector beside its normal touch handling. It multiplies the
 * scale factors of each pinch and tells an OnWebZoomListener the direction once the pinch ends.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

/**
 * 识别双指缩放手势的WebView，每次手势结束时回报一次缩小或放大。
 */
public class ZoomWebView extends WebView {

    private ScaleGestureDetector scaleDetector;
    private OnWebZoomListener onWebZoomListener;
    // 本次手势累计的缩放比例
    private float gestureScale;

    public ZoomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                gestureScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors of 0.9 then 0.8 give 0.72, which is below 1, so the end of the pinch
                // reports zoom(true).
                gestureScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Nothing is reported when no listener is set or when the factors multiply back to
                // exactly 1.
                if (onWebZoomListener != null && gestureScale != 1f) {
                    // 双指合拢为缩小，张开为放大
                    onWebZoomListener.zoom(gestureScale < 1f);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches; super still gets every event, so the page's own scrolling
        // keeps working.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setOnWebZoomListener(OnWebZoomListener onWebZoomListener) {
        this.onWebZoomListener = onWebZoomListener;
    }

    public interface OnWebZoomListener {
        void zoom(boolean zoomOut);
    }
}
