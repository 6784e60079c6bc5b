/*
 * Shows a paged image carousel with an overlay bar along its bottom edge, holding page indicators
 * on the right and, when enabled, a single-line title on the left. Attributes are read and scaled
 * once in getParams, then constructView builds the fixed layout. setAdapter later creates one
 * indicator and one image view per item. Images load lazily: select, run on each page change,
 * highlights the indicator, loads the current and next images and updates the title. selectedIndex
 * records the highlighted page, both for resetting it and for click reports.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AdImageAdapter;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动广告
 */
public class AdView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    /**
     * Built once per setAdapter call and reused by ImagePagerAdapter, so images loaded into these
     * views stay while the list lives.
     */
    private List<ImageView> mImageList;
    private List<ImageView> mIndicatorList;
    private Context context;
    private AdImageAdapter adapter;
    /**
     * Index of the highlighted indicator, or -1 when none is. select uses it to reset the previous
     * dot, and the click handler reports it.
     */
    private int selectedIndex;
    private TextView tvTitle;

    private int imageHeight;
    private int titleHeight;
    private int titleMarginLeft;
    private int titleSize;
    private int titleTruncateWidth;
    private int defaultImageResId;
    private int defaultIndicatorResId;
    private int selectedIndicatorResId;
    private int indicatorSize;
    private int indicatorSpace;
    private int indicatorMarginRight;
    private int titleBackground;
    private int titleColor;
    private boolean titleEnabled;

    private OnItemClickListener onItemClickListener;

    public AdView(@NonNull Context context) {
        this(context, null);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getParams must run before constructView, which sizes the views from the fields it fills.
        getParams(context, attrs, defStyleAttr);
        constructView();
    }

    private void getParams(Context context, AttributeSet attrs, int defStyleAttr) {
        selectedIndex = -1;
        this.context = context;
        // -1 marks unset values and skips scaling.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdView, defStyleAttr, 0);
        imageHeight = ta.getInt(R.styleable.AdView_imageHeight, -1);
        titleHeight = ta.getInt(R.styleable.AdView_titleHeight, -1);
        titleEnabled = ta.getBoolean(R.styleable.AdView_titleEnabled, false);
        titleMarginLeft = ta.getInt(R.styleable.AdView_titleMarginLeft, -1);
        titleSize = ta.getInt(R.styleable.AdView_titleSize, -1);
        titleColor = ta.getColor(R.styleable.AdView_titleColor, -1);
        titleBackground = ta.getColor(R.styleable.AdView_titleBackground, Integer.MIN_VALUE);
        titleTruncateWidth = ta.getColor(R.styleable.AdView_titleTruncateWidth, -1);
        indicatorSize = ta.getInt(R.styleable.AdView_indicatorSize, -1);
        indicatorSpace = ta.getInt(R.styleable.AdView_indicatorSpace, -1);
        indicatorMarginRight = ta.getInt(R.styleable.AdView_indicatorMarginRight, -1);
        defaultImageResId = ta.getResourceId(R.styleable.AdView_defaultImage, -1);
        defaultIndicatorResId = ta.getResourceId(R.styleable.AdView_defaultIndicator, -1);
        selectedIndicatorResId = ta.getResourceId(R.styleable.AdView_selectedIndicator, -1);
        ta.recycle();

        ResolutionUtil r = ResolutionUtil.getInstance();
        if (imageHeight > 0)
            imageHeight = r.vertical(imageHeight);
        if (titleHeight > 0)
            titleHeight = r.vertical(titleHeight);
        if (titleMarginLeft > 0)
            titleMarginLeft = r.horizontal(titleMarginLeft);
        if (titleSize > 0)
            titleSize = r.vertical(titleSize);
        if (indicatorSize > 0)
            indicatorSize = r.vertical(indicatorSize);
        if (indicatorSpace > 0)
            indicatorSpace = r.horizontal(indicatorSpace);
        if (indicatorMarginRight > 0)
            indicatorMarginRight = r.horizontal(indicatorMarginRight);
        if (defaultImageResId != -1)
            Glide.with(context).load(defaultImageResId);
        if (defaultIndicatorResId != -1)
            Glide.with(context).load(defaultIndicatorResId);
        if (selectedIndicatorResId != -1)
            Glide.with(context).load(selectedIndicatorResId);
    }

    private void constructView() {
        // An unset imageHeight stays -1, which equals MATCH_PARENT, so the pager then fills the
        // view's height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
        viewPager = new ViewPager(context);
        addView(viewPager, params);

        FrameLayout flTitle = new FrameLayout(context);
        // titleHeight is checked here because -1 would also mean MATCH_PARENT, making the bar
        // cover the pager; an unset height falls back to WRAP_CONTENT.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight > 0 ? titleHeight : LayoutParams.WRAP_CONTENT);
        // BOTTOM gravity in this FrameLayout overlays the bar on the lower part of the pager
        // instead of stacking it below.
        params.gravity = Gravity.BOTTOM;
        flTitle.setBackgroundColor(titleBackground);
        addView(flTitle, params);

        indicatorContainer = new LinearLayout(context);
        LayoutParams iparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iparams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        iparams.rightMargin = indicatorMarginRight;
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        flTitle.addView(indicatorContainer, iparams);

        if (titleEnabled) {
            tvTitle = new TextView(context);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            tvTitle.setTextColor(titleColor);
            tvTitle.setSingleLine(true);
            // The truncate width is a maximum in ems, not pixels, and is not scaled. Longer titles
            // end with an ellipsis.
            if (titleTruncateWidth > 0) {
                tvTitle.setMaxEms(titleTruncateWidth);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            LayoutParams tparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tparams.gravity = Gravity.CENTER_VERTICAL;
            tparams.leftMargin = titleMarginLeft;
            flTitle.addView(tvTitle, tparams);
        }
    }

    public void setAdapter(AdImageAdapter adapter) {
        this.adapter = adapter;
        // Indicators from a previous adapter are removed, so each call starts from an empty row.
        if (indicatorContainer != null && indicatorContainer.getChildCount() > 0) {
            indicatorContainer.removeAllViews();
        }
        mImageList = new ArrayList<>();
        mIndicatorList = new ArrayList<>();
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Expects at least one item, since select(0) at the end indexes the first indicator and
        // image.
        int count = this.adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView indicatorView = new ImageView(context);
            displayImage(defaultIndicatorResId, indicatorView);
            indicatorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams layoutParamsIndicator = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // Only dots after the first get a left margin, so three items give two gaps of
            // indicatorSpace.
            if (i > 0) {
                layoutParamsIndicator.leftMargin = indicatorSpace;
            }
            indicatorView.setLayoutParams(layoutParamsIndicator);
            mIndicatorList.add(indicatorView);
            indicatorContainer.addView(indicatorView);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each page view fills the pager. No image is loaded here; select loads them on
            // demand.
            imageView.setLayoutParams(lparams);
            mImageList.add(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports selectedIndex, which select keeps equal to the page on screen,
                    // rather than the loop index.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(selectedIndex);
                }
            });
        }
        viewPager.setAdapter(new ImagePagerAdapter(mImageList));
        viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
        // The old indicators are gone, so nothing is selected among the new ones yet.
        selectedIndex = -1;
        select(0);
    }

    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            select(position);

        }
    };

    /**
     * Serves the prebuilt image views instead of creating pages, so a page that is destroyed and
     * re-instantiated comes back with whatever image it already had.
     */
    protected class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> views;

        public ImagePagerAdapter(List<ImageView> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(views.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the list's view and returns that same view as the page key, which
            // isViewFromObject matches by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void nextToStep() {
        if (adapter != null) {
            int position = viewPager.getCurrentItem();
            position++;
            // Wraps around: with 3 items and current page 2, position becomes 3, exceeds 2 and
            // goes back to 0.
            if (position > adapter.getCount() - 1)
                position = 0;
            select(position);
            // If the page changes, setCurrentItem also fires onPageSelected, so select runs a
            // second time for the same position and repeats the same loads.
            viewPager.setCurrentItem(position);
        }
    }

    private void select(int position) {
        // The previous dot is reset before the new one is highlighted. On the first call
        // selectedIndex is -1, so the reset is skipped.
        if (selectedIndex != -1) {
            displayImage(defaultIndicatorResId, mIndicatorList.get(selectedIndex));
        }
        displayImage(selectedIndicatorResId, mIndicatorList.get(position));
        selectedIndex = position;
        // Loading happens only for the shown page and the one after it, so page 3 is first filled
        // when page 2 or page 3 is selected.
        displayImage(adapter.getUrl(position), mImageList.get(position));
        // preload the next page's image
        if (position < adapter.getCount() - 1)
            displayImage(adapter.getUrl(position + 1), mImageList.get(position + 1));
        displayTitle(adapter.getTitle(position));
    }

    private void displayImage(int resourceId, ImageView view) {
        // A -1 resource id means the attribute was not set, and the view keeps its current image.
        if (resourceId != -1)
            Glide.with(getContext().getApplicationContext()).load(resourceId).crossFade().into(view);
    }

    private void displayImage(String photoUrl, ImageView view) {
        // A null URL leaves the view as is; otherwise defaultImageResId shows while the URL loads.
        if (photoUrl != null)
            Glide.with(getContext().getApplicationContext()).load(photoUrl).placeholder(defaultImageResId).crossFade().into(view);
    }

    private void displayTitle(String title) {
        // Does nothing when the title is disabled or the adapter gives null, so the previous
        // page's title stays shown.
        if (title != null && tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public interface onAutoPlayListener {

        void onAutoPlay(int position);
    }
}
