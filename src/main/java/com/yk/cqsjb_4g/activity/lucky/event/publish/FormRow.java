/*
 * Builds a form row in code. On the left is a title cell of fixed width with a divider on its
 * right; on the right is a vertical container that fills the remaining width and into which
 * callers add inputs, inputs with a unit label, or tappable selector items. Sizes from XML
 * attributes and method arguments are in design units and are turned into pixels through
 * ResolutionUtil, while non-positive sizes pass through so MATCH_PARENT and WRAP_CONTENT keep
 * their meaning. The constructor reads attributes, prepares the divider paint and builds the
 * layout in that order. An optional bottom divider is drawn after the children, using the size
 * recorded in onSizeChanged.
 */
package com.yk.cqsjb_4g.activity.lucky.event.publish;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.AlignText;
import com.yk.cqsjb_4g.view.DividerLayout;

/**
 * ---------------------------------------------
 * Row (FormRow)
 * 表单字段行布局
 * ---------------------------------------------
 */
public class FormRow extends LinearLayout
{
    //默认分割线颜色 #C6C6C6
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFC6C6C6;
    //默认底部分割线左侧距离 41px
    private static final int DEFAULT_DIVIDER_MARGIN_LEFT = 41;

    //默认字段名称颜色 #1B89CD
    private static final int DEFAULT_TITLE_COLOR = 0xFF1B89CD;
    //默认字段名称字号 43px
    private static final int DEFAULT_TITLE_SIZE = 43;
    //默认字段名称文字宽度 220px
    private static final int DEFAULT_TITLE_WIDTH = 220;
    //默认字段名称文字宽度 164px
    private static final int DEFAULT_TITLE_TEXT_WIDTH = 164;
    //默认字段名称距左右边缘距离 41px
    private static final int DEFAULT_MARGIN_HORIZONTAL = 41;
    //默认字段名称距上下边缘距离 24px
    private static final int DEFAULT_MARGIN_VERTICAL = 24;
    //默认每一项row的高度
    private static final int DEFAULT_ROW_HEIGHT = 140;

    /**
     * 默认右侧可点击按钮宽度 20px
     * 默认右侧可点击按钮高度 36px
     */
    private static final int DEFAULT_ICON_WIDTH = 20, DEFAULT_ICON_HEIGHT = 36;
    /**
     * 默认右侧可点击按钮图片
     */
    private static final int DEFAULT_ICON_RES_ID = R.drawable.icon_button_navigator_right;
    /**
     * 默认输入项背景色 0xFFFFFFFF
     */
    private static final int DEFAULT_INPUT_BACKGROUND = 0xFFFFFFFF;
    /**
     * 默认输入内容颜色 0xFF4D4D4D
     */
    private static final int DEFAULT_INPUT_COLOR = 0xFF4D4D4D;
    /**
     * 默认输入提示内容颜色 0xFFC6C6C6
     */
    private static final int DEFAULT_INPUT_HINT_COLOR = 0xFFC6C6C6;
    /**
     * 带备注的输入框默认总宽度
     */
    private static final int DEFAULT_INPUT_WIDTH_WITH_REMARK = 654;
    /**
     * 默认输入框高度 92px
     */
    private static final int DEFAULT_INPUT_HEIGHT = 92;
    /**
     * 标准表单项筛选默认高度 118px
     */
    private static final int DEFAULT_FILTER_ITEM_HEIGHT = 118;
    /**
     * 标准表单项筛选默认宽度 683px
     */
    private static final int DEFAULT_FILTER_TEXT_WIDTH = 683;

    //默认底部分割线左侧距离
    private int dividerMarginLeft;

    //上下边距
    private int marginVertical;
    //左右边距
    private int marginHorizontal;
    //字段名称，也即是左侧字段内容
    private String title;
    //字段名称字号
    private int titleSize;
    //字段名称字色
    private int titleColor;
    //字段名称文字宽度
    private int titleWidth;
    //每一项的总高度
    private int rowHeight;
    //是否显示底部分割线
    private boolean underDividerEnabled;
    //分割线画笔
    private Paint mPaint;
    //字段名称标题是否垂直居中，默认为垂直居中
    private boolean titleCenterVertical;
    //字段名称是否两端对齐显示
    private boolean titleDisperseAlign;
    //上下文
    private Context context;
    //当前容器宽度
    private int mWidth;
    //当前容器高度
    private int mHeight;
    /**
     * Vertical container built by constructView. Every add method appends to it through
     * addRightView, so items stack in the order the calls are made.
     */
    private LinearLayout rightContainer;

