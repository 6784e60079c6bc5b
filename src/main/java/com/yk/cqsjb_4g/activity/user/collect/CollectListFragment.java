/*
 * Shows a paged list of the current user's collected items of one type on top of
 * RefreshListViewFragment. newInstance stores the type in the arguments, onCreate reads it back,
 * and when the fragment attaches it loads page 1 with pull-to-refresh disabled. sendRequest posts
 * to the collection endpoint; the shared callback parses the reply and hands the items to
 * processData, which creates the adapter, updates it, shows the empty state or stops load-more.
 * The edit-mode methods switch the adapter's mode together with load-more, and setItemSelected
 * flips one item's flag.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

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

public class CollectListFragment extends RefreshListViewFragment<CollectListEntity>
{
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int type;

    private static final String ARG_TYPE = "ARG_TYPE";

    public CollectListFragment()
    {
        super();
        // On attach: set the divider, request page 1, then turn pull-to-refresh off.
        setOnActivityAttachListener(new OnActivityAttachListener()
        {
            @Override
            public void onAttach()
            {
                setDefaultDivider();
                sendRequest(1);
                setRefreshEnabled(false);
            }
        });
    }

    public static CollectListFragment newInstance(int type)
    {
        CollectListFragment fragment = new CollectListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void sendRequest(int requestPage)
    {
        Log.e("Collect", "URL: " + ServerInterface.user.URL_MY_COLLECT);
        // The page size is fixed at 10; type 1 is sent as "2" and any other type as "1", e.g. type
        // 0 sends "1". This requires a logged-in user, since getUser() is dereferenced.
        RequestUtil.getInstance().addRequest(ServerInterface.user.URL_MY_COLLECT, requestCallback, AppUtil.addVerifyParam("device", "a", "userId", UserManager.getInstance().getUser().getUserId(), "page", String.valueOf(requestPage), "size", String.valueOf(10), "type", String.valueOf(type == 1 ? 2 : 1)));
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback()
    {
        @Override
        public void onSucceed(int what, String result)
        {
            LogHelper.getInstance().e(CollectListFragment.this, "result : " + result);
            // Only a SUCCEED state is parsed into items. Any other state shows the server's error
            // text; a network failure stops the indicators and says so.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED))
            {
                // The obj payload is parsed as a list of CollectListEntity.
                List<CollectListEntity> dataList = JsonAction.listFromApp(baseDataEntity.getObj(), CollectListEntity.class);
                processData(dataList);
            }
            else
            {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception)
        {
            LogHelper.getInstance().e(CollectListFragment.this, exception.getMessage());
            // The toast is guarded by isAdded so nothing is shown once the fragment is detached.
            requestFailed();
            if (isAdded()) toastShort(R.string.network_error);
        }
    };

    private void processData(List<CollectListEntity> data)
    {
        // Both indicators stop whatever the outcome, since either could have started this request.
        getListView().onLoadMoreComplete();
        getListView().onRefreshComplete();
        if (getPage() == 1)
        {
            if (data != null && data.size() > 0)
            {
                // The first non-empty first page calls onRequestComplete and creates the adapter,
                // giving it the fragment's item click listener.
                if (getAdapter() == null)
                {
                    super.onRequestComplete();
                    CollectListAdapter adapter = new CollectListAdapter(getActivity(), data);
                    adapter.setOnItemClickListener(getOnItemClickListener());
                    setAdapter(adapter);
                }
                else
                {
                    updateAdapter(data);
                }
            }
            else
            {
                if (getAdapter() != null)
                {
                    // Rows from an earlier load are cleared before the empty state is shown.
                    removeAll();
                }
                super.onListEmpty();
            }
        }
        else
        {
            if (data != null && data.size() > 0)
            {
                updateAdapter(data);
            }
            else
            {
                // An empty later page marks the end: the user is told, and load-more is turned
                // off.
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    /**
     * The cast needs an adapter, which exists only after a non-empty first page; before that this
     * throws.
     */
    public void quitEditMode()
    {
        ((CollectListAdapter)getAdapter()).setInEditMode(false);
        ((CollectListAdapter)getAdapter()).deselectAll();
        getListView().setLoadMoreEnabled(true);
    }

    public void enterEditMode()
    {
        ((CollectListAdapter)getAdapter()).setInEditMode(true);
        // Load-more is off in edit mode and turned back on in quitEditMode.
        getListView().setLoadMoreEnabled(false);
    }

    public void setItemSelected(int position, boolean selected)
    {
        // position indexes the data list directly, so an out-of-range value throws
        // IndexOutOfBoundsException; the notify then redraws the selection icon.
        getAdapter().getDataList().get(position).setSelected(selected);
        getAdapter().notifyDataSetChanged();
    }
}
