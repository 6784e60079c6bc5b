/*
 * Shows a refreshable list of politics entries that loads only once the tab is both visible and
 * its view has been built. onCreateView wires up the list and tool bar, marks the fragment
 * prepared and calls load, which sends the first request for page 1. sendRequest builds the
 * entries; the first call creates the adapter and attaches it through setAdapter, and later calls
 * hand the entries to updateAdapter. Pull-to-refresh and load-more both go through sendRequest and
 * close their indicators after a fixed two-second delay, not when data arrives.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IndexPoliticsFragment extends IndexCommonFragment {
    // 加载
    private boolean isPrepared;
    /**
     * Set once the first request is sent and never cleared here, so later load calls do nothing.
     */
    private boolean isLoad;

    private PoliticsListAdapter adapter;

    private RefreshListView mRefListView;
    private PoliticsToolBar mToolBar;

    /**
     * Current page number, read by updateAdapter to decide between replacing and appending and
     * advanced by the load-more listener.
     */
    private int page = 1;

    @Override
    public void load() {
        // load may run before onCreateView; isPrepared is then still false, and the load call at
        // the end of onCreateView does the loading instead.
        if (isVisible && isPrepared && !isLoad) {
            sendRequest(1);
            isLoad = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_politics_index, container, false);
        mToolBar = (PoliticsToolBar) rootView.findViewById(R.id.fragment_list_tool);
        mRefListView = (RefreshListView) rootView.findViewById(R.id.information_list_refresh_list_view);
        mRefListView.setOnListScrollListener(new RefreshListView.OnListScrollListener() {
            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating tool bar appears only once the list has scrolled so that the first
                // visible row index is 2 or more, and it hides again above that.
                if (firstVisibleItem >= 2) {
                    mToolBar.setVisibility(View.VISIBLE);
                } else {
                    mToolBar.setVisibility(View.GONE);
                }
            }
        });
        mToolBar.setOnIconButtonClickListener(new PoliticsToolBar.OnIconButtonClickListener() {
            @Override
            public void onPublish() {
            }

            @Override
            public void onReply() {
            }

            @Override
            public void onQuery() {
                startActivity(new Intent(getContext(), PoliticsSearchActivity.class));
            }

            @Override
            public void onUpload() {
                startActivity(new Intent(getContext(), PoliticsPublishActivity.class));
            }
        });
        // Must be set before load is called, or the guard in load would skip the first request.
        isPrepared = true;
        load();
        return rootView;
    }

    /**
     * Also registers the refresh and load-more listeners, so these exist only after the first
     * sendRequest has created the adapter.
     */
    public void setAdapter(PoliticsListAdapter adapter) {
        this.adapter = adapter;
        mRefListView.setAdapter(adapter);
        mRefListView.setOnRefreshListListener(new RefreshListView.OnRefreshListListener() {
            @Override
            public void onRefreshList() {
                // Resetting page to 1 makes updateAdapter clear the old rows before adding the new
                // ones.
                sendRequest(page = 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefListView.onRefreshComplete();
                    }
                }, 2000);
            }
        });
        mRefListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, page 1 becomes 2 before the call, and sendRequest stores 2 again,
                // so updateAdapter appends instead of clearing.
                sendRequest(++page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefListView.onLoadMoreComplete();
                    }
                }, 2000);
            }
        });
    }

    public void updateAdapter(List<PoliticsEntity> tList) {
        // Only page 1 replaces the rows; every other page is added after the existing ones.
        if (page == 1) {
            adapter.clearWithoutRefresh();
        }
        adapter.add(tList);
    }

    /**
     * Stores page first because updateAdapter reads the field, not the parameter. The ten entries
     * use type "1", then "2", then eight of "3", which PoliticsListAdapter renders as one carousel
     * row, one tool bar row and eight normal rows.
     */
    public void sendRequest(int page) {
        // TODO 当网络请求返回之后注意对接口中的数据 "" 判空
        this.page = page;
        List<PoliticsEntity> mList = new ArrayList<>();
        mList.add(new PoliticsEntity("1", "", "", "", "", ""));
        mList.add(new PoliticsEntity("2", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        mList.add(new PoliticsEntity("3", "", "", "", "", ""));
        // The first call has no adapter yet, so it creates one and attaches it; every later call
        // goes through updateAdapter.
        if (adapter == null) {
            adapter = new PoliticsListAdapter(getContext(), mList);
            setAdapter(adapter);
        } else {
            updateAdapter(mList);
        }
    }
}
