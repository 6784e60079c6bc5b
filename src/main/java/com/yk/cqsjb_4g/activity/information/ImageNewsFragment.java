/*
 * Shows one image of a news gallery: the picture, a title cut to 15 characters, a
 * "position/length" counter and body text, and opens ZoomAtlasActivity when the picture is tapped.
 * getInstance packs the six strings into the argument Bundle under the EXTRA_ keys. layout() names
 * the view resource, initView() binds the views and sizes them, and loadData() reads the arguments
 * back into those views. loadData must therefore run after initView.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.ZoomAtlasActivity;
import com.yk.cqsjb_4g.fragment.BaseFragment;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.ArrayList;

public class ImageNewsFragment extends BaseFragment {

    /**
     * Bundle keys written by getInstance and read by loadData; a key changed in one place must
     * match in the other.
     */
    private static final String EXTRA_IMAGE_TITLE = "EXTRA_IMAGE_TITLE";
    private static final String EXTRA_IMAGE_POSITION = "EXTRA_IMAGE_POSITION";
    private static final String EXTRA_IMAGE_LENGTH = "EXTRA_IMAGE_LENGTH";
    private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    private static final String EXTRA_IMAGE_D_URL = "EXTRA_IMAGE_D_URL";
    private static final String EXTRA_IMAGE_CONTENT = "EXTRA_IMAGE_CONTENT";

    private ImageView mIvIcon;
    private TextView mTvText;
    /**
     * Holds the "position/length" counter, not only the length.
     */
    private TextView mTvLength;
    private TextView mTvContent;
    private ScrollView mScrollView;
    private RelativeLayout mMarginArea;
    private LinearLayout mLinear;

    /**
     * Values are stored as given. loadData reads the title's length, so imageTitle must not be
     * null.
     */
    public static ImageNewsFragment getInstance(String imageTitle, String position, String length, String dImageUrl, String imageUrl, String imageContent) {
        ImageNewsFragment fragment = new ImageNewsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_IMAGE_TITLE, imageTitle);
        args.putString(EXTRA_IMAGE_POSITION, position);
        args.putString(EXTRA_IMAGE_LENGTH, length);
        args.putString(EXTRA_IMAGE_D_URL, dImageUrl);
        args.putString(EXTRA_IMAGE_URL, imageUrl);
        args.putString(EXTRA_IMAGE_CONTENT, imageContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layout() {
        return R.layout.fragment_image_news;
    }

    @Override
    public void initView() {
        mIvIcon = (ImageView) findById(R.id.fragment_image_news_icon);
        mTvText = (TextView) findById(R.id.fragment_image_news_text);
        mTvLength = (TextView) findById(R.id.fragment_image_news_position);
        mTvContent = (TextView) findById(R.id.fragment_image_news_content);
        mScrollView = (ScrollView) findById(R.id.fragment_image_news_text_area);
        mMarginArea = (RelativeLayout) findById(R.id.fragment_image_news_area);
        mLinear = (LinearLayout) findById(R.id.fragment_image_news_Line);

        // All sizes are pixel values from ResolutionUtil: horizontal() for side insets and font
        // sizes, vertical() for heights, top and bottom margins and line spacing.
        int marginLeft = ResolutionUtil.getInstance().horizontal(40);
        int titleFontSize = ResolutionUtil.getInstance().horizontal(53);
        int contentFontSize = ResolutionUtil.getInstance().horizontal(35);
        int marginTop = ResolutionUtil.getInstance().vertical(95);
        int marginBottom = ResolutionUtil.getInstance().vertical(59);

        // These casts need the icon and scroll view to sit in a RelativeLayout, and the margin
        // area and content text to sit in a LinearLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutIcon = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        layoutIcon.height = ResolutionUtil.getInstance().vertical(818);
        layoutIcon.setMargins(0, ResolutionUtil.getInstance().vertical(242), 0, 0);
        mIvIcon.setLayoutParams(layoutIcon);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        layoutParams.height = ResolutionUtil.getInstance().vertical(650);
        mScrollView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mMarginArea.getLayoutParams();
        layoutParams1.height = ResolutionUtil.getInstance().vertical(203);
        layoutParams1.setMargins(0, 0, 0, 0);
        mMarginArea.setLayoutParams(layoutParams1);

        // Uses the same horizontal inset on both sides, with top padding only.
        mLinear.setPadding(marginLeft, marginTop, marginLeft, 0);

        // COMPLEX_UNIT_PX makes the scaled sizes literal pixels; the counter uses the same size as
        // the title.
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        mTvLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentFontSize);

        LinearLayout.LayoutParams mTvContentParams = (LinearLayout.LayoutParams) mTvContent.getLayoutParams();
        mTvContentParams.setMargins(0,marginBottom,0,marginBottom);
        mTvContent.setLayoutParams(mTvContentParams);

        // Adds the scaled value as extra space between lines, with a multiplier of 1, so each line
        // grows by a fixed number of pixels.
        mTvContent.setLineSpacing(ResolutionUtil.getInstance().vertical(35),1f);
    }

    @Override
    public void loadData() {

        String mLength = getArguments().getString(EXTRA_IMAGE_LENGTH);
        String mDImageUrl = getArguments().getString(EXTRA_IMAGE_D_URL);
        String mImageTitle = getArguments().getString(EXTRA_IMAGE_TITLE);
        String mImageText = getArguments().getString(EXTRA_IMAGE_CONTENT);
        String mPosition = getArguments().getString(EXTRA_IMAGE_POSITION);
        // The stored path is appended to a fixed host prefix. The same full URL goes to the zoom
        // screen below, so both screens show one image.
        Glide.with(getActivity()).load("http://m.news-app.example/" + mDImageUrl).into(mIvIcon);
        assert mImageTitle != null;
        // A title over 15 characters keeps its first 15 and gains "...", so a 20-character title
        // shows as 18 characters. A title of 15 characters or fewer is shown unchanged.
        if (mImageTitle.length() > 15) {
            String title = mImageTitle.substring(0, 15) + "...";
            mTvText.setText(title);
        } else {
            mTvText.setText(mImageTitle);
        }
        // Position "3" and length "10" give "3/10"; a missing value shows as "null".
        String length = mPosition + "/" + mLength;
        mTvLength.setText(length);
        mTvContent.setText(mImageText);

        // The intent is built once here and reused on every tap; its image list holds a single
        // URL.
        Intent intent = new Intent(getActivity(), ZoomAtlasActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://m.news-app.example/" + mDImageUrl);
        intent.putStringArrayListExtra(ZoomAtlasActivity.EXTRA_IMAGE_LIST, urls);
        intent.getIntExtra("EXTRA_IMAGE_POSITION", 0);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
