/*
 * Shows one image from a URL in a zoomable PhotoView. getInstance stores the URL in the fragment
 * arguments, and initView binds the progress bar and image view. loadData reads the URL back and
 * hands it to Glide, so loadData depends on initView having run first.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.fragment.BaseFragment;
import com.yk.cqsjb_4g.zoom.PhotoView;

public class ZoomAtlasFragment extends BaseFragment {

    private static final String EXTRA_URL = "EXTRA_URL";

    private ProgressBar mBar;
    private PhotoView mIvIcon;

    /**
     * The URL travels in the arguments Bundle under EXTRA_URL, and loadData reads it back from
     * there.
     */
    public static ZoomAtlasFragment getInstance(String url) {
        ZoomAtlasFragment fragment = new ZoomAtlasFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layout() {
        return R.layout.fragment_zoom_atlas;
    }

    @Override
    public void initView() {
        mBar = (ProgressBar) findById(R.id.zoom_atlas_bar);
        mIvIcon = (PhotoView) findById(R.id.zoom_atlas_image);
    }

    @Override
    public void loadData() {
        String url = (String) getArguments().get(EXTRA_URL);
        mBar.setVisibility(View.GONE);
        Glide.with(getActivity()).load(url).into(mIvIcon);

    }



}
