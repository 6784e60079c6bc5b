/*
 * Shows the event list for one column, with area and category filters that open in a side drawer.
 * initView reads the column id, list mode, title and write-button flag from the intent, attaches
 * an EventListFragment and wires both filter boxes to openDrawer. The fragment reports its loaded
 * types, which become categoryMap, and its list load, which reveals the filter bar. openDrawer
 * records which filter is open and shows that filter's cached list; picking an entry closes the
 * drawer, and changeFilter turns the name into an id and has the fragment filter and request
 * again.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.DrawerActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.activity.lucky.FilterView;
import com.yk.cqsjb_4g.activity.lucky.event.publish.EventPublishActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.DividerLayout;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventListActivity extends DrawerActivity {

    /**
     * Intent extra keys read in initView; ARG_ENABLE_USER_ADDITION defaults to false, which leaves
     * the write button out.
     */
    public static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";
    public static final String ARG_LIST_MODE = "ARG_LIST_MODE";
    public static final String ARG_COLUMN_NAME = "ARG_COLUMN_NAME";
    public static final String ARG_ENABLE_USER_ADDITION = "ARG_ENABLE_USER_ADDITION";

    /**
     * Which filter the drawer is showing; openDrawer stores it in openFlag and changeFilter reads
     * it back.
     */
    private static final int FLAG_FILTER_AREA = 0;
    private static final int FLAG_FILTER_CATEGORY = 1;

    private int openFlag;

    private String columnId;
    private String listMode;

    private FilterView filterView;
    private EventListFragment listFragment;

    private FilterAdapter faArea;
    private FilterAdapter faCategory;
    private DividerLayout dlFilterContainer;
    private TextView tvFilterArea;
    private TextView tvFilterCategory;
    /**
     * Current filter ids handed to the list fragment; null means no limit for that filter.
     */
    private String countyId;
    private String categoryId;

    /**
     * Category name to id, filled by onLoadType; it stays null until the first type load, and
     * while it is null both publishing and the category filter only log and do nothing else.
     */
    private HashMap<String, String> categoryMap;

    @Override
    protected int bindContent() {
        return R.layout.activity_event_list;
    }

    @Override
    protected View bindDrawer() {
        // The drawer sits on the end side and is locked closed, so a swipe gesture cannot open it
        // and it opens only through openDrawer from the filter boxes.
        drawerGravity = Gravity.END;
        drawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        filterView = new FilterView(this);
        // The filter view's return button closes the drawer without changing any filter.
        filterView.setOnReturnListener(onReturnListener);
        return filterView;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        columnId = intent.getStringExtra(ARG_COLUMN_ID);
        listMode = intent.getStringExtra(ARG_LIST_MODE);
        String name = intent.getStringExtra(ARG_COLUMN_NAME);
        boolean enableUserAddition = intent.getBooleanExtra(ARG_ENABLE_USER_ADDITION, false);

        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        mActionBar.setTitle(name);
        if(enableUserAddition) {
            mActionBar.setRightButton(R.drawable.icon_event_write,
                    R.color.color_simple_actionbar_back_button, 61, 61,
                    new SimpleActionBar.OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            toPublish();
                        }
                    });
        }

        dlFilterContainer = findViewById(R.id.activity_event_list_dl_filter_container);
        DividerLayout dlArea = findViewById(R.id.activity_event_list_dl_area);
        DividerLayout dlCategory = findViewById(R.id.activity_event_list_dl_category);

        tvFilterArea = findViewById(R.id.activity_event_list_tv_filter_area);
        tvFilterCategory = findViewById(R.id.activity_event_list_tv_filter_category);
        AppCompatButton btnSubmit = findViewById(R.id.activity_register_btn_submit);

        // Attached after columnId and listMode are read from the intent, since the fragment is
        // created from them.
        attachList();

        // 初始化点击控件
        if (dlArea != null) {
            dlArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer(FLAG_FILTER_AREA);
                }
            });
        }
        if (dlCategory != null) {
            dlCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer(FLAG_FILTER_CATEGORY);
                }
            });
        }

        setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);

        //设置参数
        LinearLayout.LayoutParams layoutParamsFilterContainer = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(133));
        // Sizes are design units converted by ResolutionUtil: vertical for heights and text,
        // horizontal for widths and side margins.
        setLayoutParam(R.id.activity_event_list_dl_filter_container, layoutParamsFilterContainer);

        LinearLayout.LayoutParams layoutParamsFilterItem = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().horizontal(308), ResolutionUtil.getInstance().vertical(72));
        layoutParamsFilterItem.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParam(R.id.activity_event_list_dl_area, layoutParamsFilterItem);

        FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFl.leftMargin = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsFl.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParam(R.id.activity_event_list_tv_filter_area, layoutParamsFl);
        // One LayoutParams object is shared by both filter labels, so editing it later changes
        // both.
        setLayoutParam(R.id.activity_event_list_tv_filter_category, layoutParamsFl);
        setTextSize(R.id.activity_event_list_tv_filter_area, ResolutionUtil.getInstance().vertical(39));
        setTextSize(R.id.activity_event_list_tv_filter_category, ResolutionUtil.getInstance().vertical(39));

        FrameLayout.LayoutParams layoutParamsFilterIcon = new FrameLayout.LayoutParams(
                ResolutionUtil.getInstance().vertical(43), ResolutionUtil.getInstance().vertical(43));
        layoutParamsFilterIcon.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParamsFilterIcon.rightMargin = ResolutionUtil.getInstance().horizontal(40);
        setLayoutParam(R.id.activity_event_list_iv_area, layoutParamsFilterIcon);
        setLayoutParam(R.id.activity_event_list_iv_category, layoutParamsFilterIcon);
        // The category box reuses the area box's params, so the two filter boxes share one size.
        setLayoutParam(R.id.activity_event_list_dl_category, layoutParamsFilterItem);
    }

    // 绑定活动列表fragment
    private void attachList() {
        // The fragment loads the list for this column and mode; its load callbacks fill
        // categoryMap and reveal the filter bar.
        listFragment = EventListFragment.newInstance(columnId, listMode);
        listFragment.setOnLoadListener(onLoadListener);
        listFragment.setOnItemClickListener(listItemClickListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.activity_event_list_fl_list_container, listFragment)
                .commit();
    }

    // 发布活动
    private void toPublish() {
        // Publishing needs the category map to pass on, so before the first type load the tap is
        // only logged; a user who is not logged in is sent to the login screen instead.
        if(categoryMap == null) {
            LogHelper.getInstance().e(this, "Category Map not yet loaded");
        }else {
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EventPublishActivity.class);
                // The map is wrapped in CategoryMapPack so it can travel as an intent extra,
                // together with the column id.
                intent.putExtra(EventPublishActivity.ARG_CATEGORY_PACK, new CategoryMapPack(categoryMap));
                intent.putExtra(EventPublishActivity.ARG_COLUMN_ID, columnId);
                startActivity(intent);
            }
        }
    }

    // 重写父类方法，添加Drawer内容
    @Override
    protected void openDrawer(int flag) {
        // Recorded first so the shared item listener knows which filter the next choice belongs
        // to.
        openFlag = flag;
        // 初始化ListView数据
        if(flag == FLAG_FILTER_AREA) {
            filterView.setTitle(R.string.area);
            // Each adapter is built once and kept, so its list is not rebuilt on reopen; the click
            // listener is still set each time before the adapter goes to the filter view.
            if(faArea == null) {
                faArea = new FilterAdapter(this,
                        initCountyList(getString(R.string.area_no_limit), CountyManager.getInstance().getCountyNameList()));
            }
            faArea.setOnItemClickListener(onItemClickListener);
            filterView.setListAdapter(faArea);
        } else if(flag == FLAG_FILTER_CATEGORY) {
            // As in toPublish, until the type list loads the tap is only logged and the drawer
            // stays closed; the adapter built on the next tap is cached even if the map is later
            // replaced.
            if(categoryMap == null) {
                LogHelper.getInstance().e(this, "Category Map not yet loaded");
                return;
            }
            filterView.setTitle(R.string.category);
            if(faCategory == null) {
                faCategory = new FilterAdapter(this,
                        initTypeList(getString(R.string.category_no_limit), categoryMap));
            }
            faCategory.setOnItemClickListener(onItemClickListener);
            filterView.setListAdapter(faCategory);
        }
        // Handed on to the base implementation only after the filter view holds the right title
        // and list.
        super.openDrawer(flag);
    }

    // 初始化过滤器列表，添加“不限”一项
    private List<FilterEntity> initFilterList(String defaultLimit, List<FilterEntity> dataList) {
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        // 插入“不限”一项到第1项
        else {
            FilterEntity filterEntityLimit = new FilterEntity();
            filterEntityLimit.setSelected(false);
            filterEntityLimit.setDefault(true);
            filterEntityLimit.setValue(defaultLimit);
            dataList.add(0, filterEntityLimit);
        }

        return dataList;
    }

    // 构造区县列表
    private List<FilterEntity> initCountyList(String defaultLimit,List<String> countyNameList) {
        // Entries keep the order of CountyManager's name list and all start unselected and
        // non-default.
        List<FilterEntity> filterEntityList = new ArrayList<>();
        for(String nameStr : countyNameList) {
            FilterEntity filterEntity = new FilterEntity();
            filterEntity.setSelected(false);
            filterEntity.setDefault(false);
            filterEntity.setValue(nameStr);
            filterEntityList.add(filterEntity);
        }
        return initFilterList(defaultLimit, filterEntityList);
    }

    private List<FilterEntity> initTypeList(String defaultLimit, HashMap<String,String> categoryMap) {
        // Iterates the HashMap's keys, so category order is the map's hash order, not the order
        // the types were loaded in.
        List<FilterEntity> filterEntityList = new ArrayList<>();
        for(String categoryName : categoryMap.keySet()) {
            FilterEntity filterEntity = new FilterEntity();
            filterEntity.setSelected(false);
            filterEntity.setDefault(false);
            filterEntity.setValue(categoryName);
            filterEntityList.add(filterEntity);
        }
        return initFilterList(defaultLimit, filterEntityList);
    }

    // 根据选择结果修改过滤器文字与过滤条件
    private void changeFilter(FilterEntity data) {
        // 修改过滤器ID及过滤器文字
        if(openFlag == FLAG_FILTER_AREA) {
            // The label shows the chosen text; an entry whose text equals the no-limit string
            // clears countyId to null, any other name is looked up as an id by CountyManager.
            tvFilterArea.setText(data.getValue());
            countyId = getString(R.string.area_no_limit).equals(data.getValue()) ?
                    null : CountyManager.getInstance().findIdByName(data.getValue());
        } else if(openFlag == FLAG_FILTER_CATEGORY) {
            tvFilterCategory.setText(data.getValue());
            // A name missing from categoryMap also gives null, the same id the no-limit entry
            // gives.
            categoryId = getString(R.string.category_no_limit).equals(data.getValue()) ?
                    null : categoryMap.get(data.getValue());
        }

        // Both ids are sent on every change, so picking an area keeps the current category and the
        // other way round.
        listFragment.filterAndRequest(countyId, categoryId);
    }

    /**************** 以下为监听器 *******************/

    // ListItem点击事件
    private EventListAdapter.OnItemClickListener listItemClickListener = new EventListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(EventListEntity data) {
            Intent intent = new Intent(EventListActivity.this, UpdateWebViewActivity.class);
            intent.putExtra(UpdateWebViewActivity.EXTRA_URL, data.getUrl());
            startActivity(intent);
        }
    };

    // Fragment列表数据加载完事件
    private EventListFragment.OnLoadListener onLoadListener = new EventListFragment.OnLoadListener() {
        @Override
        public void onLoadType(List<TypeEntity> data) {
            // Rebuilt on each type load, replacing the earlier map; duplicate names keep the last
            // id. An empty type list arrives as null and leaves the map empty.
            categoryMap = new HashMap<>();
            if(data != null) {
                for(TypeEntity typeEntity : data) {
                    categoryMap.put(typeEntity.getName(), typeEntity.getId());
                }
            }
        }

        @Override
        public void onLoadList() {
            // The filter bar is made visible when the fragment reports a list load; later loads
            // just set it visible again.
            dlFilterContainer.setVisibility(View.VISIBLE);
        }
    };

    // 综合筛选器 - 返回事件
    private FilterView.OnReturnListener onReturnListener = new FilterView.OnReturnListener() {
        @Override
        public void onReturn() {
            closeDrawer();
        }
    };

    // 综合筛选器 - 列表项点击事件
    private FilterAdapter.OnItemClickListener onItemClickListener = new FilterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, FilterEntity data) {
            // 关闭侧拉菜单
            closeDrawer();
            changeFilter(data);
        }
    };
}
