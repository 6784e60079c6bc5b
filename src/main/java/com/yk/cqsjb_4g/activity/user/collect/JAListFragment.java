/*
 * Loads the user's joined events from the join-list endpoint, ten per page, into the refreshable
 * list. When the fragment attaches, it sets the divider and requests page 1. requestCallback
 * parses each response and passes a successful list to processData. processData either creates the
 * adapter, updates it, shows the empty view or stops load-more. The item click listener must be
 * set before the first non-empty page, because it is handed over only when the adapter is created.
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

public class JAListFragment extends RefreshListViewFragment<JAListEntity> {

    private JAListAdapter.OnItemClickListener onItemClickListener;

    public JAListFragment() {
        super();
        // Registered in the constructor so the first load starts only once the fragment is
        // attached, when getActivity can supply the adapter's context.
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
        // Page and size are sent as strings, with a fixed "device" value of "a". getUser() must
        // return a logged-in user, or getUserId fails.
        RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_JOIN_LIST, requestCallback,
                AppUtil.addVerifyParam(
                        "device", "a",
                        "userId", UserManager.getInstance().getUser().getUserId(),
                        "page", String.valueOf(page),
                        "size", String.valueOf(10)
                ));
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(JAListFragment.this, "result : " + result);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            // On any non-success state the server's error text is toasted and processData is not
            // called.
            if (state.equals(State.SUCCEED)) {
                List<JAListEntity> dataList = JsonAction.listFromApp(baseDataEntity.getObj(), JAListEntity.class);
                processData(dataList);
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(JAListFragment.this, exception.getMessage());
            // requestFailed lets the base list reset its loading state. The toast is skipped when
            // the fragment is no longer added, since a late callback would otherwise need a
            // detached context.
            requestFailed();
            if (isAdded()) toastShort(R.string.network_error);
        }
    };

    private void processData(List<JAListEntity> data) {
        // Both indicators are stopped whichever gesture started the request, whether
        // pull-to-refresh or load-more.
        getListView().onLoadMoreComplete();
        getListView().onRefreshComplete();
        // Page 1 covers both the first load and a refresh; any higher page is a load-more.
        if (getPage() == 1) {
            if (data != null && data.size() > 0) {
                // The first non-empty page creates the adapter, after onRequestComplete. Later
                // page-1 results go through updateAdapter instead.
                if (getAdapter() == null) {
                    super.onRequestComplete();
                    JAListAdapter adapter = new JAListAdapter(getActivity(), data);
                    adapter.setOnItemClickListener(onItemClickListener);
                    setAdapter(adapter);
                } else {
                    updateAdapter(data);
                }
            } else {
                // An empty first page clears any rows already shown and then switches to the empty
                // view.
                if (getAdapter() != null) removeAll();
                super.onListEmpty();
            }
        } else {
            if (data != null && data.size() > 0) {
                updateAdapter(data);
            } else {
                // An empty later page means there is nothing more, so the user is told and
                // load-more is turned off.
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    public void setOnItemClickListener(JAListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
