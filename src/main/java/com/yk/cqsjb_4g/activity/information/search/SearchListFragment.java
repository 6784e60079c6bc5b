/*
 * Paged search results built on RefreshListViewFragment. search stores the column, county and
 * keyword, turns load-more back on and reloads. sendRequest then asks the news-list endpoint for a
 * given page with that stored query. The callback parses the reply, and processData uses getPage()
 * to create the adapter, replace its items, append a page or stop paging.
 */
package com.yk.cqsjb_4g.activity.information.search;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.activity.information.InformationListAdapter;
import com.yk.cqsjb_4g.activity.information.InformationListEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;

import java.util.List;

public class SearchListFragment extends RefreshListViewFragment<InformationListEntity> {

    private String columnId;
    private String countyId;
    private String keyword;

    /**
     * The default divider is set once the fragment attaches to its activity, through a listener
     * registered here.
     */
    public SearchListFragment() {
        setOnActivityAttachListener(new OnActivityAttachListener() {
            @Override
            public void onAttach() {
                setDefaultDivider();
            }
        });
    }

    @Override
    public void sendRequest(int page) {
        // Same endpoint as the local column list, with the column id and keyword added; fields not
        // yet set by search are sent as null.
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_LIST,
                requestCallback,
                AppUtil.addVerifyParam(
                        "device", "a",
                        "columnId", columnId,
                        "countyId", countyId,
                        "key", keyword,
                        "page", String.valueOf(page),
                        "size", String.valueOf(10))
        );
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(SearchListFragment.this, "result : " + result);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                List<InformationListEntity> dataList =
                        JsonAction.listFromApp(baseDataEntity.getObj(), InformationListEntity.class);
                // The server time travels with the items into the adapter.
                processData(baseDataEntity.getTime(), dataList);
            } else {
                requestFailed();
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(SearchListFragment.this, exception.getMessage());
            // Unlike a failed state, which shows the server's own error text, a network failure
            // shows a fixed message.
            requestFailed();
            toastShort(R.string.network_error);
        }
    };

    /**
     * Stores the query so later pages and refreshes reuse the same column, county and keyword. A
     * new query starts again from page 1 with load-more on.
     */
    public void search(String columnId, String countyId, String keyword) {
        this.columnId = columnId;
        this.countyId = countyId;
        this.keyword = keyword;
        enableLoadMore();
        reload();
    }

    private void processData(long time, List<InformationListEntity> data) {
        // Both spinners stop before any branch, so every successful reply ends refresh and
        // load-more.
        getListView().onLoadMoreComplete();
        getListView().onRefreshComplete();
        if (getPage() == 1) {
            if (data != null && data.size() > 0) {
                if (getAdapter() == null) {
                    super.onRequestComplete();
                    // Passes the column id, where LocalColumnFragment passes null.
                    InformationListAdapter adapter = new InformationListAdapter(getActivity(), data, time, columnId);
                    setAdapter(adapter);
                } else {
                    updateAdapter(data);
                }
            } else {
                if(getAdapter() != null) {
                    // An empty first page clears the old results but keeps the adapter.
                    removeAll();
                }
                toastShort(R.string.no_search_result);
            }
        } else {
            if (data != null && data.size() > 0) {
                updateAdapter(data);
            } else {
                toastShort(R.string.no_more_data);
                // Paging stays off until the next search turns it back on.
                disableLoadMore();
            }
        }
    }
}
