/*
 * A ViewPager whose swipe can be switched off. noScroll starts false, so dragging between pages
 * works until setNoScroll(true) is called.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动翻页的ViewPager；禁止后只能通过setCurrentItem切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When blocked, the touch is not consumed, so the pager never starts a drag.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Never intercepting leaves every touch to the page's own children.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 页面中的PhotoView双指缩放时，ViewPager可能取到已抬起手指的索引
            return false;
        }
    }
}
