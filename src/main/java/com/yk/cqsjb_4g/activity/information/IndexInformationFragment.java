/*
 * Hosts the information tab of the home screen: an action bar, a tab indicator, and a ViewPager
 * whose pages come from the news column list in AppSettingManager. onCreateView binds the views,
 * styles the action bar and calls load(). load() builds the pages once per created view, and only
 * while the inherited isVisible flag is set. displayColumn picks a page type for each column. If
 * the network is up, loadWeather finds a weather code for the current city and fills the action
 * bar with the icon, city and temperatures of the first forecast entry. The loadActionBar methods
 * only forward to InformationActionBar.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.ColumnEntity;
import com.yk.cqsjb_4g.activity.basic.HtmlFragment;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.information.sign.SignActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.database.DataBaseManager;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.InformationNetManager;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.util.AppSettingManager;
import com.yk.cqsjb_4g.util.FileUtil;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.InformationActionBar;
import com.yk.cqsjb_4g.view.TabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯栏目
 * 类描述：主界面资讯fragment
 */

public class IndexInformationFragment extends IndexCommonFragment {

    /**
     * The application context is used so that the database work and the weather callback do not
     * keep the Activity.
     */
    private Context mContext;
    private InformationActionBar mActionBar;
    private TabIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Set once onCreateView has bound the views; load() checks it so it never touches the pager
     * before the pager exists.
     */
    private boolean isPrepared;
    /**
     * Guards load() so the columns are built only once for each created view.
     */
    private boolean isLoad;

    public static IndexInformationFragment getInstance() {
        return new IndexInformationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context.getApplicationContext();
    }

    /**
     * Runs at most once per view. It needs the page to be visible and the views bound in
     * onCreateView. isLoad is set before displaying, so an empty column list is not retried.
     */
    @Override
    public void load() {
        if (isVisible && isPrepared && !isLoad) {
            isLoad = true;
            List<ColumnEntity> list = AppSettingManager.getInstance().getData().getNewsColumn();
            displayColumn(list);
        }
    }

    /**
     * Each column adds one title and one page at the same index, which keeps the adapter's two
     * lists aligned. A native column ("1") with classify "102" gets a LocalColumnFragment. Any
     * other native column gets an InformationListFragment built from its id and name. A non-native
     * column gets an HtmlFragment for its URL. getIsnative must not be null, and neither may
     * getClassify on native columns.
     */
    private void displayColumn(List<ColumnEntity> data) {
        if (data == null || data.size() == 0) {
            toastShort("网络异常,无法加载栏目");
            return;
        }
        List<Fragment> listFragments = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();
        for (ColumnEntity child : data) {
            String name = child.getName();
            mTitleList.add(name);
            if (child.getIsnative().equals("1")) {
                if (child.getClassify().equals("102")) {
                    LocalColumnFragment localColumnFragment = LocalColumnFragment.getInstance();
                    listFragments.add(localColumnFragment);
                    continue;
                }
                InformationListFragment fragment = InformationListFragment.getInstance(child.getId(), name);
                listFragments.add(fragment);
            } else {
                HtmlFragment fragment = HtmlFragment.getInstance(child.getUrl());
                listFragments.add(fragment);
            }
        }
        // The pages are owned by this fragment's child FragmentManager.
        mViewPager.setAdapter(new InformationViewPagerAdapter(getChildFragmentManager(), mTitleList, listFragments));
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Weather is requested only when RequestUtil reports a network; otherwise the action bar
        // shows no weather.
        if (RequestUtil.getInstance().checkNetworkState(mContext)) {
            loadWeather();
        }
    }

