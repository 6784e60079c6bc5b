/*
 * Lets horizontal drags reach children by refusing to intercept a gesture once it moves sideways
 * more than vertically.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yk.cqsjb_4g.view.refresh.RefreshLayout;

/**
 * 只响应竖直下拉的刷新布局：以横向为主的滑动不拦截，留给子控件。
 */
public class VerticalSwipeRefreshLayout extends RefreshLayout {

    /**
     * The system distance a finger must move before the motion counts as a drag.
     */
    private int touchSlop;
    private float startX;
    private float startY;
    private boolean declined;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Reset on every new touch, so a refused gesture affects only itself.
                declined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // With a touchSlop of 16, a move from (100,100) to (130,110) gives a dx of 30
                // against a dy of 10, so the rest of that gesture goes to the child even if it
                // turns vertical.
                if (declined || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    declined = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
