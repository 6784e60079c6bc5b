/*
 * Loads the user's comments from URL_MY_COMMENT, 10 per page, into the list of a
 * RefreshListViewFragment. When it is attached to an activity, it sets the divider and requests
 * page 1. Each response is parsed, and processData then builds, refills or empties the adapter for
 * page 1, or appends or stops load-more for later pages. The click listeners are stored here and
 * handed to the adapter only when it is first created, so they must be set before the first data
 * arrives.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.UserManager;

import java.util.List;

/**
 * 我的评论Fragment
 */
public class CommentListFragment extends RefreshListViewFragment<CommentListEntity> {

    public CommentListFragment() {
        setOnActivityAttachListener(new OnActivityAttachListener() {
            @Override
            public void onAttach() {
                setDefaultDivider();
                // Page numbers start at 1. processData treats page 1 as a full refresh.
                sendRequest(1);
            }
        });
    }

    @Override
    public void sendRequest(int page) {
        RequestUtil.getInstance().addRequest(ServerInterface.user.URL_MY_COMMENT, requestCallback, AppUtil.addVerifyParam(
                "device", "a",
                "userId", UserManager.getInstance().getUser().getUserId(),
                "page", String.valueOf(page),
                "size", String.valueOf(10))
        );
    }

    private CommentListAdapter.OnItemClickListener onItemClickListener;
    private CommentListAdapter.OnItemLongClickListener onItemLongClickListener;

    /* 回调 */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(CommentListFragment.this, "result : " + result);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                List<CommentListEntity> dataList = JsonAction.listFromApp(baseDataEntity.getObj(), CommentListEntity.class);
                processData(dataList);
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(CommentListFragment.this, exception.getMessage());
            // The base class is told about the failure first. The toast is skipped when the
            // fragment is no longer attached, where getting a string resource would fail.
            requestFailed();
            if (isAdded()) toastShort(R.string.network_error);
        }
    };

    /**
     * 处理数据
     *
     * @param data 服务端返回的可用数据
     */
    private void processData(List<CommentListEntity> data) {
        // Both finish calls run, so whichever indicator is active stops, whether it is
        // pull-to-refresh or load-more.
        getListView().onLoadMoreComplete();
        getListView().onRefreshComplete();
        if (getPage() == 1) {
            if (data != null && data.size() > 0) {
                // The adapter is built only on the first non-empty page 1. After that, page 1
                // results go through updateAdapter, and listeners set later never reach the
                // adapter.
                if (getAdapter() == null) {
                    super.onRequestComplete();
                    CommentListAdapter adapter = new CommentListAdapter(getActivity(), data);
                    adapter.setOnItemClickListener(onItemClickListener);
                    adapter.setOnItemLongClickListener(onItemLongClickListener);
                    setAdapter(adapter);
                } else {
                    updateAdapter(data);
                }
            } else {
                if (getAdapter() != null) {
                    // An empty refresh clears rows already shown before the empty state is
                    // reported.
                    removeAll();
                }
                super.onListEmpty();
            }
        } else {
            if (data != null && data.size() > 0) {
                updateAdapter(data);
            } else {
                // An empty later page marks the end of the data, so load-more is turned off.
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    public void setOnItemClickListener(CommentListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(CommentListAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
