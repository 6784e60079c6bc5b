/*
 * Shows a paged, pull-to-refresh list of events for one column, which can be filtered by county
 * and category. Attaching the fragment reads the column id and list mode from its arguments and
 * loads page 1. That first load asks the server for the type list, hands it to the OnLoadListener
 * and only then requests the event list. Later loads and filter changes go straight to the list
 * request. Both requests share one callback, which tells them apart by the id each addRequest call
 * returned; displayList builds the adapter on the first non-empty first page and passes later data
 * to updateAdapter.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import android.os.Bundle;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.StringUtil;

import java.util.List;

/**
 * The page number, adapter and refresh/load-more indicator calls used here come from
 * RefreshListViewFragment.
 */
public class EventListFragment extends RefreshListViewFragment<EventListEntity>
{
    private static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";
    private static final String ARG_LIST_MODE = "ARG_LIST_MODE";

    private String columnId;
    private String listMode;

    /**
     * Current filter values, null until filterAndRequest sets them; each list request passes them
     * through StringUtil.fixStringParam.
     */
    private String countyId;
    private String categoryId;

    /**
     * Ids returned by the latest addRequest of each kind. onSucceed compares the callback's what
     * against them, so a success reply to an older list request whose id was overwritten matches
     * neither and is ignored.
     */
    private int typeRequestId;
    private int listRequestId;

    private EventListAdapter.OnItemClickListener onItemClickListener;

    private OnLoadListener onLoadListener;
    /**
     * Shared by the type and list requests. A type reply shows nothing itself and only leads to
     * the page-1 list request.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback()
    {
        @Override
        public void onSucceed(int what, String result)
        {
            LogHelper.getInstance().e(EventListFragment.this, result);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            // On a non-success state a toast is shown, and the refresh and load-more indicators
            // are cleared as on success.
            if (state.equals(State.SUCCEED))
            {
                if (what == typeRequestId)
                {
                    if (onLoadListener != null)
                    {
                        onLoadListener.onLoadType(JsonAction.listFromApp(baseDataEntity.getObj(), TypeEntity.class));
                    }
                    // The first page is requested only after the types have been delivered, so the
                    // list never arrives before onLoadType on the first load.
                    requestList(1);
                } else if (what == listRequestId)
                {
                    refreshComplete();
                    loadMoreComplete();
                    displayList(JsonAction.listFromApp(baseDataEntity.getObj(), EventListEntity.class));
                }
            } else
            {
                refreshComplete();
                loadMoreComplete();
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception)
        {
            // Failures are logged, the refresh and load-more indicators are cleared and the user
            // is told of the network error.
            LogHelper.getInstance().e(EventListFragment.this, exception.getMessage());
            requestFailed();
            toastShort(R.string.network_error);
        }
    };

    /**
     * True until the first page-1 load, so only that load fetches the type list first; a later
     * refresh from page 1 goes straight to the list request.
     */
    private boolean isFirstLoad = true;

