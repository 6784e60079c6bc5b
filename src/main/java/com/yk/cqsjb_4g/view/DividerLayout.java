/*
 * Draws thin edge lines over a FrameLayout's children. The edge type, colour, thickness and end
 * margins come either from XML attributes or from constructor arguments; the margins are scaled
 * through ResolutionUtil and a Paint is built once. Whenever the size changes, or setDividerType
 * is called, createPath builds a new Path for the chosen edges. dispatchDraw paints that path
 * after the children, so the lines sit on top of them.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * 双标”基类。
 */

public class DividerLayout extends FrameLayout {
    /**
     * Chooses which edges get a line. The int codes 0 to 7 used by the dividerType XML attribute
     * map onto these constants through valueOf(int).
     */
    public enum DividerType {
        NONE,// 不显示"双标"（默认）
        LEFT,// 显示左边的"双标"
        TOP,// 显示上边的"双标"
        RIGHT,// 显示右边的"双标"
        BOTTOM,// 显示底边的"双标"
        HORIZONTAL,// 显示水平的上下两条"双标"
        VERTICAL,// 显示垂直的左右两边"双标"
        ALL;//显示四条边的"双标"
        /**
         * Any number outside 0 to 7 falls through the switch and yields NONE. For example, 5
         * returns HORIZONTAL and 9 returns NONE.
         */
        public static DividerType valueOf(int num) {
            DividerType dt = DividerType.NONE;
            switch (num) {
                case 0:// none
                    dt = NONE;
                    break;
                case 1:// left
                    dt = LEFT;
                    break;
                case 2:// top
                    dt = TOP;
                    break;
                case 3:// right
                    dt = RIGHT;
                    break;
                case 4:// bottom
                    dt = BOTTOM;
                    break;
                case 5:// horizontal
                    dt = HORIZONTAL;
                    break;
                case 6:// vertical
                    dt = VERTICAL;
                    break;
                case 7:// all
                    dt = ALL;
                    break;
            }
            return dt;
        }
    }
    private Paint paint;
    /**
     * Only read from XML, with a default of 1. The programmatic constructors leave it at 0, which
     * Paint treats as a hairline stroke width.
     */
    private int dividerSize;
    private Path path;
    private DividerType dividerType;
    private int dividerColor;
    /**
     * Offsets in pixels, taken from the start and the end of each line once calculateResolution
     * has scaled them. ALL does not use them.
     */
    private int dividerMarginStart;
    private int dividerMarginEnd;

