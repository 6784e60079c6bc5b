/*
 * A thin wrapper over SwipeRefreshLayout with renamed setters.
 */
package com.yk.cqsjb_4g.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局，基于支持库的SwipeRefreshLayout。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public void setProgressColor(int color) {
        setColorSchemeColors(color);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Passing false turns off the pull gesture, because SwipeRefreshLayout ignores touches
        // while disabled.
        setEnabled(enabled);
    }

    /**
     * Adds nothing, so any implementation can be passed to setOnRefreshListener.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