    public FormRow(Context context)
    {
        this(context, null);
    }

    public FormRow(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }


    /**
     * The order matters: getParams fills the raw values, readyUnderDivider needs
     * underDividerEnabled from them, and constructView scales and uses them.
     */
    public FormRow(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        getParams(context, attrs, defStyleAttr);
        readyUnderDivider();
        constructView();
    }

    /**
     * 获取来自xml的自定义属性配置
     *
     * @param context      上下文
     * @param attrs
     * @param defStyleAttr
     */
    private void getParams(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this.context = context;
        // Attributes that are not set fall back to the defaults. Margins, sizes, width and height
        // are read as plain integers in design units, not as dimensions.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormRow, defStyleAttr, 0);

        marginVertical = typedArray.getInt(R.styleable.FormRow_fr_margin_vertical, DEFAULT_MARGIN_VERTICAL);
        marginHorizontal = typedArray.getInt(R.styleable.FormRow_fr_margin_vertical, DEFAULT_MARGIN_HORIZONTAL);
        title = typedArray.getString(R.styleable.FormRow_fr_title);
        titleColor = typedArray.getColor(R.styleable.FormRow_fr_title_color, DEFAULT_TITLE_COLOR);
        titleSize = typedArray.getInt(R.styleable.FormRow_fr_title_size, DEFAULT_TITLE_SIZE);
        titleWidth = typedArray.getInt(R.styleable.FormRow_fr_title_width, DEFAULT_TITLE_WIDTH);
        rowHeight = typedArray.getInt(R.styleable.FormRow_fr_height, DEFAULT_ROW_HEIGHT);
        underDividerEnabled = typedArray.getBoolean(R.styleable.FormRow_fr_under_divider_enabled, false);
        titleCenterVertical = typedArray.getBoolean(R.styleable.FormRow_fr_title_center_vertical, true);
        titleDisperseAlign = typedArray.getBoolean(R.styleable.FormRow_fr_title_disperse_align, false);

        typedArray.recycle();
    }

    private void readyUnderDivider()
    {
        // The paint and left offset exist only when the divider is enabled, and dispatchDraw
        // checks the same flag before using them.
        if (underDividerEnabled)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(DEFAULT_DIVIDER_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            dividerMarginLeft = ResolutionUtil.getInstance().horizontal(DEFAULT_DIVIDER_MARGIN_LEFT);
        }
    }

