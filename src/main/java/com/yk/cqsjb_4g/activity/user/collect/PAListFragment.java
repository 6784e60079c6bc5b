/*
 * Shows the current user's published events as a paged, pull-to-refresh list. On attach it applies
 * the default divider and requests page 1. Each reply is parsed by requestCallback and passed to
 * processData. A non-empty first page builds a PAListAdapter the first time and updates it
 * afterwards. An empty first page clears the rows and shows the empty state. An empty later page
 * turns load-more off. The item click listener reaches the adapter only when the adapter is
 * created, so it must be set before the first page loads.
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
 * 用户活动页面列表
 */

public class PAListFragment extends RefreshListViewFragment<PAListEntity> {

    private PAListAdapter.OnItemClickListener onItemClickListener;

    /**
     * Shared by all page requests. A state mapping to SUCCEED has its obj parsed into PAListEntity
     * items; any other state shows the server's error text as a toast.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {

        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(PAListFragment.this, "result : " + result);
            BaseDataEntity entity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(entity.getState());
            if (state.equals(State.SUCCEED)) {
                List<PAListEntity> list = JsonAction.listFromApp(entity.getObj(), PAListEntity.class);
                processData(list);
            } else {
                toastShort(entity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Failures stop the refresh and load-more indicators and tell the user.
            LogHelper.getInstance().e(PAListFragment.this, exception.getMessage());
            requestFailed();
            if (isAdded()) toastShort(R.string.network_error);
        }

    };

    public PAListFragment() {
        // On attach, the divider is set up first and then page 1 is requested.
        setOnActivityAttachListener(new OnActivityAttachListener() {

            @Override
            public void onAttach() {
                setDefaultDivider();
                sendRequest(1);
            }

        });
    }

    @Override
    public void sendRequest(int page) {
        RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_PUBLISH_LIST, requestCallback,
                AppUtil.addVerifyParam("device", "a",
                        "userId", UserManager.getInstance().getUser().getUserId(),
                        "page", String.valueOf(page),
                        "size", String.valueOf(10)));
    }

    private void processData(List<PAListEntity> list) {
        // Both indicators are reset first, so every parsed reply ends a pending refresh or
        // load-more.
        refreshComplete();
        loadMoreComplete();
        if (getPage() == 1) {
            if (list != null && list.size() > 0) {
                if (getAdapter() == null) {
                    PAListAdapter adapter = new PAListAdapter(getActivity(), list);
                    adapter.setOnItemClickListener(onItemClickListener);
                    setAdapter(adapter);
                } else {
                    updateAdapter(list);
                }
            } else {
                // A first page that is null or empty, such as a refresh that returns [], removes
                // any existing rows before the empty state is shown. removeAll is skipped when no
                // adapter has been created yet.
                if (getAdapter() != null)
                    removeAll();
                super.onListEmpty();
            }
        } else {
            // For page 2 onward, an empty page shows no_more_data and disables load-more, so no
            // further pages are requested.
            if (list != null && list.size() > 0) {
                updateAdapter(list);
            } else {
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    public void setOnItemClickListener(PAListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
