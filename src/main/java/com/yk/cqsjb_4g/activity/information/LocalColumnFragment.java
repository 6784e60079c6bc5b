/*
 * Shows a paged news list for one county, chosen from a drawer on the right side of the screen.
 * When the view exists and the fragment is visible, load builds the drawer once. The county list
 * inside it is built either at once or when CountyManager reports it has loaded, and that build
 * selects the located city and asks for page 1. Pull-to-refresh, load-more and an area pick all
 * set the shared page field and selectedAreaName before calling request. The callback then sends
 * success to displayList and errors to requestFailed, both of which read that field to decide
 * whether to replace, append or step back.
 */
package com.yk.cqsjb_4g.activity.information;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.lucky.FilterView;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.DividerLayout;
import com.yk.cqsjb_4g.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LocalColumnFragment extends IndexCommonFragment {

    /**
     * Set only after onInflateView has filled in the views, so load never builds the drawer
     * against null views.
     */
    private boolean isPrepared;
    /**
     * Guards initDrawer so the drawer view and county listener are added at most once per
     * view.
     */
    private boolean isLoad;
    /**
     * The inflated root itself; the filter drawer is added to it on the END side.
     */
    private DrawerLayout drawerLayout;
    private RefreshListView refreshListView;
    private FilterView filterView;
    private TextView tvArea;
    private AreaAdapter areaAdapter;
    /**
     * Order matters: index 0 holds a tag, index 1 the located entry that updateLocation renames,
     * index 2 another tag, then counties from index 3 in CountyManager order.
     */
    private List<AreaEntity> areaList;
    /**
     * Name that request turns into a county id; it starts as the located city and changes on an
     * area pick.
     */
    private String selectedAreaName;
    /**
     * Stays null until the first non-empty page 1 arrives, and is reset to null with each new
     * view.
     */
    private InformationListAdapter adapter;

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static LocalColumnFragment getInstance() {
        return new LocalColumnFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_column, container, false);
        // Runs before isPrepared is set, so load sees ready views.
        onInflateView(rootView);
        isPrepared = true;
        // A new view loads again, into a new list adapter.
        isLoad = false;
        adapter = null;
        load();
        return rootView;
    }

    private void onInflateView(View rootView) {
        drawerLayout = (DrawerLayout) rootView;

        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.fragment_local_column_ll);
        // Sizes here come from ResolutionUtil's scaled values rather than from the layout file.
        llContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(122)));

        DividerLayout dlLabelContainer = (DividerLayout) rootView.findViewById(R.id.fragment_local_column_dl);
        LinearLayout.LayoutParams layoutParamsLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResolutionUtil.getInstance().vertical(60));
        layoutParamsLl.gravity = Gravity.CENTER_VERTICAL;
        dlLabelContainer.setLayoutParams(layoutParamsLl);

        FrameLayout flBtnArea = (FrameLayout) rootView.findViewById(R.id.fragment_local_column_fl_btn_area);
        // Zero width with weight 1 lets the area button take the row width left after the label
        // container.
        LinearLayout.LayoutParams layoutParamsLl1 = new LinearLayout.LayoutParams(0, ResolutionUtil.getInstance().vertical(120));
        layoutParamsLl1.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsLl1.weight = 1;
        flBtnArea.setLayoutParams(layoutParamsLl1);

        TextView tvLabel = (TextView) rootView.findViewById(R.id.fragment_local_column_tv_select_area);
        FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsFl.leftMargin = layoutParamsFl.rightMargin = ResolutionUtil.getInstance().horizontal(46);
        tvLabel.setLayoutParams(layoutParamsFl);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(46));

        tvArea = (TextView) rootView.findViewById(R.id.fragment_local_column_tv_area);
        FrameLayout.LayoutParams layoutParamsFl1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsFl1.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsFl1.leftMargin = ResolutionUtil.getInstance().horizontal(46);
        tvArea.setLayoutParams(layoutParamsFl1);
        tvArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(46));

        ImageView ivForward = (ImageView) rootView.findViewById(R.id.fragment_local_column_iv_forward);
        FrameLayout.LayoutParams layoutParamsFl2 = new FrameLayout.LayoutParams(ResolutionUtil.getInstance().vertical(46), ResolutionUtil.getInstance().vertical(46));
        // Pins the arrow to the right end of the area button, inset by the same scaled margin as
        // the text.
        layoutParamsFl2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParamsFl2.rightMargin = ResolutionUtil.getInstance().horizontal(46);
        ivForward.setLayoutParams(layoutParamsFl2);

        refreshListView = (RefreshListView) rootView.findViewById(R.id.fragment_local_column_lv);

        refreshListView.setOnRefreshListListener(new RefreshListView.OnRefreshListListener() {
            @Override
            public void onRefreshList() {
                // Pull-to-refresh resets the shared page counter to 1 and turns load-more back on
                // before requesting, so displayList replaces the list instead of appending.
                refreshListView.setLoadMoreEnabled(true);
                request(page = 1);
            }
        });
        refreshListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The field is bumped before the request; if it fails, requestFailed steps it
                // back.
                request(++page);
            }
        });
        flBtnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer's content exists only after initDrawer has run.
                drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    private void initDrawer() {
        // Unlocked so the drawer can be swiped as well as opened by the button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        filterView = new FilterView(getActivity());
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        // FilterView fills the END drawer slot at full width and height.
        drawerLayout.addView(filterView, layoutParams);
        filterView.setTitle(R.string.select_area);
        filterView.setOnReturnListener(new FilterView.OnReturnListener() {
            @Override
            public void onReturn() {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        // Either branch ends in initCountyList, which sends the first request, so no news loads
        // until counties are known.
        if (CountyManager.getInstance().isLoaded()) {
            initCountyList();
        } else {
            CountyManager.getInstance().addListener(onLoadListener);
        }
    }

    private void initCountyList() {
        List<String> countyNameList = CountyManager.getInstance().getCountyNameList();
        areaList = new ArrayList<AreaEntity>();

        // Entry holding only a tag name, unlike the simple items that carry an area name.
        AreaEntity located = new AreaEntity();
        located.setTagName(getString(R.string.location_area));
        areaList.add(located);

        AreaEntity locatedAreaName = new AreaEntity();
        // Placeholder name; updateLocation at the end of this method replaces it with the located
        // city.
        locatedAreaName.setAreaName(getString(R.string.location_area));
        locatedAreaName.setLocated(true);
        locatedAreaName.setSimpleItem(true);
        locatedAreaName.setShowDividerBottom(false);
        areaList.add(locatedAreaName);

        AreaEntity allArea = new AreaEntity();
        allArea.setTagName(getString(R.string.all_area));
        areaList.add(allArea);

        for (String countyName : countyNameList) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.setAreaName(countyName);
            areaEntity.setSimpleItem(true);
            areaList.add(areaEntity);
        }
        areaAdapter = new AreaAdapter(getActivity(), areaList);
        areaAdapter.setOnItemClickListener(onItemClickListener);
        filterView.setListAdapter(areaAdapter);
        // Sets selectedAreaName before the request below, so the first page uses the located
        // city's county id.
        updateLocation();
        request(page = 1);
    }

    private void updateLocation() {
        // The same city name goes to the label, to selectedAreaName and to list entry 1. The size
        // check guards index 1; from initCountyList the list always holds at least three entries.
        String locatedArea = LocationManager.getInstance().loadCityName();
        tvArea.setText(locatedArea);
        selectedAreaName = locatedArea;
        if (areaList != null && areaList.size() > 0) {
            areaList.get(1).setAreaName(locatedArea);
            areaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void load() {
        // All three must hold: visible, view prepared and not yet loaded for this view.
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;
            initDrawer();
        }
    }

    /**
     * One-based page shared by the refresh, load-more and area triggers, displayList,
     * updateAdapter and requestFailed.
     */
    private int page = 1;

    private void request(int page) {
        // The displayed name is mapped back to an id, for the located city as well as for picked
        // counties.
        String countyId = CountyManager.getInstance().findIdByName(selectedAreaName);
        // The parameter shadows the field but equals it at every call site; pages hold 10 items
        // each.
        RequestUtil.getInstance().addRequest(ServerInterface.information.URL_NEWS_LIST,
                requestCallback,
                AppUtil.addVerifyParam("device", "a",
                        "page", String.valueOf(page),
                        "size", String.valueOf(10),
                        "countyId", countyId));
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(LocalColumnFragment.this, result);
            // The reply body carries its own state code, so a delivered response can still take
            // the failure path.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            // Refresh and load-more spinners stop here on success, and in requestFailed on a failed
            // state or network error.
            if (state.equals(State.SUCCEED)) {
                refreshListView.onRefreshComplete();
                refreshListView.onLoadMoreComplete();
                // The server time from the reply is handed on to the adapter with the list.
                displayList(JsonAction.listFromApp(baseDataEntity.getObj(), InformationListEntity.class), baseDataEntity.getTime());

            } else {
                requestFailed();
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Network errors only log here and show no toast, unlike a failed state.
            LogHelper.getInstance().e(LocalColumnFragment.this, exception.getMessage());
            requestFailed();
        }
    };

    /**
     * A failed request stops both spinners and steps the page back, so the next load-more asks for
     * the failed page again.
     */
    private void requestFailed() {
        refreshListView.onRefreshComplete();
        refreshListView.onLoadMoreComplete();
        // Never drops below 1. Example: load-more moves page from 2 to 3; if that fails, page
        // returns to 2 and the next load-more asks for 3 again.
        if (page > 1) {
            page--;
        }
    }

    private CountyManager.OnLoadListener onLoadListener = new CountyManager.OnLoadListener() {
        @Override
        public void onLoadComplete() {
            // The listener is never removed, so it may fire after this fragment was destroyed.
            if (isAdded()) {
                initCountyList();
            }
        }
    };

    private AreaAdapter.OnItemClickListener onItemClickListener = new AreaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, AreaEntity data) {
            // Picking the area that is already selected only closes the drawer, with no new
            // request.
            if (!data.getAreaName().equals(selectedAreaName)) {
                tvArea.setText(data.getAreaName());
                selectedAreaName = data.getAreaName();
                // A new area starts again from page 1 with load-more on, so the old county's items
                // are cleared on arrival.
                refreshListView.setLoadMoreEnabled(true);
                request(page = 1);
            }
            drawerLayout.closeDrawer(Gravity.END);
        }
    };

    /**
     * Page 1 creates the adapter or replaces its contents. An empty first page empties the list
     * and shows a toast. An empty later page disables load-more until a refresh or area change.
     */
    private void displayList(List<InformationListEntity> list, long time) {
        // Reads the field, which the trigger set before the request.
        if (page == 1) {
            if (list != null && list.size() > 0) {
                if (adapter == null) {
                    // Passes null as the last argument, where SearchListFragment passes its column
                    // id.
                    adapter = new InformationListAdapter(getActivity(), list, time, null);
                    refreshListView.setAdapter(adapter);
                } else {
                    updateAdapter(list);
                }
            } else {
                if (adapter != null) {
                    // The adapter is kept and only emptied, so later pages reuse it.
                    adapter.removeAll();
                }
                toastShort(R.string.no_data_now);
            }
        } else {
            if (list != null && list.size() > 0) {
                updateAdapter(list);
            } else {
                toastShort(R.string.no_more_data);
                // Stays off until a refresh or area pick turns it back on.
                refreshListView.setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * On page 1 the old items are cleared before the new ones are added, so the call replaces the
     * list; later pages only append. It needs a non-null adapter, which displayList ensures before
     * calling it.
     */
    public void updateAdapter(List<InformationListEntity> tList) {
        if (page == 1) {
            adapter.clearWithoutRefresh();
        }
        adapter.add(tList);
    }
}
