package com.yk.cqsjb_4g.activity.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

public class LevelView extends LinearLayout
{

    private List<ImageView> starList;

    private float fullStar = 0;

    private int maxStar = 5;

    private int emptySrc;
    private int halfSrc;
    private int fullSrc;

    public LevelView(Context context)
    {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        constructView(context, attrs, defStyleAttr);
    }

    /**
     * Reads the styled attributes and, only when every image and a positive size are given, builds
     * maxStar square ImageViews that start on the empty image and then show the fullStar
     * attribute. Otherwise starList stays null and no stars are added.
     */
    private void constructView(Context context, AttributeSet attrs, int defStyleAttr)
    {

        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LevelView, defStyleAttr, 0);

        fullStar = typedArray.getFloat(R.styleable.LevelView_fullStar, 0);
        maxStar = typedArray.getInt(R.styleable.LevelView_maxStar, 5);
        emptySrc = typedArray.getResourceId(R.styleable.LevelView_emptySrc, -1);
        halfSrc = typedArray.getResourceId(R.styleable.LevelView_halfSrc, -1);
        fullSrc = typedArray.getResourceId(R.styleable.LevelView_fullSrc, -1);
        int width = typedArray.getInt(R.styleable.LevelView_starSize, 0);
        int spacing = typedArray.getInt(R.styleable.LevelView_starSpace, 0);
        
        typedArray.recycle();

        // A missing resource reads back as -1 here, so any absent image, or a zero size, skips
        // building the stars entirely.
        if (maxStar > 0 && emptySrc != -1 && halfSrc != -1 && fullSrc != -1 && width > 0)
        {
            // 屏幕适配
            width = ResolutionUtil.getInstance().vertical(width);
            
            starList = new ArrayList<>();
            for (int i = 0; i < maxStar; i++)
            {
                LayoutParams params = new LayoutParams(width, width);
                // Only gaps between stars get spacing, so the row is maxStar*width +
                // (maxStar-1)*spacing wide.
                if(i != 0)
                    params.leftMargin = spacing;
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                starList.add(image);
                addView(image, params);
                Glide.with(context).load(emptySrc).into(image);
            }
            // The stars are drawn empty, so the field must say 0 before the attribute's rating is
            // shown, or setFullStar would take that rating as already drawn.
            float attrStar = fullStar;
            fullStar = 0;
            setFullStar(attrStar);
        }
    }

    /**
     * Shows a rating rounded down to the nearest half star, e.g. 3.7 gives 3 full, 1 half, 1
     * empty, and 3.2 gives 3 full, 2 empty. Values outside 0..maxStar, or equal to the current
     * one, are ignored. The images depend on starList having been built in the constructor.
     */
    public void setFullStar(float fullStar)
    {
        // fullStar is the rating the stars show, so setting that same value has nothing to redraw.
        if(fullStar < 0 || fullStar > maxStar || this.fullStar == fullStar)
            return;
        this.fullStar = fullStar;
        // round down to the nearest half star
        float star = (int)fullStar + 0.5f;
        star = fullStar < star ? (int)fullStar : star;
        for(int i = 1; i <= star; i++)
        {
            Glide.with(getContext()).load(fullSrc).into(starList.get(i - 1));
        }
        // For a whole value such as 3 the empty run starts at star 4. For 3.5 it starts at star 4,
        // which the half image below then replaces.
        int nextStart = (int)Math.ceil(star);
        // With 0 < star < 1, (int)star is 0 and float % 0 gives NaN, which is not equal to 0, so
        // 0.5 is treated as a half value.
        if(star == 0 || star % (int)star == 0)
            nextStart++;
        for(int i = nextStart; i <= maxStar; i++)
        {
            Glide.with(getContext()).load(emptySrc).into(starList.get(i - 1));
        }
        if(star != 0 && star % (int)star != 0)
        {
            // 3.5 gives index 3, the fourth star. This runs after the empty loop so the half image
            // is the last one loaded into that view.
            int halfIndex = (int)Math.ceil(star) - 1;
            Glide.with(getContext()).load(halfSrc).into(starList.get(halfIndex));
        }
    }
}
