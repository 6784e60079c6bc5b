/*
 * Base for fragments that load their data lazily: loadData runs once per instance, only after the
 * view is inflated and the fragment is visible to the user. Subclasses supply the layout id, set
 * up views in initView and fetch data in loadData. Visibility can arrive before or after
 * onCreateView, and whichever comes second triggers the load.
 */
package com.yk.cqsjb_4g.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View mContentView;

    public abstract int layout();

    public abstract void initView();

    public abstract void loadData();

    /**
     * Returns null until onCreateView has inflated the layout, so it is usable from initView
     * onward.
     */
    public View findById(int id) {
        View view = null;
        if (mContentView != null) {
            view = mContentView.findViewById(id);
        }
        return view;
    }
    protected boolean isVisible;
    protected boolean isLoad;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            load();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(layout(), container, false);
        initView();
        isPrepared = true;
        load();
        return mContentView;
    }

    private void load() {
        if (isVisible && isPrepared && !isLoad) {
            // Set before loadData runs, so a visibility change during loadData cannot start a
            // second load.
            isLoad = true;
            loadData();
        }
    }
}
