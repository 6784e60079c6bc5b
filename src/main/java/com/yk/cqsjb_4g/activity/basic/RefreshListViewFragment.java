/*
 * Reusable list fragment around a RefreshListView with pull-to-refresh, load-more and a page
 * counter. The host registers an OnActivityAttachListener before the view is created. onCreateView
 * then applies any empty view and calls onAttach; at that point the list view exists, and
 * setAdapter can install the adapter and both listeners. Subclasses override sendRequest(page),
 * pass results to updateAdapter, and call the completion methods or requestFailed to end the
 * spinners.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.view.RefreshListView;

import java.util.List;

/**
 * 列表界面
 */
public class RefreshListViewFragment<T> extends AbstractFragment {

    /**
     * Callback telling the host that the fragment's list view has been created and can be
     * configured.
     */
    public interface OnActivityAttachListener {
        void onAttach();
    }

    private RefreshListView mRefListView;
    private OnActivityAttachListener onActivityAttachListener;
    /**
     * Stored only so callers can read it back through getOnItemClickListener; nothing here
     * attaches it to the adapter.
     */
    private AbstractUniversalAdapter.OnItemClickListener<T> onItemClickListener;

    private AbstractUniversalAdapter<T> mAdapter;

    /**
     * Page last requested, starting at 1; shared by the listeners, reload, updateAdapter and
     * requestFailed.
     */
    private int page = 1;
    private View listEmptyView;

    /**
     * 后台标准一页加载的数据条数
     */
    public final static int STANDARD_PAGE_SIZE = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_information_list, container, false);
        mRefListView = (RefreshListView) rootView.findViewById(R.id.information_list_refresh_list_view);

        // Without an attach listener, the empty view set earlier is not applied and no callback
        // fires.
        if (onActivityAttachListener != null) {
            if (listEmptyView != null) {
                mRefListView.setEmptyView(listEmptyView);
            }
            onActivityAttachListener.onAttach();
        }

        return rootView;
    }

    /**
     * 设置适配器，并绑定下拉刷新和加载更多的监听
     *
     * @param adapter 列表适配器
     */
    public void setAdapter(AbstractUniversalAdapter<T> adapter) {
        mAdapter = adapter;
        // mRefListView must already exist, so this is meant to be called from onAttach or later.
        mRefListView.setAdapter(adapter);
        mRefListView.setOnRefreshListListener(new RefreshListView.OnRefreshListListener() {
            @Override
            public void onRefreshList() {
                // 下拉刷新恢复初始页码
                page = 1;
                sendRequest(page);
            }
        });
        mRefListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page moves forward before the response arrives; requestFailed steps it back if
                // the request fails.
                ++page;
                sendRequest(page);
            }
        });
    }

    public void setEmptyView(View emptyView) {
        listEmptyView = emptyView;
    }

    /**
     * 页面数据重新加载
     */
    public void reload() {
        // Same reset as a pull-down, but started by code and without the refresh gesture.
        page = 1;
        sendRequest(page);
    }

    /**
     * 设置列表之间的分割线
     *
     * @param size ， int类型，分割线大小
     * @param color ， 分割线颜色
     */
    public void setListDivider(int size, int color) {
        mRefListView.setDivider(size, color);
    }

    public void setDefaultDivider() {
        // Divider of size 1 in opaque light grey (ARGB 0xffd3d3d3).
        setListDivider(1, 0xffd3d3d3);
    }

    public RefreshListView getListView() {
        return mRefListView;
    }

    public AbstractUniversalAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * Needs setAdapter to have run, since it reads from mAdapter.
     */
    public List<T> getDataList() {
        return mAdapter.getDataList();
    }

    /**
     * 子类方法
     */
    public void sendRequest(int page) {

    }

    /**
     * 当 page 等于1的时候，清空adapter中的数据，避免数据重复添加
     *
     * @param tList，获取的初始化数据
     */
    public void updateAdapter(List<T> tList) {
        if (page == 1) {
            // 第1页的时候先清除
            mAdapter.clearWithoutRefresh();
        }
        mAdapter.add(tList);
    }

    public void removeAll() {
        mAdapter.removeAll();
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        mRefListView.setRefreshEnabled(isRefreshEnabled);
    }

    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        mRefListView.onLoadMoreComplete();
    }

    /**
     * 下拉刷新完成
     */
    public void refreshComplete() {
        mRefListView.onRefreshComplete();
    }

    /**
     * A failed request stops both spinners and steps the page back, so the next load-more asks for
     * the failed page again.
     */
    public void requestFailed() {
        loadMoreComplete();
        refreshComplete();
        if (page > 1) {
            page--;
        }
    }

    public void disableLoadMore() {
        mRefListView.setLoadMoreEnabled(false);
    }

    public void enableLoadMore() {
        mRefListView.setLoadMoreEnabled(true);
    }


    /*-------------------------------------------------------------------
     * get() and set()
     * ------------------------------------------------------------------*/

    public int getPage() {
        return page;
    }

    /**
     * Lets a subclass set the page directly; the next load-more then requests page + 1.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setOnActivityAttachListener(OnActivityAttachListener onActivityAttachListener) {
        this.onActivityAttachListener = onActivityAttachListener;
    }

    public void setOnItemClickListener(AbstractUniversalAdapter.OnItemClickListener<T>
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AbstractUniversalAdapter.OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }
}
