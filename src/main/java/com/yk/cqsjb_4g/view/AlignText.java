/*
 * Draws its text on one line with the characters spread evenly across the full view width and
 * centred vertically, replacing TextView's own drawing. onDraw uses the size cached in
 * onSizeChanged: it measures each character, divides the spare width into equal gaps and draws the
 * characters one at a time.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义对齐文字
 */
public class AlignText extends TextView {


    private Paint paint;
    private int textColor;
    private int tvWidth;
    private int tvHeight;
    private Rect rect = new Rect();

    public AlignText(@NonNull Context context) {
        this(context, null);
    }

    public AlignText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlignText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // Ignores the argument and always passes true, keeping the text on one line.
        super.setSingleLine(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tvWidth = w;
        tvHeight = h;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        CharSequence csq = getText();
        if (csq != null) {
            String text = csq.toString();
            int textRectWidth = 0;
            for (int i = 0; i < text.length(); i++) {
                paint.getTextBounds(text, i, i + 1, rect);
                textRectWidth += rect.width();
            }
            // When the characters together are wider than the view, nothing is drawn, since
            // super.onDraw is never called.
            if (tvWidth >= textRectWidth) {
                // For example, width 100 and three characters 20 wide each give 60, so space is 40
                // / 2 = 20 and the characters start at x 0, 40 and 80. Integer division drops any
                // remainder, and a single character gets no gap.
                int space = text.length() > 1 ? (tvWidth - textRectWidth) / (text.length() - 1) : 0;
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                int baseline = -(fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
                int textX = 0;
                float textY = tvHeight * 1f / 2 + baseline;
                for (int i = 0; i < text.length(); i++) {
                    paint.getTextBounds(text, i, i + 1, rect);
                    drawChar(canvas, text.substring(i, i + 1), i * space + textX, textY);
                    textX += rect.width();
                }
            }
        }
    }

    private void drawChar(Canvas canvas, String item, float textX, float textY) {
        canvas.drawText(item, textX, textY, paint);
    }
}
