/*
 * Renders one guide page. getInstance packs a drawable id and an end flag into the arguments,
 * onCreate reads them back, and onCreateView inflates the page and calls load, which draws the
 * image through Glide. On the page built with the end flag, display also sizes and shows a start
 * button. Its click records GUIDE_ID as true in the setting preferences, opens IndexActivity and
 * finishes the host activity; on other pages the button is hidden.
 */
package com.yk.cqsjb_4g.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;

public class GuideFragment extends Fragment{

    private static final String EXTRA_RES_ID = "EXTRA_RES_ID";
    private static final String EXTRA_END = "EXTRA_END";

    private int mResId;
    private boolean mEnd;

    private ImageView mIvImage;
    private ImageView mIvButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guide, container, false);
        mIvImage = (ImageView) root.findViewById(R.id.guide_image);
        mIvButton = (ImageView) root.findViewById(R.id.guide_start_btn);
        load();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework calls onCreate before onCreateView, so mEnd and mResId are already set by
        // the time load uses them.
        mEnd = getArguments().getBoolean(EXTRA_END);
        mResId = getArguments().getInt(EXTRA_RES_ID);
    }

    public static GuideFragment getInstance(int res, boolean end) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_RES_ID, res);
        args.putBoolean(EXTRA_END, end);
        fragment.setArguments(args);
        return fragment;
    }

    private void load() {
        display(getActivity(), mResId, mEnd);
    }

    /**
     * isEnd is the end flag from the arguments; true means this is the last page and shows
     * the start button.
     */
    private void display(final Context context, int res, boolean isEnd) {
        Glide.with(context).load(res).into(mIvImage);
        if (isEnd) {
            Glide.with(context).load(R.drawable.guide_start_btn).into(mIvButton);
            // The button is 688 wide through ResolutionUtil.horizontal and 150 high through
            // vertical. It sits 369 (vertical) above the bottom edge, centred horizontally.
            int width = ResolutionUtil.getInstance().horizontal(688);
            int height = ResolutionUtil.getInstance().vertical(150);
            int bottom = ResolutionUtil.getInstance().vertical(369);
            FrameLayout.LayoutParams mIvButtonParams = new FrameLayout.LayoutParams(width, height);
            mIvButtonParams.setMargins(0, 0, 0, bottom);
            mIvButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mIvButton.setLayoutParams(mIvButtonParams);
            mIvButton.setVisibility(View.VISIBLE);
            mIvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 标记已经进入过app
                    new PreferenceManager(getActivity(), "setting").writeBoolean("GUIDE_ID", true);
                    // WelcomeActivity reads GUIDE_ID on later launches and skips the guide once it
                    // is true. The cast assumes the context passed in is an Activity, which holds
                    // here because load passes getActivity().
                    context.startActivity(new Intent(context, IndexActivity.class));
                    ((Activity) context).finish();
                }
            });
        } else {
            // The button is hidden explicitly on non-final pages, so it never appears there.
            mIvButton.setVisibility(View.GONE);
        }
    }

}
