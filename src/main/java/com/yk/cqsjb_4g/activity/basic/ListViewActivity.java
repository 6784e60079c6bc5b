/*
 * Shows a basic list screen with a progress bar over a ListView. Callers set the adapter and
 * toggle the bar, and only after initView has looked the views up.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yk.cqsjb_4g.R;

public class ListViewActivity extends BaseActivity {

    private ProgressBar mBar;
    private ListView mListView;

    @Override
    protected int bindContent() {
        return R.layout.activity_list_view;
    }

    @Override
    protected void initView() {
        mBar = (ProgressBar) findViewById(R.id.list_view_bar);
        mListView = (ListView) findViewById(R.id.list_view_list);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, passed straight to the
     * bar.
     */
    public void setBarVisiable(int view) {
        mBar.setVisibility(view);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
