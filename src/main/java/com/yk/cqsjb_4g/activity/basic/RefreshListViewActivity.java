/*
 * Base activity for a paged, pull-to-refresh list. Subclasses implement sendRequest(page) and feed
 * each response to updateAdapter. The shared page counter drives both sides: pull-down and
 * refresh() reset it to 1, load-more increments it, and updateAdapter replaces the list only when
 * page is 1 and appends otherwise. setAdapter must follow initView, since it installs the
 * listeners on the RefreshListView found there.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.os.Handler;
import android.widget.ProgressBar;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.view.RefreshListView;

import java.util.List;

public abstract class RefreshListViewActivity<T> extends BaseActivity {
    private ProgressBar mBar;
    private RefreshListView mRefListView;
    private AbstractUniversalAdapter<T> mAdapter;

    /**
     * While true, load-more events send no request and leave page unchanged; it is set through
     * setLoadMore.
     */
    private boolean isLoadMore;
    private int page = 1;

    @Override
    protected int bindContent() {
        return R.layout.activity_refresh_listview;
    }

    @Override
    protected void initView() {
        mBar = (ProgressBar) findViewById(R.id.refresh_list_bar);
        mRefListView = (RefreshListView) findViewById(R.id.refresh_list_view);
    }

    public void setAdapter(AbstractUniversalAdapter<T> adapter) {
        mAdapter = adapter;
        mRefListView.setAdapter(mAdapter);
        mRefListView.setOnRefreshListListener(new RefreshListView.OnRefreshListListener() {
            @Override
            public void onRefreshList() {
                // The spinner is closed before the request is sent, so it does not wait for the
                // response.
                mRefListView.onRefreshComplete();
                // 下拉刷新恢复初始页码
                page = 1;
                sendRequest(page);
            }
        });
        mRefListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mRefListView.onLoadMoreComplete();
                if (!isLoadMore) {
                    // Pre-increment: from page 1 the request asks for page 2, and page keeps that
                    // value for updateAdapter.
                    sendRequest(++page);
                }
            }
        });
    }

    public RefreshListView getListView() {
        return mRefListView;
    }

    public AbstractUniversalAdapter<T> getAdapter() {
        return mAdapter;
    }

    public abstract void sendRequest(int page);

    /**
     * Sends the current page, which is 1 unless a load-more has already moved it.
     */
    public void start() {
        sendRequest(page);
    }

    public void setBarVisible(int view) {
        mBar.setVisibility(view);
    }

    /**
     * Depends on page still matching the request that produced tList; a reset to 1 in between
     * would clear the list.
     */
    public void updateAdapter(List<T> tList) {
        if (page == 1) {
            // 第1页的时候先清除
            mAdapter.clearWithoutRefresh();
            mAdapter.add(tList);
        } else {
            // 不是第一页的时候就添加
            mAdapter.add(tList);
        }
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        mRefListView.setRefreshing(true);

        // Shows the refreshing state for 2000 ms, then resets page to 1 and requests it. The
        // Handler posts to the calling thread's Looper.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                mRefListView.onRefreshComplete();
                sendRequest(page = 1);
            }
        }, 2000);
    }

}
