/*
 * Shows a paged, pull-to-refresh list of the entries that joined one event, fetched from the
 * server for the logged-in user. newInstance puts the event id into the fragment arguments, and
 * onCreate reads it back. Attaching to an activity requests page 1. Each reply goes through
 * requestCallback to processData, which builds the adapter from the first non-null first page,
 * passes later pages to updateAdapter, and turns load-more off once a later page comes back empty.
 * The dial listener has to be set before the first page arrives, because processData hands it to
 * the adapter only when it creates the adapter.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;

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

public class PAJoinFragment extends RefreshListViewFragment<PAJoinListEntity> {

    /**
     * Bundle key that newInstance writes the event id under and onCreate reads it from.
     */
    public static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    /**
     * Sent as activityId with every page request; stays null when the fragment was created without
     * arguments.
     */
    private String eventId;

    /**
     * Held here until processData creates the adapter and copies it in, so setting it later does
     * not reach an adapter that already exists.
     */
    private PAJoinListAdapter.OnDialListener onDialListener;

    /**
     * Shared by every page request. Only a reply whose state maps to SUCCEED has its obj field
     * parsed into join entries. Any other state shows the server's error text as a short toast.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {

        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(PAJoinFragment.this, "result : " + result);
            BaseDataEntity entity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(entity.getState());
            if (state.equals(State.SUCCEED)) {
                List<PAJoinListEntity> list = JsonAction.listFromApp(entity.getObj(), PAJoinListEntity.class);
                processData(list);
            } else {
                toastShort(entity.getError());
            }
        }

        // A transport failure resets the refresh and load-more indicators and tells the user.
        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(PAJoinFragment.this, exception.getMessage());
            requestFailed();
            // The network-error toast is shown only while the fragment is still added to an
            // activity.
            if (isAdded()) toastShort(R.string.network_error);
        }

    };

    /**
     * Uses the base class's attach hook, so page 1 is requested as soon as an activity is
     * available.
     */
    public PAJoinFragment() {
        setOnActivityAttachListener(new OnActivityAttachListener() {

            @Override
            public void onAttach() {
                sendRequest(1);
            }

        });
    }

    /**
     * Keeping the id in the arguments lets it survive the system recreating the fragment, unlike a
     * constructor parameter.
     */
    public static PAJoinFragment newInstance(String eventId) {
        PAJoinFragment fragment = new PAJoinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getString(ARG_EVENT_ID);
        }
    }

    @Override
    public void sendRequest(int page) {
        RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_PUBLISH_JOIN_LIST, requestCallback,
                AppUtil.addVerifyParam("device", "a",
                        "userId", UserManager.getInstance().getUser().getUserId(),
                        "activityId", eventId,
                        "page", String.valueOf(page),
                        "size", String.valueOf(10)));
    }

    private void processData(List<PAJoinListEntity> list) {
        // Both indicators are reset before any branching, so every parsed reply ends a pending
        // refresh or load-more.
        refreshComplete();
        loadMoreComplete();
        if (getPage() == 1) {
            if (list != null) {
                // On page 1, the first non-null reply builds the adapter. Later page-1 replies,
                // such as a pull-to-refresh, go through updateAdapter instead.
                if (getAdapter() == null) {
                    PAJoinListAdapter adapter = new PAJoinListAdapter(getActivity(), list);
                    adapter.setOnDialListener(onDialListener);
                    setAdapter(adapter);
                } else {
                    updateAdapter(list);
                }
            } else {
                // Only a null list reaches the empty state here; an empty but non-null list is
                // handed to the adapter.
                super.onListEmpty();
            }
        } else {
            // Past page 1, a null or empty page marks the end. For example, if page 3 returns [],
            // the user sees no_more_data and load-more is turned off.
            if (list != null && list.size() > 0) {
                updateAdapter(list);
            } else {
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    public void setOnDialListener(PAJoinListAdapter.OnDialListener onDialListener) {
        this.onDialListener = onDialListener;
    }

}