    /**
     * Arguments are read in the attach listener rather than here, because newInstance sets them
     * only after this constructor has run.
     */
    public EventListFragment()
    {
        super();
        setOnActivityAttachListener(new OnActivityAttachListener()
        {
            @Override
            public void onAttach()
            {
                if (getArguments() != null)
                {
                    columnId = getArguments().getString(ARG_COLUMN_ID);
                    listMode = getArguments().getString(ARG_LIST_MODE);
                }
                getListView().setDivider(1, 0xFFF3F3F3);
                sendRequest(1);
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EventListFragment.
     */
    public static EventListFragment newInstance(String columnId, String listMode)
    {
        EventListFragment eventListFragment = new EventListFragment();
        Bundle arg = new Bundle();
        arg.putString(ARG_COLUMN_ID, columnId);
        arg.putString(ARG_LIST_MODE, listMode);
        eventListFragment.setArguments(arg);
        return eventListFragment;
    }

    /**
     * The page is stored before any request because displayList reads getPage() when the reply
     * arrives to choose between first-page and later-page handling. For example, sendRequest(3)
     * stores 3 and asks for page 3 at 10 items per page.
     */
    @Override
    public void sendRequest(int page)
    {
        setPage(page);
        if (page == 1 && isFirstLoad)
        {
            requestType();
            isFirstLoad = false;
        } else
        {
            requestList(page);
        }
    }

    /**
     * Load-more is re-enabled only when the county or category actually changed, which undoes an
     * earlier disableLoadMore from an exhausted filter. Page 1 is requested in every case, even
     * with unchanged values, and no type request is made.
     */
    public void filterAndRequest(String countyId, String categoryId)
    {
        if (StringUtil.isDifferent(countyId, this.countyId) || StringUtil.isDifferent(categoryId, this.categoryId))
        {
            enableLoadMore();
        }
        this.countyId = countyId;
        this.categoryId = categoryId;
        setPage(1);
        requestList(1);
    }

    private void requestType()
    {
        // The type list is requested for the county id that CountyManager finds under a fixed
        // name; without a local county list nothing is sent and only an error is logged.
        String countyId = CountyManager.getInstance().findIdByName("重庆");
        if (countyId != null)
        {
            typeRequestId = RequestUtil.getInstance().addRequest(
                    ServerInterface.lucky.URL_TYPE_LIST,
                    requestCallback,
                    AppUtil.addVerifyParam("device", "a", "countyId", countyId));
        } else
        {
            LogHelper.getInstance().e(this, "Failed to execute lucky banner request, cannot find local county list");
        }
    }

    private void requestList(int page)
    {
        LogHelper.getInstance().e(this, "requestList : " + page);
        // Each call overwrites listRequestId. Pages hold 10 items; columnId is sent as stored,
        // while the filter ids go through fixStringParam.
        listRequestId = RequestUtil.getInstance().addRequest(
                ServerInterface.lucky.URL_EVENT_LIST,
                requestCallback,
                AppUtil.addVerifyParam("device", "a",
                        "page", String.valueOf(page),
                        "size", String.valueOf(10),
                        "columnId", columnId,
                        "typeId", StringUtil.fixStringParam(categoryId),
                        "countyId", StringUtil.fixStringParam(countyId)));
    }

    /**
     * On page 1 an empty result empties the list and shows a toast. On a later page an empty
     * result turns off load-more until the filter changes.
     */
    private void displayList(List<EventListEntity> list)
    {
        LogHelper.getInstance().e(this, "displayList page :" + getPage() + " ; empty : " + (list == null));
        if (getPage() == 1)
        {
            if (list != null && list.size() > 0)
            {
                // The adapter is created once, on the first non-empty first page, and onLoadList
                // fires only then; later first pages, for example after a filter change, go to
                // updateAdapter.
                if (getAdapter() == null)
                {
                    EventListAdapter adapter = new EventListAdapter(getActivity(), list, listMode);
                    adapter.setOnItemClickListener(onItemClickListener);
                    setAdapter(adapter);
                    LogHelper.getInstance().e(this, "displayList first time");
                    if (onLoadListener != null)
                    {
                        onLoadListener.onLoadList();
                    }
                } else
                {
                    updateAdapter(list);
                }
            } else
            {
                // removeAll runs only when an adapter exists, so an empty first page before any
                // data has loaded just shows the toast.
                if (getAdapter() != null) removeAll();
                toastShort(R.string.no_data_now);
            }
        } else
        {
            if (list != null && list.size() > 0)
            {
                updateAdapter(list);
            } else
            {
                toastShort(R.string.no_more_data);
                disableLoadMore();
            }
        }
    }

    public void setOnItemClickListener(EventListAdapter.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener)
    {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener
    {
        void onLoadType(List<TypeEntity> typeList);

        void onLoadList();
    }
}
