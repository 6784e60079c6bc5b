/*
 * Binds each joined-event entry to an item_lv_join_event row. A row shows the entry's title, its
 * creation time formatted as "MM-dd HH:mm" and a status badge. The badge's text, text colour and
 * background tint come from the entry's delete flag and activity status. Taps on the row go to an
 * optional OnItemClickListener.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Context;
import android.view.View;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.DateUtil;

import java.util.List;

public class JAListAdapter extends AbstractUniversalAdapter<JAListEntity> {

    private OnItemClickListener onItemClickListener;
    /**
     * These initializers run after the superclass constructor returns, so they depend on that
     * constructor having set mContext.
     */
    private int normalColor = mContext.getResources().getColor(R.color.hex_1d89cf);
    private int outOfDateColor = mContext.getResources().getColor(R.color.hex_797979);
    private int unavailableColor = mContext.getResources().getColor(R.color.hex_cc1000);

    public JAListAdapter(Context context, List<JAListEntity> dataList) {
        super(context, dataList, R.layout.item_lv_join_event);
    }

    @Override
    protected void onSetData(ViewHolder holder, final JAListEntity data, final int position) {
        holder.setText(R.id.item_lv_join_event_title, data.getListTitle());
        holder.setText(R.id.item_lv_join_event_tv_date,
                DateUtil.timestampToStr(Long.valueOf(data.getCreateDate()), "MM-dd HH:mm"));
        // A delete flag of 1 takes priority: the badge reads unavailable in unavailableColor
        // whatever the activity status is.
        if (data.getDelFlag() == 1) {
            holder.setText(R.id.item_lv_join_event_tv_category, R.string.event_unavailable);
            holder.setTextColor(R.id.item_lv_join_event_tv_category, unavailableColor);
            holder.setBackgroundTint(R.id.item_lv_join_event_tv_category, unavailableColor);
        } else {
            // Only statuses 1 (going) and 2 (out of date) set the badge; any other value leaves
            // its text and colours as they were.
            switch (data.getActivityStatus()) {
                case 1:
                    holder.setText(R.id.item_lv_join_event_tv_category, R.string.event_going);
                    holder.setTextColor(R.id.item_lv_join_event_tv_category, normalColor);
                    holder.setBackgroundTint(R.id.item_lv_join_event_tv_category, normalColor);
                    break;
                case 2:
                    holder.setText(R.id.item_lv_join_event_tv_category, R.string.event_out_of_date);
                    holder.setTextColor(R.id.item_lv_join_event_tv_category, outOfDateColor);
                    holder.setBackgroundTint(R.id.item_lv_join_event_tv_category, outOfDateColor);
                    break;
            }
        }
        // A new click listener is set on every bind, capturing this row's position and entity. The
        // null check happens at click time, so a listener set after binding is still used.
        holder.setOnClickListener(R.id.item_lv_join_event_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position, data);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, JAListEntity data);

    }

}
