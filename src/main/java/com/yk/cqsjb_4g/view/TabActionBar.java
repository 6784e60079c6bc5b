/*
 * A horizontal row that builds its children from a TabActionAdapter, one view per position, in
 * order.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部标签栏：按顺序添加适配器提供的全部标签视图，选中与点击由标签视图自己处理。
 */
public class TabActionBar extends LinearLayout {

    public TabActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TabActionAdapter adapter) {
        // Clears the old tabs, so a new adapter replaces them rather than appending.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A view that already has a parent makes addView throw IllegalStateException. getItem
            // is not used here.
            addView(adapter.getView(i));
        }
    }

    public static abstract class TabActionAdapter {

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract View getView(int position);
    }
}
