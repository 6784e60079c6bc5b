/*
 * Binds each published event to a row of item_lv_publish_activity showing its title, its formatted
 * date and a status card image. The activity status picks the card. Statuses 1 and 2 show a
 * tappable card that reports onItemCardClick. Statuses 3 and 4 show a fixed image with the card
 * click removed. Any other value leaves the card image and click handler untouched. Row tap and
 * long press go to the same OnItemClickListener, which is read when the event fires. The
 * constructor scales margins and the card size once; text sizes are scaled on each bind.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

/**
 * 用户活动页面列表适配器
 */

public class PAListAdapter extends AbstractUniversalAdapter<PAListEntity> {

    /**
     * The title spans the row width, with 42-unit horizontal margins on both sides and a 52-unit
     * top gap.
     */
    private LinearLayout.LayoutParams layoutParamsTitle;
    /**
     * Params for the tv_name view, which here shows the formatted date. Its 59-unit bottom margin
     * sets the space below the row's text.
     */
    private LinearLayout.LayoutParams layoutParamsName;
    /**
     * Square card of vertical(106) on both sides, centred vertically within its LinearLayout
     * parent.
     */
    private LinearLayout.LayoutParams layoutParamsCard;

    /**
     * Shared by the row tap, the card tap and the long press. It may be null, in which case those
     * events are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public PAListAdapter(Context context, List<PAListEntity> entityList) {
        super(context, entityList, R.layout.item_lv_publish_activity);

        layoutParamsTitle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.leftMargin = layoutParamsTitle.rightMargin = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsTitle.topMargin = ResolutionUtil.getInstance().vertical(52);

        layoutParamsName = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsName.leftMargin = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsName.topMargin = ResolutionUtil.getInstance().vertical(45);
        layoutParamsName.bottomMargin = ResolutionUtil.getInstance().vertical(59);

        layoutParamsCard = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().vertical(106),
                ResolutionUtil.getInstance().vertical(106));
        layoutParamsCard.leftMargin = layoutParamsCard.rightMargin = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsCard.gravity = Gravity.CENTER_VERTICAL;

    }

    @Override
    protected void onSetData(ViewHolder holder, final PAListEntity data, int position) {
        holder.setText(R.id.item_lv_publish_activity_tv_title, data.getTitle());
        holder.setLayoutParams(R.id.item_lv_publish_activity_tv_title, layoutParamsTitle);
        holder.setTextSize(R.id.item_lv_publish_activity_tv_title, ResolutionUtil.getInstance().vertical(45));

        // getDate() is parsed with Long.valueOf and must be numeric, or NumberFormatException is
        // thrown. It is then formatted as MM-dd HH:mm.
        holder.setText(R.id.item_lv_publish_activity_tv_name, DateUtil.timestampToStr(Long.valueOf(data.getDate()), "MM-dd HH:mm"));
        holder.setLayoutParams(R.id.item_lv_publish_activity_tv_name, layoutParamsName);
        holder.setTextSize(R.id.item_lv_publish_activity_tv_name, ResolutionUtil.getInstance().vertical(30));

        holder.setLayoutParams(R.id.item_lv_publish_activity_iv_card, layoutParamsCard);
        // Case 1 has no body and falls through, so statuses 1 and 2 share one branch. A status
        // outside 1 to 4 matches no case.
        switch (data.getActivityStatus()) {
            case 1:
            case 2: {
                holder.setImageResource(R.id.item_lv_publish_activity_iv_card, R.drawable.bg_item_my_card);
                // The card is explicitly made clickable again because this row view may have been
                // recycled from a status 3 or 4 row that disabled it.
                holder.setClickable(R.id.item_lv_publish_activity_iv_card, true);
                holder.setOnClickListener(R.id.item_lv_publish_activity_iv_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemCardClick(data);
                        }
                    }
                });
            }
            break;
            case 3: {
                holder.loadImageResource(R.id.item_lv_publish_activity_iv_card, R.drawable.image_checking_event);
                // Both the clickable flag and the listener are cleared, so a view recycled from a
                // status 1 or 2 row cannot still report a card click.
                holder.setClickable(R.id.item_lv_publish_activity_iv_card, false);
                holder.setOnClickListener(R.id.item_lv_publish_activity_iv_card, null);
            }
            break;
            case 4: {
                // Same handling as status 3, but with the image for status 4.
                holder.loadImageResource(R.id.item_lv_publish_activity_iv_card, R.drawable.image_illegal_event);
                holder.setClickable(R.id.item_lv_publish_activity_iv_card, false);
                holder.setOnClickListener(R.id.item_lv_publish_activity_iv_card, null);
            }
            break;
        }

        // A row tap is handled separately from the card tap. It fires for every status, capturing
        // this row's data.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });

        holder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(data);
                }
                // Returning true consumes the long press even when no listener is set, so Android
                // does not also deliver a normal click afterwards.
                return true;
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemCardClick is called only for rows whose status is 1 or 2; onItemClick and
     * onItemLongClick can be called for any row.
     */
    public interface OnItemClickListener {

        void onItemClick(PAListEntity entity);

        void onItemCardClick(PAListEntity entity);

        void onItemLongClick(PAListEntity entity);

    }

}
