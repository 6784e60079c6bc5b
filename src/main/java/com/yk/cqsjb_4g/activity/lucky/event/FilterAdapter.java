/*
 * Binds filter options to list rows and keeps one of them marked as selected. Each row shows one
 * of two FilterItemView layouts, chosen by whether the entry is the default one. A click runs
 * select before the OnItemClickListener is told, so the listener sees the new selection already
 * applied. select clears the previous entry's flag, sets the new one and redraws the list.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.lucky.FilterItemView;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

public class FilterAdapter extends AbstractUniversalAdapter<FilterEntity>
{

    private FilterAdapter.OnItemClickListener onItemClickListener;
    /**
     * Index of the entry that select last marked. It starts at 0, but the adapter itself never
     * sets entry 0's flag.
     */
    private int select = 0;
    /**
     * Built once in the constructor with scaled heights and shared by every bound row.
     */
    private LinearLayout.LayoutParams layoutParamsLimit;
    private LinearLayout.LayoutParams layoutParamsDlLimit;
    private FrameLayout.LayoutParams layoutParamsSimple;


    public FilterAdapter(Context context, List<FilterEntity> dataList)
    {
        super(context, dataList, R.layout.item_lv_lucky_filter_area);
        layoutParamsLimit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(133));
        layoutParamsDlLimit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(1 + 32));
        layoutParamsSimple = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(133));
    }

    @Override
    protected void onSetData(ViewHolder holder, final FilterEntity data, final int position)
    {
        holder.setLayoutParams(R.id.item_lv_lucky_filter_area_fiv_limit,layoutParamsLimit);
        holder.setLayoutParams(R.id.item_lv_lucky_filter_area_dl_limit,layoutParamsDlLimit);
        holder.setLayoutParams(R.id.item_lv_lucky_filter_area_fiv_simple,layoutParamsSimple);

        final FilterItemView filterItemView;
        // A default entry shows the limit layout and hides the simple one, otherwise the reverse.
        // The FilterItemView that is shown gets the value, the selected flag and the click
        // handler.
        if (data.isDefault())
        {
            holder.setVisibility(R.id.item_lv_lucky_filter_area_ll_limit, true);
            holder.setVisibility(R.id.item_lv_lucky_filter_area_dl_simple, false);
            filterItemView = (FilterItemView) holder.getView(R.id.item_lv_lucky_filter_area_fiv_limit);
        } else
        {
            holder.setVisibility(R.id.item_lv_lucky_filter_area_ll_limit, false);
            holder.setVisibility(R.id.item_lv_lucky_filter_area_dl_simple, true);
            filterItemView = (FilterItemView) holder.getView(R.id.item_lv_lucky_filter_area_fiv_simple);
        }
        filterItemView.setValue(data.getValue());
        filterItemView.setSelected(data.isSelected());
        filterItemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                select(position);
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    /**
     * Out-of-range positions change no flags but still call notifyDataSetChanged. Example: with
     * select at 2 and six entries, select(5) clears entry 2, sets entry 5 and stores 5; calling
     * select(5) again only sets entry 5 once more.
     */
    public void select(int position)
    {
        if (position >= 0 && position < mDataList.size())
        {
            if (position != select)
                mDataList.get(select).setSelected(false);
            mDataList.get(position).setSelected(true);
            select = position;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FilterAdapter.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position, FilterEntity data);
    }
}
