/*
 * Image gallery: the caller passes image URLs in EXTRA_IMAGE_LIST and a start index in
 * EXTRA_IMAGE_POSITION. onAction builds one ZoomAtlasFragment per URL up front. It then puts them
 * in a NoScrollViewPager through ZoomAtlasAdapter and jumps to the start index.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.view.NoScrollViewPager;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;
import java.util.List;

public class ZoomAtlasActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_IMAGE_POSITION = "EXTRA_IMAGE_POSITION";

    private NoScrollViewPager mViewPager;

    @Override
    protected int bindContent() {
        return R.layout.activity_zoom_atlas;
    }

    @Override
    protected void initView() {
        super.initView();

        mViewPager = (NoScrollViewPager) findViewById(R.id.zoom_atlas_view_pager);

        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    protected void onAction() {
        super.onAction();

        // EXTRA_IMAGE_LIST must be present, because the loop below iterates it directly; the
        // position defaults to 0, the first image.
        List<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        int position = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);
        List<ZoomAtlasFragment> fragments = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            fragments.add(ZoomAtlasFragment.getInstance(imageUrl));
        }
        mViewPager.setAdapter(new ZoomAtlasAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt fragments by index and never removes them.
     */
    private class ZoomAtlasAdapter extends FragmentPagerAdapter {

        /**
         * All pages are created before the adapter, and getItem only returns them by index.
         */
        private List<ZoomAtlasFragment> fragments;

        public ZoomAtlasAdapter(FragmentManager fm, List<ZoomAtlasFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Skipping super.destroyItem keeps each page's fragment attached when it scrolls out of
         * view, so every page keeps its state for the life of the activity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁已创建的页面
        }
    }
}