    private void loadWeather() {
        String cityName = LocationManager.getInstance().loadCityName();
        // The weather database is copied in before it is opened, because both lookups here read
        // from it.
        DataBaseManager.copyWeatherDatabase(mContext);
        final DataBaseManager dataBaseManager = new DataBaseManager(mContext);
        String weatherCode = dataBaseManager.queryWeatherCode(cityName);
        // queryWeatherCode returns "error" for an unknown city, and the request then falls back to
        // a fixed code.
        if (weatherCode.equals("error")) weatherCode = "101040100";
        InformationNetManager.sendWeatherRequest(weatherCode, new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                if (!StringUtil.isEmpty(result)) {
                    WeatherPack pack = JsonAction.fromJson(result, WeatherPack.class);
                    if (pack == null || pack.getData() == null || pack.getData().getForecast() == null || pack.getData().getForecast().size() == 0) {
                        return;
                    }
                    WeatherEntity child = pack.getData().getForecast().get(0);
                    String weatherFileName = dataBaseManager.queryWeatherIcon(child.getType());
                    Bitmap bitmap = FileUtil.getImageFromAssetsFile(mContext, "weather" + "/" + weatherFileName);
                    loadActionBarWeather(bitmap);
                    loadActionBarCity(pack.getData().getCity());
                    // Strips the "高温 " and "低温 " prefixes and joins the two values with "/", so
                    // "高温 30℃" and "低温 22℃" become "30℃/22℃".
                    String temp = child.getHigh().replace("高温 ", "") + "/" + child.getLow().replace("低温 ", "");
                    loadActionBarTemp(temp);
                }
            }

            @Override
            public void onFailed(int what, Exception exception) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_information, container, false);
        mActionBar = (InformationActionBar) root.findViewById(R.id.information_action_bar);
        mActionBar.setOnSignClickListener(new InformationActionBar.OnSignClickListener() {
            @Override
            public void onSignClick() {
                toSign();
            }
        });
        // The action bar height is scaled with horizontal(), while the indicator height uses
        // vertical().
        int actionBarHeight = ResolutionUtil.getInstance().horizontal(145);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight);
        mActionBar.setLayoutParams(contentParams);
        mIndicator = (TabIndicator) root.findViewById(R.id.information_indicator);
        mIndicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(110)));
        mViewPager = (ViewPager) root.findViewById(R.id.information_view_pager);
        // The background colour, logo and sign drawables are set before any weather arrives.
        loadActionBarBackground(Color.parseColor("#FF007ecb"));
        loadActionBarLogo(getContext(), R.drawable.information_action_bar_logo);
        loadActionBarSign(getContext(), R.drawable.information_action_bar_sign);
        // isPrepared is set only after every view is bound, so load() can safely touch the pager
        // and indicator. isLoad is cleared so a recreated view gets its columns again.
        isPrepared = true;
        isLoad = false;
        load();
        return root;
    }

    public void loadActionBarLogo(Context context, int uri) {
        mActionBar.loadLogo(context, uri);
    }

    public void loadActionBarBackground(Context context, int uri) {
        mActionBar.loadBackground(context, uri);
    }

    public void loadActionBarBackground(int resColor) {
        mActionBar.loadBackground(resColor);
    }

    public void loadActionBarWeather(Bitmap bitmap) {
        mActionBar.loadWeather(bitmap);
    }

    public void loadActionBarSign(Context context, int uri) {
        mActionBar.loadSign(context, uri);
    }

    public void loadActionBarTemp(String temp) {
        mActionBar.loadTemp(temp);
    }

    public void loadActionBarCity(String city) {
        mActionBar.loadCity(city);
    }

    /**
     * Signing in needs a logged-in user; otherwise the login screen opens instead.
     */
    private void toSign() {
        if (UserManager.getInstance().isLogin()) {
            startActivity(SignActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Serves the pages and titles built by displayColumn. Both lists are indexed by pager position
     * and must be the same length.
     */
    public class InformationViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> mTitleList;

        public InformationViewPagerAdapter(FragmentManager fm, List<String> mTitleList, List<Fragment> fragmentList) {
            super(fm);
            this.mTitleList = mTitleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        /**
         * The body is empty, so the base class never removes pages that scroll out of range or
         * saves their state; their fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
