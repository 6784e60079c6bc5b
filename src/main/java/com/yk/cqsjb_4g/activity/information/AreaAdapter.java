/*
 * Renders a list mixing group header rows and selectable area rows from AreaEntity items.
 * onSetData shows either the header block or the area block of the shared row layout. It wires
 * area rows so that a click calls select, which moves the selected flag in the data list and
 * refreshes the view, and then notifies the optional OnItemClickListener. The field select
 * remembers which index last received the flag, starting at 0.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.lucky.FilterItemView;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.DividerLayout;

import java.util.List;

public class AreaAdapter extends AbstractUniversalAdapter<AreaEntity>{

    private int select = 0;
    private OnItemClickListener onItemClickListener;

    /**
     * These are built once in the constructor and applied to every row. Header rows are 70 high
     * (vertical), header text sits 38 in from the left (horizontal) and is vertically centred, and
     * area rows are 133 high (vertical).
     */
    private FrameLayout.LayoutParams layoutParamsTag;
    private FrameLayout.LayoutParams layoutParamsTagName;
    private FrameLayout.LayoutParams layoutParamsSimple;

    public AreaAdapter(Context context, List<AreaEntity> dataList) {
        super(context, dataList, R.layout.item_lv_local_column_area);
        layoutParamsTag = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(70));
        layoutParamsTagName = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTagName.leftMargin = ResolutionUtil.getInstance().horizontal(38);
        layoutParamsTagName.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsSimple = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(133));
    }

    @Override
    protected void onSetData(ViewHolder holder, final AreaEntity data, final int position) {
        holder.setLayoutParams(R.id.item_lv_local_column_area_ll_tag, layoutParamsTag);
        holder.setLayoutParams(R.id.item_lv_local_column_area_tv_tag_name, layoutParamsTagName);
        holder.setTextSize(R.id.item_lv_local_column_area_tv_tag_name, ResolutionUtil.getInstance().vertical(30));
        holder.setLayoutParams(R.id.item_lv_local_column_area_fiv_simple, layoutParamsSimple);

        // Both branches set the visibility of both blocks, because a recycled row may have shown
        // the other row type before.
        if (data.isSimpleItem()){
            holder.setVisibility(R.id.item_lv_local_column_area_ll_tag, false);
            holder.setVisibility(R.id.item_lv_local_column_area_dl_simple, true);
            // The divider is switched off here and back on for other rows, since views are reused.
            if (!data.isShowDividerBottom()) {
                DividerLayout dividerLayout = (DividerLayout) holder.getView(R.id.item_lv_local_column_area_dl_simple);
                dividerLayout.setDividerType(DividerLayout.DividerType.NONE);
            } else {
                ((DividerLayout) holder.getView(R.id.item_lv_local_column_area_dl_simple)).setDividerType(DividerLayout.DividerType.BOTTOM);
            }
            FilterItemView filterItemView = (FilterItemView) holder.getView(R.id.item_lv_local_column_area_fiv_simple);
            filterItemView.setValue(data.getAreaName());
            // 判断是否是重新定位所在城市
            if (!data.isLocated()) {
                filterItemView.setSelected(data.isSelected());
            } else {
                filterItemView.setSelected(false);
            }
            filterItemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, data);
                    }
                }
            });
        } else {
            holder.setVisibility(R.id.item_lv_local_column_area_ll_tag, true);
            holder.setVisibility(R.id.item_lv_local_column_area_dl_simple, false);
            holder.setText(R.id.item_lv_local_column_area_tv_tag_name, data.getTagName());
        }
    }

    /**
     * Clears the flag on the previous index only when it differs from the new one, then marks the
     * new index. For example, with select at 2, select(5) unsets item 2, sets item 5 and stores 5.
     * An index outside 0 to size-1 changes nothing but still triggers the refresh.
     */
    public void select(int position) {
        if (position >= 0 && position < mDataList.size()) {
            if (position != select) {
                mDataList.get(select).setSelected(false);
            }
            mDataList.get(position).setSelected(true);
            select = position;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called after select has already updated the flags, with the clicked index and its entity.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, AreaEntity entity);
    }
}
