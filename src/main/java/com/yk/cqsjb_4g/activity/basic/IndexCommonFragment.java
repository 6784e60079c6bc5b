/*
 * Base class for the pages in the main pager, tying data loading to the visibility hint. Each time
 * the hint becomes true, onVisible calls the subclass's load(); when the hint becomes false,
 * onInVisible runs. It also holds toast and view-lookup helpers that work against the host
 * activity and a root view.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.view.View;
import android.widget.Toast;

public abstract class IndexCommonFragment extends AbstractFragment {

    protected boolean isVisible;

    public abstract void load();

    @Override
    public void toastShort(int messageId) {
        Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastShort(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible mirrors the hint. load runs every time the page becomes visible, and the pager
        // can set the hint before the view exists, so load must cope with repeated and early
        // calls.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    protected void onVisible() {
        load();
    }

    protected void onInVisible() {

    }

    protected View getView(View root, int viewId) {
        return (root != null) ? root.findViewById(viewId) : null;
    }

    protected void setOnClickListener(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    protected void setOnClickListener(View root, int viewId, View.OnClickListener onClickListener) {
        View v = getView(root, viewId);
        v.setOnClickListener(onClickListener);
    }
}
