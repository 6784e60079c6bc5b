/*
 * Builds the lucky tab of the home screen: a banner slider on top and a grid of event columns,
 * where each tile opens EventListActivity with that column's settings. load() sends the banner and
 * column requests at most once, and only when the base class's isVisible is set and the views
 * exist. onCreateView marks the views ready and then tries load(). On a SUCCEED state each
 * callback fills its view; otherwise it toasts the server error, and network failures are only
 * logged.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.lucky.event.EventListActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.view.AdView;

import java.util.List;

/**
 * 首页幸运栏：顶部轮播图，下方每个活动栏目一个推荐图块，点击进入该栏目的活动列表。
 * 第一次可见时加载一次。
 */
public class IndexLuckyFragment extends IndexCommonFragment {

    private AdView mBanner;
    private GridView mGvColumn;

    // 加载
    private boolean isPrepared;
    /**
     * Set before the requests go out and never reset in this class, so a failed request is not
     * retried by a later load().
     */
    private boolean isLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index_lucky, container, false);
        mBanner = rootView.findViewById(R.id.fragment_index_lucky_av_banner);
        mGvColumn = rootView.findViewById(R.id.fragment_index_lucky_igv_column);
        // isPrepared is set only after both views are found, so requests start only when the
        // callbacks have views to fill.
        isPrepared = true;
        // Covers the case where the fragment became visible before its view existed.
        load();
        return rootView;
    }

    @Override
    public void load() {
        // All three conditions must hold; a call that fails any of them does nothing, so a later
        // call can still load.
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;
            // Both requests go out together and finish independently; each one carries device "a"
            // plus the verify params that AppUtil adds.
            RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_BANNER, bannerCallback,
                    AppUtil.addVerifyParam("device", "a"));
            RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_COLUMN_LIST, columnCallback,
                    AppUtil.addVerifyParam("device", "a"));
        }
    }

    private AbstractRequestUtil.RequestCallback bannerCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            if (State.SUCCEED.equals(State.fromCode(baseDataEntity.getState()))) {
                List<BannerEntity> list = JsonAction.listFromApp(baseDataEntity.getObj(), BannerEntity.class);
                // AdView needs at least one item, so an empty banner stays hidden
                if (list != null) {
                    mBanner.setAdapter(new BannerAdapter(list));
                    // The banner is shown only here, so a null list, a server error or a failed
                    // request leaves its visibility unchanged.
                    mBanner.setVisibility(View.VISIBLE);
                }
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Failures are only logged, with no toast, unlike server errors.
            LogHelper.getInstance().e(IndexLuckyFragment.this, exception.getMessage());
        }
    };

    private AbstractRequestUtil.RequestCallback columnCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            if (State.SUCCEED.equals(State.fromCode(baseDataEntity.getState()))) {
                List<LuckyColumnEntity> list = JsonAction.listFromApp(baseDataEntity.getObj(), LuckyColumnEntity.class);
                // A null list leaves the grid with no adapter, so it shows nothing.
                if (list != null) {
                    mGvColumn.setAdapter(new ColumnAdapter(list));
                }
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            LogHelper.getInstance().e(IndexLuckyFragment.this, exception.getMessage());
        }
    };

    /**
     * 栏目图块适配器。图块每次新建，不复用。
     */
    private class ColumnAdapter extends BaseAdapter {

        private List<LuckyColumnEntity> list;

        ColumnAdapter(List<LuckyColumnEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Kept final so the click listener below captures the entity for this position.
            final LuckyColumnEntity column = list.get(position);
            ARecommendImage item = new ARecommendImage(getActivity())
                    .setDefaultImageResId(R.drawable.default_lucky_list)
                    .setTitle(column.getName())
                    .setSubTitle(column.getSubName())
                    .setImageUrl(column.getLogoimg());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the column id and name, its list mode string as given, and whether
                    // users may add events, which is true only when addition is exactly "1".
                    startActivity(EventListActivity.class,
                            new IntentParam(EventListActivity.ARG_COLUMN_ID, column.getId()),
                            new IntentParam(EventListActivity.ARG_COLUMN_NAME, column.getName()),
                            new IntentParam(EventListActivity.ARG_LIST_MODE, column.getListMode()),
                            new IntentParam(EventListActivity.ARG_ENABLE_USER_ADDITION, "1".equals(column.getAddition())));
                }
            });
            return item;
        }
    }
}
