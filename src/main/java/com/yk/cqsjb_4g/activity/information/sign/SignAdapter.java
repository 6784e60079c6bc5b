/*
 * Binds SignEntity items to item_gv_sign grid cells. The constructor builds layout params and a
 * pressed/normal background once, and onSetData applies them to every cell it binds. onSetData
 * also picks colors and background from each item's flags, loads the reward image and passes
 * clicks to the listener. updateSignState marks one item signed and asks the grid to redraw.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

/**
 * 签到页面GridView适配器
 */
class SignAdapter extends AbstractUniversalAdapter<SignEntity> {

    private RelativeLayout.LayoutParams layoutParamsDay;
    private RelativeLayout.LayoutParams layoutParamsGold;
    private RelativeLayout.LayoutParams layoutParamsAward;
    /**
     * A single StateListDrawable used as the background of every signable cell.
     */
    private StateListDrawable waitDrawable;

    private OnItemClickListener onItemClickListener;

    SignAdapter(Context context, List<SignEntity> dataList) {
        super(context, dataList, R.layout.item_gv_sign);

        // Both drawables share size and bracket color and differ only in fill. BracketDrawable
        // throws if the scaled arm of 25 is larger than the scaled width 162 or height 176.
        BracketDrawable bracketDrawableNormal = new BracketDrawable(ResolutionUtil.getInstance().horizontal(162)
                , ResolutionUtil.getInstance().vertical(176)
                , ResolutionUtil.getInstance().vertical(25)
                , 0xFFFE7471, 0xFFE9E9E9);
        BracketDrawable bracketDrawablePressed = new BracketDrawable(ResolutionUtil.getInstance().horizontal(162)
                , ResolutionUtil.getInstance().vertical(176)
                , ResolutionUtil.getInstance().vertical(25)
                , 0xFFFE7471, 0xFFD1D1D1);
        waitDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set, and the empty set matches every
        // state, so the pressed entry has to be added first.
        waitDrawable.addState(new int[]{android.R.attr.state_pressed}, bracketDrawablePressed);
        waitDrawable.addState(new int[]{}, bracketDrawableNormal);

        // These params objects are shared by every cell. The BELOW rules name the day and gold
        // view ids, so those views must be siblings in the same RelativeLayout.
        layoutParamsDay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = ResolutionUtil.getInstance().horizontal(10);
        layoutParamsDay.rightMargin = horizontalMargin;
        layoutParamsDay.leftMargin = horizontalMargin;
        layoutParamsDay.topMargin = ResolutionUtil.getInstance().vertical(14);

        layoutParamsGold = new RelativeLayout.LayoutParams(ResolutionUtil.getInstance().horizontal(90)
                , ResolutionUtil.getInstance().vertical(67));
        layoutParamsGold.addRule(RelativeLayout.BELOW, R.id.item_gv_sign_tv_day);
        layoutParamsGold.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsGold.topMargin = ResolutionUtil.getInstance().vertical(17);

        layoutParamsAward = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsAward.addRule(RelativeLayout.BELOW, R.id.item_gv_sign_iv_gold);
        layoutParamsAward.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsAward.topMargin = ResolutionUtil.getInstance().vertical(13);
        layoutParamsAward.bottomMargin = ResolutionUtil.getInstance().vertical(18);
    }

    @Override
    protected void onSetData(ViewHolder holder, final SignEntity data, final int position) {
        // Layout and text size are set again on every bind, so recycled cells get them too.
        holder.setLayoutParams(R.id.item_gv_sign_tv_day, layoutParamsDay);
        holder.setTextSize(R.id.item_gv_sign_tv_day, ResolutionUtil.getInstance().vertical(18));

        holder.setLayoutParams(R.id.item_gv_sign_iv_gold, layoutParamsGold);

        holder.setLayoutParams(R.id.item_gv_sign_tv_award, layoutParamsAward);
        holder.setTextSize(R.id.item_gv_sign_tv_award, ResolutionUtil.getInstance().vertical(23));

        holder.setText(R.id.item_gv_sign_tv_day, data.getDayLabel());
        holder.setText(R.id.item_gv_sign_tv_award, data.getPname());

        // A cell has one of three looks: signed cells have white text on the hex_1b89cd color,
        // signable cells have grey text on the bracket background, and the rest are grey on
        // hex_e9e9e9. isSign is checked first, so a signed item keeps the signed look even if
        // isSignAble is still true.
        if (data.isSign()) {
            holder.setTextColorResource(R.id.item_gv_sign_tv_day, R.color.white);
            holder.setTextColorResource(R.id.item_gv_sign_tv_award, R.color.white);
            holder.setBackgroundResource(R.id.item_gv_sign_vessel, R.color.hex_1b89cd);
        } else {
            holder.setTextColorResource(R.id.item_gv_sign_tv_day, R.color.hex_9c9c9c);
            holder.setTextColorResource(R.id.item_gv_sign_tv_award, R.color.hex_9c9c9c);
            if (data.isSignAble()) {
                holder.setBackgroundDrawable(R.id.item_gv_sign_vessel, waitDrawable);
            } else {
                holder.setBackgroundResource(R.id.item_gv_sign_vessel, R.color.hex_e9e9e9);
            }
        }

        // Images are only loaded for entries whose empty flag is false; signed entries show the
        // used image. Other entries clear the image a recycled cell may still show.
        if (!data.isEmpty()) {
            if (data.isSign()) {
                holder.setImageUrl(R.id.item_gv_sign_iv_gold, AppUtil.fixShortUrl(data.getImgUsedUrl()));
            } else {
                holder.setImageUrl(R.id.item_gv_sign_iv_gold, AppUtil.fixShortUrl(data.getImgUrl()));
            }
        } else {
            Glide.clear(holder.getView(R.id.item_gv_sign_iv_gold));
        }

        // A new listener is created on each bind, holding this position and item. The adapter
        // forwards every click, and the activity decides whether a click signs.
        holder.setOnClickListener(R.id.item_gv_sign_vessel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    void updateSignState(int triggeredSignDataPosition) {
        // The position must be a valid index into mDataList; notifyDataSetChanged rebinds every
        // cell, so the item is redrawn with the signed look and its used image.
        mDataList.get(triggeredSignDataPosition).setSign(true);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SignEntity sign);
    }

}