    /**
     * 从新建容器中获取参数后构建FormRow标准布局
     */
    private void constructView()
    {
        //适配
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // These fields are scaled in place, so afterwards they hold pixels; running this a second
        // time would scale them twice.
        marginHorizontal = resolutionUtil.horizontal(marginHorizontal);
        marginVertical = resolutionUtil.vertical(marginVertical);
        titleWidth = resolutionUtil.horizontal(titleWidth);
        titleSize = resolutionUtil.vertical(titleSize);
        rowHeight = resolutionUtil.vertical(rowHeight);

        //Row自身布局
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginHorizontal;
        layoutParams.topMargin = layoutParams.bottomMargin = marginVertical;

        //构建主容器，以及层级关系
        LinearLayout mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(HORIZONTAL);
        addView(mainContainer, layoutParams);

        //左侧标题布局
        LinearLayout.LayoutParams layoutParamsTitleContainer = new LinearLayout.LayoutParams(titleWidth, rowHeight - marginVertical * 2);
        DividerLayout titleContainer = new DividerLayout(context, DividerLayout.DividerType.RIGHT, DEFAULT_DIVIDER_COLOR);
        mainContainer.addView(titleContainer, layoutParamsTitleContainer);

        //标题布局
        FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (titleCenterVertical)
        {//标题居中
            layoutParamsFl.gravity = Gravity.CENTER_VERTICAL;
        } else
        {//标题靠上
            layoutParamsFl.gravity = Gravity.TOP;
        }
        TextView mTvTitle;
        // A disperse-aligned title uses AlignText at a fixed scaled width of 164 instead of
        // wrapping its content.
        if (titleDisperseAlign)
        {//标题两端对齐，同时横向撑开
            layoutParamsFl.width = ResolutionUtil.getInstance().horizontal(DEFAULT_TITLE_TEXT_WIDTH);
            mTvTitle = new AlignText(context);
        } else
        {
            mTvTitle = new TextView(context);
        }
        mTvTitle.setText(title);
        mTvTitle.setTextColor(titleColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleContainer.addView(mTvTitle, layoutParamsFl);

        // 右侧填写内容/选项/按钮等栏目
        LinearLayout.LayoutParams layoutParamsRightContainer = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParamsRightContainer.weight = 1;
        layoutParamsRightContainer.leftMargin = marginHorizontal;
        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(VERTICAL);
        mainContainer.addView(rightContainer, layoutParamsRightContainer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for dispatchDraw, which needs the size outside this callback.
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Drawn after the children so the line lies over them. It runs along the bottom edge from
        // the scaled 41 offset to the full width.
        super.dispatchDraw(canvas);
        if (underDividerEnabled)
        {
            canvas.save();
            canvas.drawLine(dividerMarginLeft, mHeight, mWidth, mHeight, mPaint);
            canvas.restore();
        }
    }

    /**
     * 添加项
     *
     * @param view        内容视图
     * @param width       宽适配，<=0时不适配使用原值
     * @param height      高适配，<=0时不适配使用原值
     * @param rightMargin 右侧留白，已适配的像素值，原样使用
     */
    public void addRightView(View view, int width, int height, int rightMargin)
    {
        // Example: a width of 654 becomes its scaled pixel value, while MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) pass through unchanged. A non-positive rightMargin leaves the margin
        // at 0.
        width = width > 0 ? ResolutionUtil.getInstance().horizontal(width) : width;
        height = height > 0 ? ResolutionUtil.getInstance().vertical(height) : height;
        LinearLayout.LayoutParams layoutParams = new LayoutParams(width, height);
        if (rightMargin > 0)
        {
            layoutParams.rightMargin = rightMargin;
        }
        rightContainer.addView(view, layoutParams);
    }

    /**
     * textSize and minHeight are scaled here. height is left in design units because addRightView
     * scales it, and a non-positive height becomes WRAP_CONTENT.
     */
    public EditText addInput(int minHeight, int height, int textSize, int textColor, int hintResId, int hintColor, boolean isSingleLine, int inputType)
    {
        EditText editText = new EditText(context);
        editText.setBackgroundColor(DEFAULT_INPUT_BACKGROUND);
        editText.setHint(hintResId);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        editText.setSingleLine(isSingleLine);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(textSize));
        editText.setPadding(0, 0, 0, 0);
        // A positive minHeight selects paragraph mode, which ignores the inputType argument and
        // sets multi-line text input; otherwise the caller's inputType is used.
        if (minHeight > 0)
        {//段落式输入框
            editText.setMinHeight(ResolutionUtil.getInstance().vertical(minHeight));
            editText.setGravity(Gravity.TOP | Gravity.START);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else
        {//单行输入框
            editText.setInputType(inputType);
        }
        // marginHorizontal is already scaled, and addRightView applies it as given.
        addRightView(editText, LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.WRAP_CONTENT, marginHorizontal);
        return editText;
    }

    /**
     * Lays the edit text and its unit label over each other in one FrameLayout. The edit text
     * takes the given width on the left and the label wraps its content at the end, both centred
     * vertically at the same height.
     */
    public EditText addInputWithUnitRemark(int width, int height, int textSize, int textColor, int hintResId, int hintColor, boolean isSingleLine, int unitTextResId, int unitTextColor, int unitTextSize, int inputType)
    {
        EditText editText = new EditText(context);
        editText.setBackgroundColor(DEFAULT_INPUT_BACKGROUND);
        editText.setHint(hintResId);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        editText.setSingleLine(isSingleLine);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(textSize));
        editText.setPadding(0, 0, 0, 0);
        editText.setInputType(inputType);

        //添加带单位说明的输入栏
        TextView textView = new TextView(context);
        textView.setText(unitTextResId);
        textView.setTextColor(unitTextColor);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(unitTextSize));
        width = width > 0 ? ResolutionUtil.getInstance().horizontal(width) : width;
        height = height > 0 ? ResolutionUtil.getInstance().vertical(height) : height;
        FrameLayout rightContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        rightContainer.addView(editText, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightContainer.addView(textView, layoutParams);

        addRightView(rightContainer, LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.WRAP_CONTENT, marginHorizontal);
        return editText;
    }

    public EditText addStandardInput(int hintResId, int inputType)
    {
        // Single-line mode (minHeight -1) at height 92, using the title text size.
        return addInput(-1, DEFAULT_INPUT_HEIGHT, DEFAULT_TITLE_SIZE, DEFAULT_INPUT_COLOR, hintResId, DEFAULT_INPUT_HINT_COLOR, true, inputType);
    }

    public EditText addStandardInput(int hintResId)
    {
        return addStandardInput(hintResId, InputType.TYPE_CLASS_TEXT);
    }

    public EditText addMultiLineInput(int minHeight, int hintResId)
    {
        // Height -1 becomes WRAP_CONTENT, so the box grows from minHeight. The -1 inputType is
        // never applied, because the paragraph branch sets its own.
        return addInput(minHeight, -1, DEFAULT_TITLE_SIZE, DEFAULT_INPUT_COLOR, hintResId, DEFAULT_INPUT_HINT_COLOR, false, -1);
    }

    public EditText addInputWithUnitRemark(int hintResId, int unitRemarkResId, int inputType)
    {
        // Defaults: 654 wide and 92 high, title text size, with the unit label in the divider
        // grey.
        return addInputWithUnitRemark(DEFAULT_INPUT_WIDTH_WITH_REMARK, DEFAULT_INPUT_HEIGHT, DEFAULT_TITLE_SIZE, DEFAULT_INPUT_COLOR, hintResId, DEFAULT_INPUT_HINT_COLOR, true, unitRemarkResId, DEFAULT_DIVIDER_COLOR, DEFAULT_TITLE_SIZE, inputType);
    }

    public EditText addInputWithUnitRemark(int hintResId, int unitRemarkResId)
    {
        return addInputWithUnitRemark(hintResId, unitRemarkResId, InputType.TYPE_CLASS_TEXT);
    }

    public TextView addFilterItem(boolean underline, int textWidth, int textHeight, int textSize, int textColor, int hintResId, int hintColor, boolean isSingleLine, int iwidth, int iheight, int iMarginRight, int resId, OnClickListener onClickListener )
    {
        FrameLayout container;
        // Both branches add the container at MATCH_PARENT width and wrap height, and the -1 passed
        // as right margin leaves no margin. Only the underline branch gets a bottom divider from
        // DividerLayout.
        if (underline)
        {
            container = new DividerLayout(context, DividerLayout.DividerType.BOTTOM);
            addRightView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else
        {
            container = new FrameLayout(context);
            addRightView(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // The container is the click target, and blocking descendant focus keeps the text and icon
        // from taking focus away from it.
        container.setClickable(true);
        container.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        container.setOnClickListener(onClickListener);

        TextView textView = new TextView(context);
        textView.setHint(hintResId);
        textView.setTextColor(textColor);
        textView.setHintTextColor(hintColor);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(textSize));
        textView.setSingleLine(isSingleLine);

        // Only positive text sizes are scaled, so the caller can pass MATCH_PARENT or WRAP_CONTENT
        // unchanged.
        textWidth = textWidth > 0 ? ResolutionUtil.getInstance().horizontal(textWidth) : textWidth;
        textHeight = textHeight > 0 ? ResolutionUtil.getInstance().vertical(textHeight) : textHeight;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(textWidth, textHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, layoutParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        iwidth = iwidth > 0 ? ResolutionUtil.getInstance().horizontal(iwidth) : iwidth;
        iheight = iheight > 0 ? ResolutionUtil.getInstance().vertical(iheight) : iheight;
        layoutParams = new FrameLayout.LayoutParams (iwidth, iheight);
        // iMarginRight is applied as given, with no check for zero or negative values. In the
        // standard calls it is the already-scaled marginHorizontal.
        layoutParams.rightMargin = iMarginRight;
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        container.addView(imageView, layoutParams);
        // The text view is returned so the caller can show the chosen value over the hint once the
        // click has been handled.
        return textView;
    }

    /**
     * Standard selector item: a 683 by 118 text area and a 20 by 36 arrow icon inset by the scaled
     * horizontal margin, with the hint in the divider grey.
     */
    public TextView addStandardFilterItem(boolean underline,  int hintResId, OnClickListener onClickListener){
        return addFilterItem(underline, DEFAULT_FILTER_TEXT_WIDTH, DEFAULT_FILTER_ITEM_HEIGHT, DEFAULT_TITLE_SIZE, DEFAULT_INPUT_COLOR,
                hintResId, DEFAULT_DIVIDER_COLOR, true,
                DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT, marginHorizontal,
                DEFAULT_ICON_RES_ID, onClickListener);
    }

    /**
     * Same as the overload above, except that the text area height is given by the caller in
     * design units.
     */
    public TextView addStandardFilterItem(boolean underline, int height,  int hintResId, OnClickListener onClickListener){
        return addFilterItem(underline, DEFAULT_FILTER_TEXT_WIDTH, height, DEFAULT_TITLE_SIZE, DEFAULT_INPUT_COLOR,
                hintResId, DEFAULT_DIVIDER_COLOR, true,
                DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT, marginHorizontal,
                DEFAULT_ICON_RES_ID, onClickListener);
    }
}