    /**
     * No divider, with the default colour.
     */
    public DividerLayout(Context context) {
        this(context, DividerType.NONE);
    }
    public DividerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public DividerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: the attributes must be read before the margins are scaled and before
        // initPaint reads dividerColor and dividerSize.
        getParams(context, attrs, defStyleAttr);
        calculateResolution();
        initPaint();
    }

    /**
     * Margins passed here go through the same calculateResolution scaling as the values read from
     * XML.
     */
    public DividerLayout(Context context, DividerType dividerType, @ColorInt int dividerColor, int dividerMarginStart,
                         int dividerMarginEnd){
        super(context);
        this.dividerType = dividerType;
        this.dividerColor = dividerColor;
        this.dividerMarginStart = dividerMarginStart;
        this.dividerMarginEnd = dividerMarginEnd;
        calculateResolution();
        initPaint();
    }
    public DividerLayout(Context context,DividerType dividerType, @ColorInt int dividerColor){
        this(context,dividerType,dividerColor,0,0);
    }
    public DividerLayout(Context context,DividerType dividerType){
        this(context,dividerType,Color.parseColor("#D3D3D3"),0,0);
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        // The path is rebuilt for the new type at the current size.
        createPath(getWidth(), getHeight());
        invalidate();
    }
    /**
     * 获取XML布局中定义的属性
     */
    private void getParams(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.DividerLayout,defStyle,0);
        dividerColor = array.getColor(R.styleable.DividerLayout_dividerColor, Color.parseColor("#D3D3D3"));
        // Read with getInt, so the attribute is a plain number rather than a dimension. initPaint
        // later doubles it to get the stroke width.
        dividerSize = array.getInt(R.styleable.DividerLayout_dividerSize, 1);

        // These are raw numbers at this point; calculateResolution converts them to pixels with
        // ResolutionUtil.horizontal.
        this.dividerMarginStart = array.getInt(R.styleable.DividerLayout_dividerMarginStart, 0);
        this.dividerMarginEnd = array.getInt(R.styleable.DividerLayout_dividerMarginEnd, 0);

        int type = array.getInt(R.styleable.DividerLayout_dividerType, 0);
        array.recycle();
        dividerType = DividerType.valueOf(type);
    }

    /**
     * 分辨率适配
     *
     */
    private void calculateResolution() {
        ResolutionUtil resolute = ResolutionUtil.getInstance();
        // Zero and negative margins are left unchanged. Both margins use the horizontal scale,
        // even for the vertical lines of LEFT, RIGHT and VERTICAL.
        if (dividerMarginStart > 0) {
            dividerMarginStart = resolute.horizontal(dividerMarginStart);
        }
        if (dividerMarginEnd > 0) {
            dividerMarginEnd = resolute.horizontal(dividerMarginEnd);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.dividerColor);
        // STROKE makes the path draw as lines rather than as a filled area; without it, the closed
        // rectangle of ALL would be filled.
        paint.setStyle(Paint.Style.STROKE);
        // Each line lies on an edge of the view and the stroke is centred on it, so about half the
        // stroke falls outside the clipped bounds. For example, dividerSize 1 gives a 2px stroke
        // with about 1px visible.
        paint.setStrokeWidth(dividerSize *2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createPath(w, h);
    }

    /**
     * 绘制”双标“线条的路径（Path）对象
     */
    private void createPath(int w, int h) {
        // A new Path replaces the old one on each call, so lines from a previous type or size are
        // not kept.
        path = new Path();
        switch (dividerType) {
            case LEFT:
                // For LEFT with h = 100 and margins of 10 and 5, the line runs from (0,10) to
                // (0,95).
                path.moveTo(0, dividerMarginStart);
                path.lineTo(0, h - dividerMarginEnd);
                break;
            case TOP:
                path.moveTo(dividerMarginStart, 0);
                path.lineTo(w - dividerMarginEnd, 0);
                break;
            case RIGHT:
                path.moveTo(w, dividerMarginStart);
                path.lineTo(w, h - dividerMarginEnd);
                break;
            case BOTTOM:
                path.moveTo(dividerMarginStart, h);
                path.lineTo(w - dividerMarginEnd, h);
                break;
            // The second moveTo starts a separate subpath, so the two lines are not joined.
            case HORIZONTAL:
                path.moveTo(dividerMarginStart, 0);
                path.lineTo(w - dividerMarginEnd, 0);
                path.moveTo(dividerMarginStart, h);
                path.lineTo(w - dividerMarginEnd, h);
                break;
            case VERTICAL:
                path.moveTo(0, dividerMarginStart);
                path.lineTo(0, h - dividerMarginEnd);
                path.moveTo(w, dividerMarginStart);
                path.lineTo(w, h - dividerMarginEnd);
                break;
            case ALL:
                // ALL traces the whole border as one closed rectangle and ignores both margins.
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
                path.close();
                break;
            default:
                // 不绘制”双标“
                break;
        }
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A ViewGroup with no background skips onDraw, but dispatchDraw always runs; drawing after
        // super puts the lines over the children. save and restore keep any canvas state changes
        // inside drawDivider.
        super.dispatchDraw(canvas);
        canvas.save();
        drawDivider(canvas);
        canvas.restore();
    }

    /**
     * 绘制”双标“线条
     */
    private void drawDivider(Canvas canvas) {
        // NONE draws nothing, even though createPath has built an empty path for it.
        if (!this.dividerType.equals(DividerType.NONE)) {
            canvas.drawPath(path, paint);
        }
    }
}
