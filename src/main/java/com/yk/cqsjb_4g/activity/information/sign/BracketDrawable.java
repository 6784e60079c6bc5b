/*
 * Paints a solid rectangle inset by one pixel, with two L-shaped corner strokes on top: one at the
 * top-left and one at the bottom-right. The constructor checks the sizes, then init builds the
 * path, the rectangle and both paints once, and draw only replays them, so the shape is fixed at
 * construction. Alpha and color filter calls change the stroke paint.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BracketDrawable extends Drawable {

    private int width;
    private int height;
    private int bracketSize;
    private int bracketColor;
    private int backgroundColor;

    private Path bracketPath;

    private Paint bracketPaint;
    private Paint backgroundPaint;
    private Rect backgroundRect;

    public BracketDrawable(int width, int height, int bracketSize, int bracketColor, int backgroundColor) {
        this.width = width;
        this.height = height;
        this.bracketSize = bracketSize;
        this.bracketColor = bracketColor;
        this.backgroundColor = backgroundColor;
        // A bracket arm may not be longer than either side, but it may equal a side, and a width
        // of 162 with an arm of 25 passes. A failing size throws before init runs, so no path or
        // paint is built.
        if (width < bracketSize || height < bracketSize) {
            throw new IllegalArgumentException("Drawable width or height should not be smaller than bracketSize");
        }
        init();
    }

    private void init() {
        bracketPath = new Path();
        // A moveTo followed by two lineTo calls draws one corner; the second moveTo starts a
        // separate subpath so the two corners are not joined. Coordinates start at 1 because the
        // 2-pixel stroke is centred on the line, which keeps it inside the bounds. Example with
        // width 162, height 176 and arm 25: the lower arm runs from x 136 to 161 at y 175, then up
        // to y 150.
        bracketPath.moveTo(1, bracketSize);
        bracketPath.lineTo(1, 1);
        bracketPath.lineTo(1 + bracketSize, 1);
        bracketPath.moveTo(width - 1 - bracketSize, height - 1);
        bracketPath.lineTo(width - 1, height - 1);
        bracketPath.lineTo(width - 1, height - 1 - bracketSize);

        // Uses the same one-pixel inset as the brackets so the fill lines up under the strokes.
        backgroundRect = new Rect(1, 1, width - 1, height - 1);

        bracketPaint = new Paint();
        bracketPaint.setAntiAlias(true);
        bracketPaint.setStrokeWidth(2);
        bracketPaint.setColor(bracketColor);
        bracketPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(backgroundRect, backgroundPaint);
        canvas.drawPath(bracketPath, bracketPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bracketPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bracketPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
