/*
 * Shows an image through two matrices: baseMatrix fits it to the view, and suppMatrix holds the
 * user's zoom and pan. Their product is clamped and applied after every change. Pinch and double
 * tap change the scale, drags translate, and new images or sizes rebuild the fit and drop the user
 * transform. A drag against a horizontal edge hands the gesture back to the parent.
 */
package com.yk.cqsjb_4g.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：双指缩放、双击放大或还原、放大后拖动。图片先按FIT_CENTER适应控件，
 * 用户的缩放与平移叠加在其上。
 */
public class PhotoView extends ImageView {

    /**
     * Upper limit of the user scale in suppMatrix, relative to the fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private RectF displayRect = new RectF();
    private float[] values = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the result to between 1 and MAX_SCALE. At scale 2.5, a factor of 1.5
                // becomes min(1.5, 1.2) = 1.2 and reaches 3; at scale 1, a factor of 0.8 becomes
                // 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    // When zoomed in, resets, and applyMatrix then recentres the fitted image.
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignored during a pinch so that two-finger motion only scales.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // 横向拖到图片边缘后交给父控件（如ViewPager）翻页
                boolean atEdge = distanceX < 0 ? displayRect.left >= -1 : displayRect.right <= getWidth() + 1;
                if (Math.abs(distanceX) > Math.abs(distanceY) && atEdge) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch first claims the gesture from the parent, so pinch and drag are not
            // taken over by a ViewPager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true so the rest of the gesture reaches the detectors.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix holds only uniform scale and translation, so MSCALE_X is the user scale,
        // where 1 means fitted.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 新图片或新尺寸：按FIT_CENTER重新适应控件，并清除用户的缩放与平移
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // Skipped before layout or for drawables with no size; onSizeChanged runs it again once
        // the view is measured.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * 合成变换并限制位置：图片小于控件的方向居中，大于控件的方向不留空白
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        float dx = bound(displayRect.left, displayRect.right, getWidth());
        float dy = bound(displayRect.top, displayRect.bottom, getHeight());
        // The correction also goes into suppMatrix, so it lasts into later gestures; drawMatrix
        // and displayRect move by the same amount to stay in step.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        displayRect.offset(dx, dy);
        setImageMatrix(drawMatrix);
    }

    private static float bound(float start, float end, int size) {
        // When the image is smaller than the view, it is shifted to the centre: 0..300 in 400
        // gives 50. When larger, a gap is closed: a start of 20 gives -20, and an end of 300 in
        // 400 gives 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
