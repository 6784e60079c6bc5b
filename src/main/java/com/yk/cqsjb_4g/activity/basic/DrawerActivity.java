/*
 * Wraps the page in a DrawerLayout built in setContentView, adds the view from bindDrawer as a
 * full-size drawer on drawerGravity, and applies drawerLockMode. Subclasses set both fields inside
 * bindDrawer, because they are read right after it returns. openDrawer and closeDrawer use the
 * same gravity, and they need setContentView to have run first.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧边抽屉的活动：BaseActivity的页面放在DrawerLayout中，bindDrawer()返回的视图作为抽屉。
 * 子类在bindDrawer()中设置drawerGravity与drawerLockMode。
 */
public abstract class DrawerActivity extends BaseActivity {

    protected int drawerGravity = Gravity.START;
    protected int drawerLockMode = DrawerLayout.LOCK_MODE_UNLOCKED;

    private DrawerLayout mDrawerLayout;

    /**
     * 加载抽屉内容
     *
     * @return 抽屉视图
     */
    protected abstract View bindDrawer();

    /**
     * BaseActivity.onCreate sets activity_base here, before bindHead and initView, so bindDrawer
     * runs before initView and onAction.
     */
    @Override
    public void setContentView(int layoutResID) {
        mDrawerLayout = new DrawerLayout(this);
        // Inflating with the drawer layout as root attaches the page as its first child, which
        // DrawerLayout treats as the main content.
        getLayoutInflater().inflate(layoutResID, mDrawerLayout);
        mDrawerLayout.addView(bindDrawer(), new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, drawerGravity));
        mDrawerLayout.setDrawerLockMode(drawerLockMode);
        super.setContentView(mDrawerLayout);
    }

    protected void openDrawer() {
        mDrawerLayout.openDrawer(drawerGravity);
    }

    /**
     * @param flag 仅对子类有意义，基类只打开抽屉
     */
    protected void openDrawer(int flag) {
        openDrawer();
    }

    protected void closeDrawer() {
        mDrawerLayout.closeDrawer(drawerGravity);
    }
}
