/*
 * Shows the events the current user has joined. initView styles a white action bar and sizes the
 * empty-state image and text for the screen. It then adds a JAListFragment, which loads the
 * entries and falls back to the shared empty view when none come back. Tapping a row opens that
 * entry's URL in UpdateWebViewActivity.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class JAListActivity extends BaseActivity {

    private View emptyView;

    @Override
    protected View bindHead() {
        // The bar is stored in mActionBar as it is returned, so initView configures the same
        // instance the base class placed in the header.
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_ja_list;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelRequest();
            }
        });
        mActionBar.setTitle(R.string.my_event);

        // Looked up before attachList runs, because the fragment receives this view there and
        // needs it to show the empty state.
        emptyView = findViewById(R.id.activity_ja_list_ll_empty);
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // Width is scaled with the horizontal factor and height with the vertical one, so the 163
        // by 178 design size follows each screen axis separately.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                resolutionUtil.horizontal(163),
                resolutionUtil.vertical(178)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParam(R.id.activity_ja_list_iv_empty, params);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = resolutionUtil.vertical(90);
        setLayoutParam(R.id.activity_ja_list_tv_empty, params);
        setTextSize(R.id.activity_ja_list_tv_empty, resolutionUtil.vertical(44));

        // Runs last so that emptyView and the click listener are both ready when the fragment is
        // built.
        attachList();
    }

    private void attachList() {
        JAListFragment listFragment = new JAListFragment();
        listFragment.setEmptyView(emptyView);
        listFragment.setOnItemClickListener(onItemClickListener);
        FragmentManager manager = getSupportFragmentManager();
        // The fragment is added without a tag or back-stack entry, so each call to initView adds a
        // further fragment to the container.
        manager.beginTransaction().add(R.id.activity_ja_list_ll_list_container, listFragment).commit();
    }

    /**
     * As a field initializer this runs when the activity is constructed, so it is already non-null
     * when attachList passes it on.
     */
    private JAListAdapter.OnItemClickListener onItemClickListener = new JAListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, JAListEntity data) {
            Intent intent = new Intent(JAListActivity.this, UpdateWebViewActivity.class);
            intent.putExtra(UpdateWebViewActivity.EXTRA_URL, data.getUrl());
            startActivity(intent);
        }
    };

}
