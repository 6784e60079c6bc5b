/*
 * Runs the app's main screen: a five-tab bottom bar drives a pager of fragments that cannot be
 * swiped, and an end-side drawer holds a city filter for the newspaper page. On start it checks
 * the network and fetches the global configuration. It falls back to a cached copy when the device
 * is offline, when the request fails, or when the reply has a non-success state or an empty
 * object. The tabs and pages are built by loadModule, and it is reached only through loadConfig,
 * so nothing appears until some configuration has loaded. loadModule then starts the version
 * check, which may prompt for an update and show a download dialog. The tab adapter keeps the
 * selected index and passes each change to the pager through OnTabItemClickListener.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.IndexInformationFragment;
import com.yk.cqsjb_4g.activity.lucky.IndexLuckyFragment;
import com.yk.cqsjb_4g.activity.newspaper.IndexNewspaperFragment;
import com.yk.cqsjb_4g.activity.newspaper.NavigationFilter;
import com.yk.cqsjb_4g.activity.politics.IndexPoliticsUrlFragment;
import com.yk.cqsjb_4g.activity.user.IndexUserFragment;
import com.yk.cqsjb_4g.activity.user.setting.VersionProgressDialogFragment;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.SettingNetManager;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppSettingManager;
import com.yk.cqsjb_4g.util.LocationManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.VersionAction;
import com.yk.cqsjb_4g.util.VersionManager;
import com.yk.cqsjb_4g.view.NoScrollViewPager;
import com.yk.cqsjb_4g.view.SimpleActionBar;
import com.yk.cqsjb_4g.view.TabActionBar;
import com.yk.cqsjb_4g.view.TabView;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends DrawerActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast instead of exiting.
     */
    private long mExitTime;

    private TabActionBar mTabActionBar;
    private NoScrollViewPager mViewPager;
    private ProgressBar mBar;
    /**
     * Drawer content. Its city clicks are routed to indexNewspaperFragment, which is null until
     * loadModule has run.
     */
    private NavigationFilter navigationFilter;
    private IndexNewspaperFragment indexNewspaperFragment;
    /**
     * Created lazily on the first new-version result and reused if the check runs again.
     */
    private VersionProgressDialogFragment downloadDialogFragment;

    @Override
    protected View bindDrawer() {
        // The drawer slides in from the end edge. It is locked closed so a swipe cannot open it;
        // here it is opened through the newspaper fragment's navigate callback set in loadModule.
        drawerGravity = Gravity.END;
        drawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        navigationFilter = new NavigationFilter(this);
        navigationFilter.setBackgroundResource(R.color.navigation_background);
        navigationFilter.setOnItemClickListener(new NavigationFilter.OnItemClickListener() {
            @Override
            public void onItem(String cityName) {
                closeDrawer();
                indexNewspaperFragment.loadCityJs(cityName, true);
            }
        });
        return navigationFilter;
    }

    @Override
    protected SimpleActionBar bindHead() {
        // No header or bottom view is supplied; the tab bar comes from the content layout, found
        // in initView.
        return null;
    }

    @Override
    protected View bindBottom() {
        return null;
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_index;
    }

    @Override
    protected void initView() {
        super.initView();
        mBar = (ProgressBar) findViewById(R.id.index_view_bar);
        mViewPager = (NoScrollViewPager) findViewById(R.id.index_view_pager);
        mTabActionBar = (TabActionBar) findViewById(R.id.index_view_tab_action_bar);
    }

    @Override
    protected void onAction() {
        super.onAction();
        // Swiping is disabled, so pages change only through tab clicks that reach setCurrentItem.
        mViewPager.setNoScroll(true);
        // The network state decides between the live request and the cache-only path.
        boolean isNetwork = RequestUtil.getInstance().checkNetworkState(this);
        if (isNetwork) {
            // Location is started only on the online path and is released in onDestroy.
            LocationManager.getInstance().init(getApplicationContext());
            SettingNetManager.newConfigRequest(new AbstractRequestUtil.RequestCallback() {
                @Override
                public void onSucceed(int what, String result) {
                    // The progress bar is hidden on every response. An empty body or unparsable
                    // JSON loads nothing and shows no message, so the tabs are never built.
                    mBar.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(result)) {
                        BaseDataEntity pack = JsonAction.fromJson(result, BaseDataEntity.class);
                        if (pack != null) {
                            State state = State.fromCode(pack.getState());
                            Log.w("IndexActivity", "[全局配置接口]服务器响应内容：\n" + result);
                            // A reply with a non-success state, a missing object or a JSON null
                            // object is treated like a failure and the last cached configuration
                            // is used. The toast appears only when there is no cache either.
                            if (!State.SUCCEED.equals(state) || pack.getObj() == null || pack.getObj().isJsonNull()) {
                                String cache = AppSettingManager.getInstance().loadCache(IndexActivity.this);
                                if (StringUtil.isEmpty(cache)) {
                                    toastShort("网络异常,获取不到栏目");
                                } else {
                                    loadConfig(cache);
                                }
                            } else {
                                // The reply is loaded first and then cached. The cache is written
                                // only here, so it holds only replies that passed the checks
                                // above.
                                loadConfig(result);
                                // 保存
                                AppSettingManager.getInstance().saveCache(IndexActivity.this, result);
                            }
                        }
                    }

                }

                @Override
                public void onFailed(int what, Exception exception) {
                    // Same cache fallback as the offline branch below.
                    exception.printStackTrace();
                    mBar.setVisibility(View.GONE);
                    String result = AppSettingManager.getInstance().loadCache(IndexActivity.this);
                    if (StringUtil.isEmpty(result)) {
                        toastShort("网络异常，请检查网络设置后，重新打开");
                    } else {
                        loadConfig(result);
                    }
                }
            });
        } else {
            mBar.setVisibility(View.GONE);
            String result = AppSettingManager.getInstance().loadCache(this);
            if (StringUtil.isEmpty(result)) {
                toastShort("网络异常，请检查网络设置后，重新打开");
            } else {
                loadConfig(result);
            }
        }
    }

    /**
     * Runs three steps in order: parse the settings JSON, fill the drawer's city list, then build
     * the tabs and pages.
     */
    private void loadConfig(String result) {
        AppSettingManager.getInstance().analysisSettingJson(this, result);
        navigationFilter.initLocationList(this);
        loadModule();
    }

    /**
     * The tab entities and the fragments must be added in the same order, because a tab's position
     * is used directly as the pager index. For example, tapping the third tab gives position 2,
     * which shows the newspaper fragment.
     */
    private void loadModule() {
        List<IndexTabEntity> mList = new ArrayList<>();
        mList.add(new IndexTabEntity(R.drawable.tab_news_unselect));
        mList.add(new IndexTabEntity(R.drawable.tab_politics_unselect));
        mList.add(new IndexTabEntity(R.drawable.tab_newspaper_unselect));
        mList.add(new IndexTabEntity(R.drawable.tab_lucky_unselect));
        mList.add(new IndexTabEntity(R.drawable.tab_user_unselect));
        IndexTabAdapter adapter = new IndexTabAdapter(this, mList);

        mTabActionBar.setAdapter(adapter);

        List<IndexCommonFragment> mFragments = new ArrayList<>();
        IndexInformationFragment informationFragment = IndexInformationFragment.getInstance();
        mFragments.add(informationFragment);
        mFragments.add(IndexPoliticsUrlFragment.getInstance("http://politics.example/htmlapp/"));
        indexNewspaperFragment = IndexNewspaperFragment.getInstance("http://m.newspaper.example/4g/phone/phone.html");
        mFragments.add(indexNewspaperFragment);
        mFragments.add(new IndexLuckyFragment());
        mFragments.add(new IndexUserFragment());
        // Order of pages: information, politics, newspaper, lucky, user. It matches the tab icons
        // above.
        mViewPager.setAdapter(new IndexViewPagerAdapter(getSupportFragmentManager(), mFragments));

        adapter.setOnTabItemClickListener(new OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        // updateIcon(0) finds selectedPosition still -1, so it marks button 0 selected and fires
        // the listener, which sets the pager to 0 again. It indexes mIvButtons, which is filled as
        // getView builds each tab.
        mViewPager.setCurrentItem(0);
        adapter.updateIcon(0);

        indexNewspaperFragment.setNavigateListener(new IndexNewspaperFragment.OnNavigateListener() {
            @Override
            public void onNavigate() {
                openDrawer();
            }
        });

        // The version check and the welcome image download start only after a configuration has
        // loaded.
        downVersion();
        SettingNetManager.downWelcomeImage(this);
    }

    /**
     * Stores whether a newer version exists, together with the APK URL, in VersionManager. When
     * one does, it asks the user; confirming shows the download dialog and starts downloading that
     * URL. A failed request is ignored.
     */
    private void downVersion() {
        SettingNetManager.newVersionRequest(new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                if (!StringUtil.isEmpty(result)) {
                    BaseDataEntity pack = JsonAction.fromJson(result, BaseDataEntity.class);
                    if (pack != null && pack.getObj() != null) {
                        State state = State.fromCode(pack.getState());
                        if (State.SUCCEED.equals(state)) {
                            final VersionEntity data = JsonAction.objectFromApp(pack.getObj(), VersionEntity.class);
                            int versionCode = data.getAppCode();
                            // The server's app code is compared with the installed app by
                            // VersionAction.checkVersion; only its result decides whether the
                            // prompt appears.
                            boolean isNewVersion = VersionAction.checkVersion(IndexActivity.this, versionCode);
                            VersionManager.getInstance().setNewVersion(isNewVersion);
                            VersionManager.getInstance().setDownApkUrl(data.getUrl());
                            if (isNewVersion) {
                                if (downloadDialogFragment == null) {
                                    downloadDialogFragment = VersionProgressDialogFragment.newInstance();
                                }
                                IndexActivity.this.showAlertDialog(R.string.version_upload, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentManager fragmentManager = IndexActivity.this.getSupportFragmentManager();
                                        downloadDialogFragment.show(fragmentManager, "UPDATE_VERSION_DOWNLOAD");
                                        downloadDialogFragment.download(IndexActivity.this, data.getUrl());
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Exception exception) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first event of a back press counts (repeat count 0), so holding the key does
        // not count as a second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Example: a press at t=10000 ms shows the toast and sets mExitTime to 10000. A press at 11500
     * gives a 1500 gap, which is at most 2000, so the activity finishes and the process exits. A
     * press at 12500 instead gives 2500, so the toast shows again and the timer resets.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出重庆手机报", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().onDestroy();
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    /**
     * Serves the prebuilt fragment list by position. destroyItem is overridden without calling
     * super, so pages stay attached when the pager moves away from them.
     */
    public class IndexViewPagerAdapter extends FragmentPagerAdapter {

        private List<IndexCommonFragment> mFragments;

        public IndexViewPagerAdapter(FragmentManager fm, List<IndexCommonFragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Builds one TabView per entity and tracks which tab is selected, notifying the listener only
     * when the selection changes.
     */
    public class IndexTabAdapter extends TabActionBar.TabActionAdapter {

        private List<IndexTabEntity> mList;
        private Context mContext;
        private LinearLayout.LayoutParams mIvIconParams;
        private ResolutionUtil mScreenMatch;
        private List<TabView> mIvButtons;
        /**
         * -1 means no tab is selected yet.
         */
        private int selectedPosition = -1;

        private OnTabItemClickListener onTabItemClickListener;

        public IndexTabAdapter(Context mContext, List<IndexTabEntity> mList) {
            this.mList = mList;
            this.mContext = mContext;
            mIvButtons = new ArrayList<>();
            mScreenMatch = ResolutionUtil.getInstance();
            // All tabs share one layout params object, sized through ResolutionUtil. Weight 1
            // makes the tabs split the bar's remaining space equally.
            mIvIconParams = new LinearLayout.LayoutParams(mScreenMatch.horizontal(89), mScreenMatch.vertical(100));
            mIvIconParams.setMargins(0, mScreenMatch.vertical(14), 0, mScreenMatch.vertical(14));
            mIvIconParams.gravity = Gravity.CENTER;
            mIvIconParams.weight = 1;
        }

        public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
            this.onTabItemClickListener = onTabItemClickListener;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(final int position) {
            TabView mIvButton = new TabView(mContext);
            mIvButton.setLayoutParams(mIvIconParams);
            IndexTabEntity indexTabEntity = mList.get(position);
            mIvButton.display(IndexActivity.this, indexTabEntity.getUnSelectRes());
            mIvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateIcon(position);
                }
            });
            mIvButtons.add(mIvButton);
            return mIvButton;
        }

        /**
         * Example: with tab 0 selected, clicking tab 3 unselects button 0, selects button 3 and
         * calls the listener, which moves the pager to 3. Clicking tab 3 again changes nothing and
         * fires no callback.
         */
        public void updateIcon(int position) {
            if (position != selectedPosition) {
                if (selectedPosition != -1) {
                    mIvButtons.get(selectedPosition).unSelect();
                }
                mIvButtons.get(position).select();
                if (onTabItemClickListener != null) {
                    onTabItemClickListener.onTabItemClick(position);
                }
            }
            selectedPosition = position;
        }
    }
}
