/*
 * Wraps a ListView in a VerticalSwipeRefreshLayout to offer pull-to-refresh and load-more at the
 * bottom, with a progress spinner overlaid near the bottom edge. A pull calls
 * onRefreshListListener and keeps the indicator running until onRefreshComplete. Stopping the
 * scroll at the last row shows the spinner and calls onLoadMoreListener, and onLoadMoreComplete
 * hides the spinner and allows the next load. Construction reads the XML attributes, then builds
 * the view tree, then places the spinner, because each step uses what the previous one set up.
 * Scroll positions are also forwarded to an optional OnListScrollListener.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.refresh.RefreshLayout;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

public class RefreshListView extends RelativeLayout {

    /**
     * Called when the user pulls to refresh and the adapter does not report an empty list.
     */
    public interface OnRefreshListListener {
        void onRefreshList();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives every raw scroll callback from the inner list, after this view has recorded the
     * position used for load-more.
     */
    public interface OnListScrollListener {
        void onScroll(int firstVisiblePosition, int visibleCount, int totalCount);
    }

    private static final int DEFAULT_PROGRESS_BAR_COLOR = 0xFFE00D1E;
    /**
     * Used as the pixel height of the blank tail when the emptyTailViewHeight attribute is absent.
     */
    private static final int DEFAULT_EMPTY_TAIL_VIEW_HEIGHT = 139;

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ProgressBar progressBar;

    private boolean showEmptyTail;
    private int progressBarColor;
    private int emptyTailViewHeight;

    private OnLoadMoreListener onLoadMoreListener;
    private OnRefreshListListener onRefreshListListener;

    private OnListScrollListener onListScrollListener;

    /**
     * isLoadingMore blocks a second load-more until onLoadMoreComplete. isRefreshing mirrors the
     * pull indicator so that onRefreshComplete can skip calls when nothing is running.
     */
    private boolean isLoadMoreEnabled = true;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * Updated on every scroll, so the idle-state check can tell whether the last row is on screen.
     */
    private int mLastVisibleItem, mTotalItemCount;

    private RefreshLayout.OnRefreshListener onRefreshListener = new RefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When an adapter is set but reports no rows, the pull ends at once without calling
            // the listener. With no adapter at all, the refresh still runs.
            if (listView.getAdapter() != null && listView.getAdapter().getCount() <= 0) {
                onRefreshComplete();
            } else {
                swipeRefreshLayout.setRefreshing(isRefreshing = true);
                if (onRefreshListListener != null) {
                    onRefreshListListener.onRefreshList();
                }
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only when scrolling comes to rest with the last item visible. For example, a
            // first item of 10 plus 5 visible gives 15, which matches a total of 15. The count
            // includes header and footer rows, such as the tail added in prepareView.
            if (mTotalItemCount == mLastVisibleItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // A stop at the bottom while a load-more is still running does not start another.
                if (isLoadMoreEnabled && !isLoadingMore) {
                    onLoadMore();
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mLastVisibleItem = firstVisibleItem + visibleItemCount;
            mTotalItemCount = totalItemCount;
            if (onListScrollListener != null) {
                onListScrollListener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };


    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * getParam must run before prepareView, which reads the colour, tail flag and tail height it
     * sets. prepareView must run before initView, which positions the progressBar created there.
     */
    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getParam(context, attrs, defStyleAttr);
        prepareView(context);
        initView();
    }

    private void getParam(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TypedArray is recycled once the three values are read. Unset attributes take false,
        // DEFAULT_PROGRESS_BAR_COLOR and DEFAULT_EMPTY_TAIL_VIEW_HEIGHT.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshListView, defStyleAttr, 0);
        showEmptyTail = array.getBoolean(R.styleable.RefreshListView_showEmptyTail, false);
        progressBarColor = array.getColor(R.styleable.RefreshListView_progressBarColor, DEFAULT_PROGRESS_BAR_COLOR);
        emptyTailViewHeight = array.getInt(R.styleable.RefreshListView_emptyTailViewHeight, DEFAULT_EMPTY_TAIL_VIEW_HEIGHT);
        array.recycle();
    }

    private void prepareView(Context context) {
        swipeRefreshLayout = new VerticalSwipeRefreshLayout(context);
        swipeRefreshLayout.setProgressColor(progressBarColor);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(onScrollListener);
        // Dividers start at zero height, and the scroll listener drives load-more detection.
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(context));

        // The tail footer is always attached during construction, so it comes before any adapter
        // and any footer added through setFooterView. With showEmptyTail it holds a white blank
        // block emptyTailViewHeight pixels tall; otherwise it stays empty.
        RelativeLayout tailView = new RelativeLayout(context);
        tailView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(tailView);
        if (showEmptyTail) {
            TextView emptyTailView = new TextView(context);
            emptyTailView.setBackgroundColor(Color.WHITE);
            tailView.addView(emptyTailView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, emptyTailViewHeight));
        }
    }

    private void initView() {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        int vertical98 = resolutionUtil.vertical(98);
        // The spinner is a vertical(98) square, centred horizontally at the bottom with a
        // vertical(162) bottom margin. It is added after the swipe layout, so it draws over the
        // list.
        LayoutParams layoutParams = new LayoutParams(vertical98, vertical98);
        layoutParams.topMargin = resolutionUtil.vertical(23);
        layoutParams.bottomMargin = resolutionUtil.vertical(162);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(progressBar, layoutParams);
    }

    public void setDivider(int height, int color) {
        // The height is set after the drawable because setDivider takes the divider height from
        // the drawable itself.
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(height);
    }

    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Each call adds one more header row above the list items.
     */
    public void setHeadView(View view){
        listView.addHeaderView(view);
    }

    public void setFooterView(View view) {
        listView.addFooterView(view);
    }

    /**
     * Shows the spinner; the caller must call onLoadMoreComplete to hide it and to let the next
     * load-more start.
     */
    private void onLoadMore() {
        isLoadingMore = true;
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * When load-more is disabled, reaching the bottom starts no new load, and a load already
     * running still waits for onLoadMoreComplete.
     */
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        this.isLoadMoreEnabled = isLoadMoreEnabled;
    }

    public void onLoadMoreComplete() {
        // Calling this when no load is running does nothing, so a repeated completion changes no
        // state.
        if (isLoadingMore) {
            isLoadingMore = false;
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Sets the flag and the indicator together, so a later onRefreshComplete will turn the
     * indicator off.
     */
    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(this.isRefreshing = isRefreshing);
    }

    public void onRefreshComplete() {
        if (isRefreshing) {
            swipeRefreshLayout.setRefreshing(isRefreshing = false);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.swipeRefreshLayout.setRefreshEnabled(refreshEnabled);
    }

    public void setSelection(int position){
        listView.setSelection(position);
    }

    public void setOnLoadMoreListener(RefreshListView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListListener(RefreshListView.OnRefreshListListener onRefreshListListener) {
        this.onRefreshListListener = onRefreshListListener;
    }

    public void setOnListScrollListener(RefreshListView.OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }
}
