/*
 * Runs the first-launch guide as five swipe pages. initView hides the inherited action bar, builds
 * one GuideFragment per guide drawable and hands the list to a GuideAdapter on the
 * NoScrollViewPager. Only the fifth fragment is created with the end flag set, so only that page
 * shows the button that leaves the guide.
 */
package com.yk.cqsjb_4g.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面导航
 */
public class GuideActivity extends BaseActivity {

    private NoScrollViewPager mViewPager;

    @Override
    protected int bindContent() {
        return R.layout.activity_index;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionBar.setVisibility(View.GONE);
        mViewPager = (NoScrollViewPager) findViewById(R.id.index_view_pager);

        List<GuideFragment> fragmentList = new ArrayList<>();
        Glide.with(this).load(R.drawable.guide_one);
        Glide.with(this).load(R.drawable.guide_two);
        Glide.with(this).load(R.drawable.guide_three);
        Glide.with(this).load(R.drawable.guide_four);
        Glide.with(this).load(R.drawable.guide_five);
        fragmentList.add(GuideFragment.getInstance(R.drawable.guide_one, false));
        fragmentList.add(GuideFragment.getInstance(R.drawable.guide_two, false));
        fragmentList.add(GuideFragment.getInstance(R.drawable.guide_three, false));
        fragmentList.add(GuideFragment.getInstance(R.drawable.guide_four, false));
        // Passing true here is what makes this last page show the start button; the four pages
        // before it pass false.
        fragmentList.add(GuideFragment.getInstance(R.drawable.guide_five, true));

        mViewPager.setAdapter(new GuideAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Serves the fragments already built in the list instead of creating new ones, so getItem(0)
     * through getItem(4) return the five guide pages in order and getCount reports 5.
     */
    public class GuideAdapter extends FragmentPagerAdapter {

        private List<GuideFragment> fragmentList;

        public GuideAdapter(FragmentManager fm, List<GuideFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
