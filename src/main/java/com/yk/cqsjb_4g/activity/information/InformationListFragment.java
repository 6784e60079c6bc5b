/*
 * Shows one column's news as a paged list, with a search header, an optional banner row on top and
 * a failure view in place of the list. load() runs once, after the views exist and the inherited
 * isVisible flag holds. It first fills the list from the cached banner and list JSON, then, if
 * online, requests the banner; that reply, success or failure, requests page 1 of the list.
 * analysisListJson builds the adapter from the first data and later replaces or appends pages; the
 * page and isNoMore fields drive pull-to-refresh and load-more. A background thread posts message
 * 100 every five seconds to step the banner once the adapter reports it.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.information.search.SearchActivity;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.InformationNetManager;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.view.AdView;
import com.yk.cqsjb_4g.view.LoadFailedStatue;
import com.yk.cqsjb_4g.view.RefreshListView;

import java.util.List;

public class InformationListFragment extends IndexCommonFragment {

    private RefreshListView mRefListView;
    private LoadFailedStatue mLoadFailed;
    private InformationListAdapter mAdapter;
    /**
     * Current page, starting at 1. Refresh sets it back to 1 and load-more increments it before
     * each request. analysisListJson and updateAdapter read it to choose between replacing and
     * appending rows, and between the failure view and ending paging.
     */
    private int page = 1;
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private String id;
    /**
     * Makes the cache read and first request in load() happen only once per instance.
     */
    private boolean isLoad;
    private String countyId;
    /**
     * Set when the failure view is tapped and cleared when a reply arrives or the failure view
     * shows again, so repeated taps send only one request.
     */
    private boolean isReLoad;
    private AdView mAtlas;
    /**
     * Read by AutoThread on each loop; onDestroy clears it to end the loop.
     */
    private volatile boolean isAuto = true;
    private AutoThread mAutoThread;
    /**
     * A list row of type "-1" that holds the banner entries; it is inserted at index 0 of page-1
     * data only.
     */
    private InformationListEntity mBannerList;
    private Context mContext;
    private View searchView;
    private String title;
    /**
     * Set when a later page comes back empty or failing; it blocks load-more until a refresh
     * clears it.
     */
    private boolean isNoMore;

    public String getTitle() {
        return title;
    }
    /**
     * Set in onCreateView once the list and failure views are found, because load() leads to code
     * that touches them.
     */
    private boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void load() {
        // load() is called from onCreateView and may also be called on visibility changes; the
        // body runs the first time all three conditions hold.
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;
            //缓存
            String bannerJson = CacheUtil.getCacheString("banner_" + id, mContext);
            // The banner is parsed before the cached list so that mBannerList is ready to become
            // the first row when that list builds the adapter.
            if (!StringUtil.isEmpty(bannerJson)) {
                analysisBanner(bannerJson);
            }
            String columnListJson = CacheUtil.getCacheString(id, mContext);
            if (!StringUtil.isEmpty(columnListJson)) {
                analysisListJson(columnListJson);
            }
            // With no connection nothing is requested, so only cached rows appear.
            if (RequestUtil.getInstance().checkNetworkState(mContext)) {
                sendBannerRequest(id);
            }
        }
    }

    /**
     * Message 100 advances the banner by one step, unless onDestroy already dropped the banner. It
     * is handled on the main thread because this Handler is created on the thread that builds the
     * fragment.
     */
    private volatile Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100 && mAtlas != null) {
                mAtlas.nextToStep();
            }
            // Returning false lets the Handler go on to its own handleMessage, which is the
            // default and does nothing here.
            return false;
        }
    });

    public static InformationListFragment getInstance(String id, String title) {
        InformationListFragment fragment = new InformationListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, id);
        args.putString(EXTRA_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString(EXTRA_ID);
        title = getArguments().getString(EXTRA_TITLE);
        // The county comes from the located city name and is passed to every list request and to
        // the search screen.
        countyId = CountyManager.getInstance().findIdByName(LocationManager.getInstance().loadCityName());
    }

    /**
     * 请求banner
     */
    private void sendBannerRequest(final String id) {
        InformationNetManager.sendBannerRequest(id, new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                // The list request is chained on both banner outcomes, so page 1 is always fetched
                // after the banner reply.
                sendRequest(1, countyId);
                analysisBanner(result);
                // The "banner_" prefix keeps the banner cache apart from the list, which is cached
                // under the bare id.
                CacheUtil.saveCacheString(mContext, "banner_" + id, result);
            }

            @Override
            public void onFailed(int what, Exception exception) {
                sendRequest(1, countyId);
            }
        });
    }

    /**
     * 解析图集json数据
     */
    private void analysisBanner(String result) {
        // Only a parseable, successful, non-empty reply changes mBannerList; in any other case the
        // previous banner stays as it was.
        if (!StringUtil.isEmpty(result)) {
            BaseDataEntity pack = JsonAction.fromJson(result, BaseDataEntity.class);
            if (pack != null && pack.getObj() != null) {
                State state = State.fromCode(pack.getState());
                if (State.SUCCEED.equals(state)) {
                    List<InformationBannerEntity> data = JsonAction.listFromApp(pack.getObj(), InformationBannerEntity.class);
                    if (data != null && data.size() != 0) {
                        if (mBannerList == null) {
                            mBannerList = new InformationListEntity();
                        }
                        mBannerList.setShowimgtype(String.valueOf(0));
                        mBannerList.setBannerData(data);
                        mBannerList.setType("-1");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_information_list, container, false);
        mLoadFailed = (LoadFailedStatue) rootView.findViewById(R.id.information_list_refresh_statue);
        mRefListView = (RefreshListView) rootView.findViewById(R.id.information_list_refresh_list_view);
        // Must follow the findViewById calls, since the search header is inflated against
        // mRefListView and attached to it.
        createSearchView(inflater);
        // isPrepared is set before load() so that a fragment that is already visible loads at
        // once.
        isPrepared = true;
        load();
        return rootView;
    }

    /**
     * 进入搜索页的view
     */
    private void createSearchView(LayoutInflater layoutInflater) {
        // Inflated with the list as parent but not attached to it, then given ListView params so
        // it fits as a list header.
        searchView = layoutInflater.inflate(R.layout.layout_search, mRefListView, false);
        searchView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class,
                        new IntentParam(SearchActivity.ARG_COLUMN_ID, id),
                        new IntentParam(SearchActivity.ARG_COUNTY_ID, countyId)
                );
            }
        });
        mRefListView.setHeadView(searchView);




        // An empty footer whose height comes from ResolutionUtil.vertical(128).
        LinearLayout mNoMore = new LinearLayout(getContext());
        ListView.LayoutParams mNoMoreParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(128));
        mNoMore.setLayoutParams(mNoMoreParams);
        mRefListView.setFooterView(mNoMore);



        // The sizes below pass design values through ResolutionUtil instead of using fixed pixels.
        FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(96));
        layoutParamsFl.leftMargin = layoutParamsFl.rightMargin = ResolutionUtil.getInstance().horizontal(38);
        layoutParamsFl.topMargin = layoutParamsFl.bottomMargin = ResolutionUtil.getInstance().vertical(22);
        searchView.findViewById(R.id.layout_search_ll_search_input).setLayoutParams(layoutParamsFl);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResolutionUtil.getInstance().horizontal(46), ResolutionUtil.getInstance().vertical(49));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchView.findViewById(R.id.layout_search_ll_search_input_icon).setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.leftMargin = ResolutionUtil.getInstance().horizontal(34);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.layout_search_ll_search_input_icon);
        searchView.findViewById(R.id.layout_search_ll_search_input_title).setLayoutParams(layoutParams1);

        ((TextView) searchView.findViewById(R.id.layout_search_ll_search_input_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(52));
    }

    /**
     * 设置listview的adapter
     */
    public void setAdapter(InformationListAdapter adapter) {
        // Called once, from analysisListJson when the first data arrives, and also installs the
        // refresh and load-more listeners.
        mAdapter = adapter;
        mRefListView.setAdapter(mAdapter);
        mRefListView.setSelection(1);
        mRefListView.setOnRefreshListListener(new RefreshListView.OnRefreshListListener() {
            @Override
            public void onRefreshList() {
                // A refresh resets paging and goes through the banner request, which then requests
                // page 1. onRefreshComplete is called right away, not when the data arrives.
                isNoMore = false;
                page = 1;
                sendBannerRequest(id);
                mRefListView.onRefreshComplete();
                mRefListView.setSelection(1);
            }
        });
        mRefListView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is marked complete before the request. ++page advances the field
                // first, so after page 1 the next request and its parsing both use page 2.
                mRefListView.onLoadMoreComplete();
                if (!isNoMore) {
                    sendRequest(++page, countyId);
                } else {
                    toastShort("没有更多数据可加载");
                }
            }
        });
    }


    public RefreshListView getListView() {
        return mRefListView;
    }

    public AbstractUniversalAdapter<InformationListEntity> getAdapter() {
        return mAdapter;
    }

    /**
     * 请求新闻列表
     */
    public void sendRequest(final int page, String countyId) {
        // Each request hides the failure view and shows the list, so a retry from the failure view
        // brings the list back.
        mLoadFailed.setVisibility(View.GONE);
        mRefListView.setVisibility(View.VISIBLE);
        getListView().setDivider(1, Color.parseColor("#f3f3f3"));
        InformationNetManager.sendNewsListRequest(id, countyId, page, new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                LogHelper.getInstance().e("information list", result);
                isReLoad = false;
                analysisListJson(result);
                // The raw reply for whichever page was fetched is stored under id, the key load()
                // reads from.
                CacheUtil.saveCacheString(mContext, id, result);
            }

            @Override
            public void onFailed(int what, Exception exception) {
                isReLoad = false;
                // This uses the parameter page, so a failure on a later page changes nothing on
                // screen.
                if (page == 1) {
                    loadFailed();
                }
            }
        });
    }

    /**
     * 解析新闻列表json数据
     */
    private void analysisListJson(String result) {
        // The four failure cases (empty reply, unparseable reply or null obj, non-success state,
        // empty list) all share one rule: on page 1 show the failure view, on later pages show a
        // toast and set isNoMore.
        if (StringUtil.isEmpty(result)) {
            if (page == 1) {
                loadFailed();
            } else {
                toastShort("没有更多数据可加载");
                isNoMore = true;
            }
        } else {
            BaseDataEntity pack = JsonAction.fromJson(result,BaseDataEntity.class);
            if (pack != null && pack.getObj() != null) {
                State state = State.fromCode(pack.getState());
                if (!State.SUCCEED.equals(state)) {
                    if (page == 1) {
                        loadFailed();
                    } else {
                        toastShort("没有更多数据可加载");
                        isNoMore = true;
                    }
                } else {
                    List<InformationListEntity> data = JsonAction.listFromApp(pack.getObj(), InformationListEntity.class);
                    if (data != null && data.size() != 0) {
                        // The first data builds the adapter and puts the banner row at index 0;
                        // for example, 10 items become 11 rows.
                        if (getAdapter() == null) {
                            if (mBannerList != null) {
                                data.add(0, mBannerList);
                            }
                            InformationListAdapter adapter = new InformationListAdapter(mContext, data, pack.getTime(), id);
                            setAdapter(adapter);
                            // The adapter hands over the banner view through this listener. mAtlas
                            // is replaced on each call, but only the first call starts a thread,
                            // because of the mAutoThread null check.
                            adapter.setOnAutoPlayListener(new InformationListAdapter.OnAutoPlayListener() {
                                @Override
                                public void onAuto(AdView atlas) {
                                    mAtlas = atlas;
                                    if (mAutoThread == null) {
                                        mAutoThread = new AutoThread();
                                        mAutoThread.start();
                                    }
                                }
                            });
                        } else {
                            // A page-1 reply after a refresh gets the banner row again before it
                            // replaces the list; later pages are appended without it.
                            if (page == 1 && mBannerList != null) {
                                data.add(0, mBannerList);
                            }
                            updateAdapter(data);
                        }
                    } else {
                        if (page == 1) {
                            loadFailed();
                        } else {
                            toastShort("没有更多数据可加载");
                            isNoMore = true;
                        }
                    }
                }
            } else {
                if (page == 1) {
                    loadFailed();
                } else {
                    toastShort("没有更多数据可加载");
                    isNoMore = true;
                }
            }
        }
    }

    /**
     * 数据请求错误 加载失败View显示
     */
    private void loadFailed() {
        // Clearing isReLoad here makes the next tap send exactly one page-1 request. The click
        // listener is set again on every failure.
        isReLoad = false;
        mLoadFailed.setVisibility(View.VISIBLE);
        mRefListView.setVisibility(View.GONE);
        mLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReLoad) {
                    sendRequest(1, countyId);
                    isReLoad = true;
                }
            }
        });
    }

    /**
     * On page 1 the existing rows are cleared first, so a refresh replaces them; any other page is
     * appended. mAdapter must already be set.
     */
    public void updateAdapter(List<InformationListEntity> tList) {
        if (page == 1) {
            mAdapter.clearWithoutRefresh();
        }
        mAdapter.add(tList);
    }

    @Override
    public void onDestroy() {
        // All cleanup depends on mAtlas, because the thread is started only after mAtlas is set.
        // Clearing isAuto ends the loop after its current sleep, and the null handler stops any
        // further posts.
        if (mAtlas != null) {
            handler.removeMessages(100);
            isAuto = false;
            handler = null;
            mAtlas = null;
            mAutoThread = null;
        }
        super.onDestroy();
    }

    /**
     * 每5秒通知handler切换图集下一张
     */
    private class AutoThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isAuto) {
                try {
                    Thread.sleep(5000);
                    // The field is copied to a local so that the null check and the send use the
                    // same reference even if onDestroy clears it in between.
                    Handler autoHandler = handler;
                    if (autoHandler != null) {
                        autoHandler.sendEmptyMessage(100);
                    }
                } catch (InterruptedException e) {
                    // An interruption is only logged; the loop keeps going while isAuto holds.
                    e.printStackTrace();
                }
            }
        }
    }
}
