/*
 * Binds CollectListEntity items to item_lv_collect rows: title, formatted add time, the first tag
 * with an optional color, and an optional head image. Layout params are built once in the
 * constructor from ResolutionUtil-scaled design sizes and shared by every row; text sizes are
 * scaled on each bind. An edit-mode flag switches rows between plain row clicks and a visible
 * selection frame that shows each item's selected flag. Both click targets report the same
 * position and item to onItemClick, so the listener must tell the mode apart itself. setInEditMode
 * redraws the rows, while deselectAll only clears the flags.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;

import java.util.List;

public class CollectListAdapter extends AbstractUniversalAdapter<CollectListEntity>
{

    /**
     * The image slot is 211 by 326 design units, width scaled horizontally and height vertically;
     * this one object serves every row.
     */
    private LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(ResolutionUtil.getInstance().horizontal(211), ResolutionUtil.getInstance().vertical(326));

    private LinearLayout.LayoutParams layoutParamsTitle;
    
    private LinearLayout.LayoutParams layoutParamsInfo;

    private LinearLayout.LayoutParams layoutParamsCategory;

    private FrameLayout.LayoutParams layoutParamsSelect;

    private FrameLayout.LayoutParams layoutParamsIvSelect;

    public CollectListAdapter(Context context, List< CollectListEntity> dataList)
    {
        super(context, dataList, R.layout.item_lv_collect);
        // Gravity is set here because a field initializer can only build the object.
        layoutParamsImage.gravity = Gravity.CENTER_VERTICAL;
        
        layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One scaled value is reused for the left and right margins of both the title and the info
        // block.
        int horizontal42 = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsTitle.rightMargin = horizontal42;
        layoutParamsTitle.leftMargin = horizontal42;
        layoutParamsTitle.topMargin = ResolutionUtil.getInstance().vertical(54);

        layoutParamsInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInfo.rightMargin = horizontal42;
        layoutParamsInfo.leftMargin = horizontal42;
        layoutParamsInfo.topMargin = ResolutionUtil.getInstance().vertical(45);
        layoutParamsInfo.bottomMargin = ResolutionUtil.getInstance().vertical(54);

        layoutParamsCategory = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCategory.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsCategory.rightMargin = ResolutionUtil.getInstance().horizontal(37);

        // The selection frame is 148 design units wide, fills the row height and sits at the end
        // edge.
        layoutParamsSelect = new FrameLayout.LayoutParams(ResolutionUtil.getInstance().horizontal(148), FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParamsSelect.gravity = Gravity.END;

        // Both sides use the vertical scale, so the icon stays square on any screen.
        layoutParamsIvSelect = new FrameLayout.LayoutParams(ResolutionUtil.getInstance().vertical(64), ResolutionUtil.getInstance().vertical(64));
        layoutParamsIvSelect.gravity = Gravity.CENTER;
    }

    @Override
    protected void onSetData(ViewHolder holder, final CollectListEntity data, final int position)
    {
        // Every row gets the same params instances, so editing one of these fields changes all
        // rows.
        holder.setLayoutParams(R.id.item_lv_collect_iv_image, layoutParamsImage);
        holder.setLayoutParams(R.id.item_lv_collect_title, layoutParamsTitle);
        holder.setLayoutParams(R.id.item_lv_collect_ll_info, layoutParamsInfo);
        holder.setLayoutParams(R.id.item_lv_collect_tv_category, layoutParamsCategory);
        holder.setLayoutParams(R.id.item_lv_collect_fl_select, layoutParamsSelect);
        holder.setLayoutParams(R.id.item_lv_collect_iv_select, layoutParamsIvSelect);

        holder.setTextSize(R.id.item_lv_collect_title, ResolutionUtil.getInstance().vertical(42));
        holder.setTextSize(R.id.item_lv_collect_tv_category, ResolutionUtil.getInstance().vertical(24));
        holder.setTextSize(R.id.item_lv_collect_tv_date, ResolutionUtil.getInstance().vertical(34));

        // Each branch sets clickability, visibility and selection both ways, because a recycled
        // row would otherwise keep the last item's state; outside edit mode the icon is forced
        // unselected.
        if (isInEditMode)
        {
            holder.setClickable(R.id.item_lv_collect_ll, false);
            holder.setClickable(R.id.item_lv_collect_fl_select, true);
            holder.setVisibility(R.id.item_lv_collect_fl_select, true);
            holder.setSelected(R.id.item_lv_collect_iv_select, data.isSelected());
        }
        else
        {
            holder.setClickable(R.id.item_lv_collect_ll, true);
            holder.setClickable(R.id.item_lv_collect_fl_select, false);
            holder.setVisibility(R.id.item_lv_collect_fl_select, false);
            holder.setSelected(R.id.item_lv_collect_iv_select, false);
        }

        holder.setText(R.id.item_lv_collect_title, data.getTitle());
        holder.setText(R.id.item_lv_collect_tv_date, DateUtil.timestampToStr(Long.valueOf(data.getAddtime()), "MM-dd HH:mm"));
        String category = data.getTags();
        if(!StringUtil.isEmpty(category))
        {
            holder.setVisibility(R.id.item_lv_collect_tv_category, true);
            // Only the first comma-separated tag is shown, e.g. "news,local" shows "news"; a
            // string of only commas splits to an empty array, so the length check skips setting
            // text.
            String[] categoryArray = category.split("[,]");
            if(categoryArray.length >= 1)
                holder.setText(R.id.item_lv_collect_tv_category, categoryArray[0]);
        }
        else
        {
            holder.setVisibility(R.id.item_lv_collect_tv_category, false);
        }

        // The color is applied to both text and background tint only if it is non-empty and passes
        // isLegalColorStr; otherwise the view's current color is left as it is.
        if(!StringUtil.isEmpty(data.getTagscolor()))
        {
            String colorStr = data.getTagscolor();
            if(StringUtil.isLegalColorStr(colorStr))
            {
                holder.setTextColor(R.id.item_lv_collect_tv_category, Color.parseColor(colorStr));
                holder.setBackgroundTint(R.id.item_lv_collect_tv_category, Color.parseColor(colorStr));
            }
        }

        // The image shows only when showImg is exactly "1"; the head image URL goes through
        // AppUtil.fixShortUrl, with default_lucky_list passed as the default drawable.
        if("1".equals(data.getShowImg()))
        {
            holder.setVisibility(R.id.item_lv_collect_iv_image, true);
            holder.setImageUrl(R.id.item_lv_collect_iv_image, R.drawable.default_lucky_list, AppUtil.fixShortUrl(data.getHeadimg()));
        }
        else
        {
            holder.setVisibility(R.id.item_lv_collect_iv_image, false);
        }

        // The position and item are captured per bind, so a recycled row reports the item it
        // currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onItemClick(position, data);
            }
        };
        holder.setOnClickListener(R.id.item_lv_collect_ll, onClickListener);
        holder.setOnClickListener(R.id.item_lv_collect_fl_select, onClickListener);
    }

    /**
     * False by default, so rows start in normal click mode.
     */
    private boolean isInEditMode;

    public void setInEditMode(boolean inEditMode)
    {
        isInEditMode = inEditMode;
        // notifyDataSetChanged rebinds the visible rows so they pick up the new mode.
        notifyDataSetChanged();
    }

    public void deselectAll()
    {
        // Only the flags change here and no notify is sent; rows show the cleared state on their
        // next bind.
        for(CollectListEntity entity : mDataList)
        {
            entity.setSelected(false);
        }
    }
}
