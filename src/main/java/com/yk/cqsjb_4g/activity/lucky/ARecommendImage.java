/*
 * Builds a clickable vertical card with a red title, a grey subtitle and a fixed-size image below,
 * all sized through ResolutionUtil's horizontal and vertical scaling. Setters return the card so
 * calls can be chained. setDefaultImageResId only affects later setImageUrl calls, because the
 * placeholder is read when the load starts.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * 推荐图像控件
 */
public class ARecommendImage extends LinearLayout {
    private TextView tvTitle;//标题
    private TextView tvSubTitle;//副标题
    private ImageView imageView;//图像
    private int defaultImageResId;//默认图像

    public ARecommendImage(Context context) {
        this(context,null);
    }

    public ARecommendImage(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter can run.
     */
    public ARecommendImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructView(context);
    }

    /**
     * 构建视图
     */
    private void constructView(Context context){
        setOrientation(VERTICAL);
        // Blocking descendant focus and making the layout clickable lets the whole card, rather
        // than its text or image, take focus and clicks.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);

        ResolutionUtil resolutionUtil=ResolutionUtil.getInstance();

        tvTitle=new TextView(context);
        tvTitle.setTextColor(0xfffe1f39);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The title has the same width as the image (480 scaled), so a long title ends with an
        // ellipsis instead of running past the picture.
        tvTitle.setMaxWidth(ResolutionUtil.getInstance().horizontal(480));
        // Pixel units are used because the size already comes from ResolutionUtil scaling.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(38));
        LayoutParams tvTitleLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(tvTitle,tvTitleLayoutParams);

        tvSubTitle=new TextView(context);
        tvSubTitle.setTextColor(0xff9c9c9c);
        tvSubTitle.setSingleLine(true);
        tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,resolutionUtil.vertical(35));
        LayoutParams tvSubTitleLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvSubTitleLayoutParams.topMargin=resolutionUtil.vertical(21);
        addView(tvSubTitle,tvSubTitleLayoutParams);

        imageView=new ImageView(context);
        // FIT_XY stretches every image to exactly 480 by 426 scaled pixels and ignores its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageViewLayoutParams=new LayoutParams(resolutionUtil.horizontal(480),resolutionUtil.vertical(426));
        imageViewLayoutParams.topMargin=resolutionUtil.vertical(32);
        addView(imageView,imageViewLayoutParams);
    }

    /**
     * 设置默认图像
     */
    public ARecommendImage setDefaultImageResId(int defaultImageResId){
        this.defaultImageResId=defaultImageResId;
        return this;
    }

    public ARecommendImage setTitle(String title){
        tvTitle.setText(title);
        return this;
    }
    public ARecommendImage setSubTitle(String subTitle){
        // An empty subtitle hides the view; a later non-empty call shows it again.
        if(TextUtils.isEmpty(subTitle)){
            tvSubTitle.setVisibility(GONE);
        }else{
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(subTitle);
        }
        return this;
    }
    public ARecommendImage setImageUrl(String url){
        // The URL passes through AppUtil.fixShortUrl before Glide loads it into the image view,
        // and defaultImageResId is shown while it loads.
        Glide.with(getContext())
                .load(AppUtil.fixShortUrl(url))
                .placeholder(defaultImageResId)
                .into(imageView);
        return this;
    }

}
