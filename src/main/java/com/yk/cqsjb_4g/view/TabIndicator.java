/*
 * Horizontal strip of equal-width text tabs bound to a ViewPager, keeping the highlighted tab and
 * the scroll position in step with paging. setViewPager registers a page listener, builds one
 * TextView per adapter page inside a single horizontal container, and selects the first page. From
 * then on, page scrolling moves the strip and page selection marks the matching tab. Subclasses
 * can draw a moving indicator by overriding onDrawIndicator and onScrollIndicator, which do
 * nothing here and are called from dispatchDraw and scroll. The pager needs its adapter before
 * setViewPager, because createTab reads the page count.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

// 选项卡指示器
public class TabIndicator extends HorizontalScrollView {

    /**
     * Computed once, when the class is loaded, through ResolutionUtil.
     */
    private static final int DEFAULT_TAB_WIDTH
            = ResolutionUtil.getInstance().horizontal(154); // 默认宽度为154px

    protected int tabWidth; // 宽度
    /**
     * Index of the tab currently marked selected, or -1 when no tab is.
     */
    private int selected; // 被选择的位置

    /**
     * When set from XML, this lets tab text change color with the selected state; when null, the
     * fixed default color is kept.
     */
    private ColorStateList tabTextColorList; // 点击时字体颜色资源

    private Context context;
    private ViewPager viewPager;

    private LinearLayout childContainer;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initData sets the defaults first, so getParams only overrides them with XML values.
        initData();
        getParams(context, attrs, defStyleAttr);
    }

    // 获取参数
    protected void getParams(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TabIndicator, defStyleAttr, 0);
        // A missing or non-positive width falls back to the default.
        tabWidth = array.getInt(R.styleable.TabIndicator_tabWidth, -1);
        int textColorListId = array.getResourceId(R.styleable.TabIndicator_tabTextColor, -1);
        array.recycle();

        if (tabWidth <= 0) {
            tabWidth = DEFAULT_TAB_WIDTH;
        }

        // -1 means the attribute was not given, so no color list is loaded.
        if (textColorListId != -1) {
            tabTextColorList = context.getResources().getColorStateList(textColorListId);
        }
    }

    // 初始化参数
    protected void initData() {
        tabWidth = DEFAULT_TAB_WIDTH;
        selected = -1;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page scrolling drives the strip's scroll offset, and page selection drives the tab
        // highlight, including selections made by tapping a tab.
        this.viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        scroll(position, positionOffset);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        select(position);
                    }
                });

        // The tabs have to exist before select(0), which marks the container's child 0.
        createTab();
        select(0);
    }

    // 创建选项卡
    private void createTab() {
        // 获取选项卡项数目
        int childCount = viewPager.getAdapter().getCount();

        // 如果childContainer不为空
        if (childContainer != null) {
            // 清空所有的子项
            childContainer.removeAllViews();
            // The selected tab was among those removed.
            selected = -1;
        } else { // 如果为空
            // 创建childContainer
            childContainer = new LinearLayout(context);
            // 参数设置
            ViewGroup.LayoutParams containerLayoutParams =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // 增加childContainer
            addView(childContainer, containerLayoutParams);
            // 底层布局设置
            childContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        // The container is created and added only once; later calls empty it instead, so it never
        // holds two sets of tabs.
        PagerAdapter adapter = viewPager.getAdapter();

        // 项布局设置
        LinearLayout.LayoutParams tabLayoutParams =
                new LinearLayout.LayoutParams(tabWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < childCount; i++) {
            // 文字
            TextView tvTab = new TextView(context);
            // 设置字体大小
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResolutionUtil.getInstance().horizontal(49));
            // 设置文字内容
            tvTab.setText(adapter.getPageTitle(i));
            // 设置文字居中
            tvTab.setGravity(Gravity.CENTER);
            // 默认设置为半透明白色字体
            tvTab.setTextColor(0xCCFFFFFF);
            // 若手动设置文字字体颜色资源
            if (tabTextColorList != null) {
                // 设置文字字体颜色
                tvTab.setTextColor(tabTextColorList);
            }
            // 设置标签(从0开始)
            tvTab.setTag(i);
            // The tag carries the page index. setCurrentItem then triggers onPageSelected, which
            // moves the highlight.
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    viewPager.setCurrentItem(position);
                }
            });

            // 添加当前项
            childContainer.addView(tvTab, tabLayoutParams);
        }
    }

    // 缩放指示器
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Whenever the strip's size changes, each tab's layout width is set back to tabWidth.
        resizeTab();
    }

    // 重新设置选项卡宽度
    private void resizeTab() {
        // Skipped until a pager with an adapter is bound. It relies on the container holding one
        // child per page, as createTab leaves it.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int childCount = viewPager.getAdapter().getCount();
            for (int i = 0; i < childCount; i++) {
                View childView = childContainer.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.width = tabWidth;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn before the children, so it sits under the tab text, and
        // save/restore keeps canvas changes made in onDrawIndicator away from the tabs.
        canvas.save(); // 保存画布的状态
        onDrawIndicator(canvas); // 绘制充当指示器滚轮的滑块
        canvas.restore(); // 恢复画布的状态

        super.dispatchDraw(canvas);
    }

    // 绘制指示器
    protected void onDrawIndicator(Canvas canvas) {

    }

    // 滚动指示器
    private void scroll(int position, float positionOffset) {
        // Page position measured in tab widths. With tabWidth 154, position 2 and positionOffset
        // 0.5, this is 385 px, so the tab being paged to moves toward the left edge; scrollTo
        // keeps it within the scrollable range.
        int rollPosition = (int) (tabWidth * (position + positionOffset));
        onScrollIndicator(rollPosition);
        // invalidate asks for a redraw, so dispatchDraw repaints the indicator at the new offset.
        invalidate();
        scrollTo(rollPosition, 0);
    }

    // 自定义滚轮(充当指示器)
    protected void onScrollIndicator(int rollPosition) {

    }

    // 选择指示器
    private void select(int position) {
        // Only the previous tab is cleared, and only when it differs, so selecting the same page
        // again leaves it selected.
        if (selected != -1 && selected != position) {
            childContainer.getChildAt(selected).setSelected(false);
        }
        childContainer.getChildAt(position).setSelected(true);

        selected = position;
    }

}
