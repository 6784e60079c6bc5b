/*
 * Binds AreaEntity items to item_lv_area rows through the onSetData hook of
 * AbstractUniversalAdapter. Each row's name view gets a scaled height and text size, the entity's
 * name and selected flag, and a click handler that passes the entity to the optional listener.
 */
package com.yk.cqsjb_4g.activity.newspaper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

public class AreaAdapter extends AbstractUniversalAdapter<AreaEntity> {

    /**
     * Computed once from 61 vertical units and reused for every row.
     */
    private int textSize;
    /**
     * One params instance, 178 vertical units high, shared by all rows.
     */
    private LinearLayout.LayoutParams layoutParams;

    public interface OnItemClickListener {
        void onItemClick(AreaEntity data);
    }

    private OnItemClickListener onItemClickListener;

    public AreaAdapter(Context context, List<AreaEntity> dataList) {
        super(context, dataList, R.layout.item_lv_area);
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        textSize = resolutionUtil.vertical(61);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(178));
    }

    @Override
    protected void onSetData(ViewHolder holder, final AreaEntity data, int position) {
        holder.setLayoutParams(R.id.item_lv_area_tv_name, layoutParams);
        holder.setTextSize(R.id.item_lv_area_tv_name, textSize);
        holder.setText(R.id.item_lv_area_tv_name, data.getName());
        // The flag is only read here; the adapter never changes it.
        holder.setSelected(R.id.item_lv_area_tv_name, data.isSelected());
        // A fresh listener on each bind captures this position's data, so a recycled row reports
        // its current item. The listener field is read at click time, so it may be set after
        // binding.
        holder.setOnClickListener(R.id.item_lv_area_tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
