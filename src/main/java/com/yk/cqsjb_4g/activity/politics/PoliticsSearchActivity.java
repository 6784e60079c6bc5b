/*
 * Shows a search header with a back button over a RefreshListViewFragment filled with a fixed list
 * of ten PoliticsEntity rows. bindHead builds the SearchActionBar; its send callback does nothing
 * here. onAction adds the fragment to base_content and sets its adapter only once the fragment
 * reports that it is attached.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.RefreshListViewFragment;
import com.yk.cqsjb_4g.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class PoliticsSearchActivity extends BaseActivity {

    private SearchActionBar mActionBar;

    private RefreshListViewFragment<PoliticsEntity> fragment;

    @Override
    protected View bindHead() {
        mActionBar = SearchActionBar.newSearchActionBar(this);
        mActionBar.setLeftButton(R.drawable.icon_button_back, R.color.color_simple_actionbar_back_button, 32, 62);
        mActionBar.setOnLeftButtonClickListener(new SearchActionBar.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mActionBar.setOnBulidSendListener(new SearchActionBar.OnBulidSendListener() {
            @Override
            public void send(String s) {
            }
        });
        return mActionBar;
    }

    @Override
    protected void onAction() {
        fragment = new RefreshListViewFragment<>();
        FragmentManager manager = getSupportFragmentManager();
        // Fragment transactions commit asynchronously, so the fragment is not attached yet when
        // this returns; commitAllowingStateLoss also lets the commit go through after state has
        // been saved.
        manager.beginTransaction().add(R.id.base_content,fragment).commitAllowingStateLoss();

        // The first constructor argument uses the same codes as PoliticsSearchListAdapter.ItemType
        // ("1", "2", "3"); the other fields are empty strings.
        final List<PoliticsEntity> mList = new ArrayList<>();
        mList.add(new PoliticsEntity("1","","","","",""));
        mList.add(new PoliticsEntity("2","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));
        mList.add(new PoliticsEntity("3","","","","",""));

        // setAdapter is deferred to this callback because the fragment is only attached after the
        // asynchronous commit above.
        fragment.setOnActivityAttachListener(new RefreshListViewFragment.OnActivityAttachListener() {
            @Override
            public void onAttach() {
                fragment.setAdapter(new PoliticsSearchListAdapter(PoliticsSearchActivity.this, mList));
            }
        });
    }
}
