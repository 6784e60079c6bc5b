/*
 * Draws a filled bar from the left edge whose width follows the value passed to setProgress.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条：宽度为控件宽度的进度百分比的细线。
 */
public class LineProgressView extends View {

    private Paint paint = new Paint();
    private int progress;

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE00D1E);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw with the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 400 and progress of 25 draw 100 px. Dividing by 100f keeps fractions that
        // integer division would drop.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
