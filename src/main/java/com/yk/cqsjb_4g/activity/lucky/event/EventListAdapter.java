/*
 * Binds each EventListEntity into one row layout that holds both a large card and a small row;
 * listMode picks which block is shown and hides the other. The constructor builds the layout
 * params once, scaled by ResolutionUtil, and every bind reuses them. Each bind fills title, image,
 * creation date, view count and the first type's colored tag, then sets a click handler that
 * forwards the entity to the listener registered through setOnItemClickListener.
 */
package com.yk.cqsjb_4g.activity.lucky.event;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;

import java.util.List;

public class EventListAdapter extends AbstractUniversalAdapter<EventListEntity> {

    /**
     * Values of listMode: "1" shows the large card, "2" the small row; any other value binds
     * neither block, so the row gets only the click handler.
     */
    private static final String LIST_MODE_LARGE = "1";
    private static final String LIST_MODE_SMALL = "2";

    private EventListAdapter.OnItemClickListener onItemClickListener;
    /**
     * Layout params built once in the constructor and shared by every row they are applied to.
     */
    private LinearLayout.LayoutParams layoutParamsIvSmall;
    private LinearLayout.LayoutParams layoutParamsRlSmall;
    private RelativeLayout.LayoutParams layoutParamsCategorySmall;
    private LinearLayout.LayoutParams layoutParamsRlLarge;
    private LinearLayout.LayoutParams layoutParamsIvLarge;
    private LinearLayout.LayoutParams layoutParamsLlInfoLarge;

    private String listMode;

    /**
     * listMode is fixed for the adapter's lifetime, so all its rows use one style.
     */
    public EventListAdapter(Context context, List<EventListEntity> dataList, String listMode) {
        super(context, dataList, R.layout.item_lv_lucky_event);
        this.listMode = listMode;

        // 初始化小列表参数
        layoutParamsIvSmall = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().horizontal(326),
                ResolutionUtil.getInstance().vertical(211));
        layoutParamsIvSmall.leftMargin = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsIvSmall.rightMargin = ResolutionUtil.getInstance().horizontal(70);
        // One vertical margin value is used both above and below the small image.
        int margin = ResolutionUtil.getInstance().vertical(38);
        layoutParamsIvSmall.bottomMargin = margin;
        layoutParamsIvSmall.topMargin = margin;

        layoutParamsRlSmall = new LinearLayout.LayoutParams(
                0, ResolutionUtil.getInstance().vertical(221));
        layoutParamsRlSmall.rightMargin = ResolutionUtil.getInstance().horizontal(42);
        layoutParamsRlSmall.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsRlSmall.weight = 1;

        layoutParamsCategorySmall = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCategorySmall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Keeps the small category tag at the right edge, just above the read count.
        layoutParamsCategorySmall.addRule(RelativeLayout.ABOVE, R.id.item_lv_lucky_event_tv_read_small);
        layoutParamsCategorySmall.bottomMargin = ResolutionUtil.getInstance().vertical(31);

        // 初始化大列表参数
        layoutParamsRlLarge = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsRlLarge.rightMargin = margin;
        layoutParamsRlLarge.leftMargin = margin;
        layoutParamsRlLarge.topMargin = ResolutionUtil.getInstance().vertical(46);

        layoutParamsIvLarge = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(510));
        margin = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsIvLarge.rightMargin = margin;
        layoutParamsIvLarge.leftMargin = margin;
        layoutParamsIvLarge.topMargin = ResolutionUtil.getInstance().vertical(38);

        layoutParamsLlInfoLarge = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsLlInfoLarge.rightMargin = margin;
        layoutParamsLlInfoLarge.leftMargin = margin;
        margin = ResolutionUtil.getInstance().vertical(30);
        layoutParamsLlInfoLarge.bottomMargin = margin;
        layoutParamsLlInfoLarge.topMargin = margin;
    }

    @Override
    protected void onSetData(ViewHolder holder, final EventListEntity data, int position) {
        // Both blocks have their visibility set on every bind, so a recycled row shows only the
        // current mode's block.
        if(LIST_MODE_LARGE.equals(listMode)) {
            holder.setLayoutParams(R.id.item_lv_lucky_event_rl_large, layoutParamsRlLarge);
            holder.setTextSize(R.id.item_lv_lucky_event_tv_title_large, ResolutionUtil.getInstance().vertical(45));
            holder.setTextSize(R.id.item_lv_lucky_event_tv_category_large, ResolutionUtil.getInstance().vertical(24));
            holder.setLayoutParams(R.id.item_lv_lucky_event_iv_image_large, layoutParamsIvLarge);
            holder.setLayoutParams(R.id.item_lv_lucky_event_ll_info_large, layoutParamsLlInfoLarge);
            holder.setTextSize(R.id.item_lv_lucky_event_tv_date_large, ResolutionUtil.getInstance().vertical(35));
            holder.setTextSize(R.id.item_lv_lucky_event_tv_read_large, ResolutionUtil.getInstance().vertical(35));
            holder.setVisibility(R.id.item_lv_lucky_event_ll_large, true);
            holder.setVisibility(R.id.item_lv_lucky_event_ll_small, false);
            holder.setText(R.id.item_lv_lucky_event_tv_title_large, data.getListTitle());
            // The image url goes through AppUtil.fixShortUrl before it is loaded.
            holder.setImageUrl(R.id.item_lv_lucky_event_iv_image_large,
                    R.drawable.default_lucky_list, AppUtil.fixShortUrl(data.getImg()));
            // createDate must be a numeric string: Long.valueOf throws NumberFormatException on
            // anything else, null included.
            holder.setText(R.id.item_lv_lucky_event_tv_date_large,
                    DateUtil.timestampToStr(Long.valueOf(data.getCreateDate()), DateUtil.DATE_FORMAT_YMD));
            // The many_read string is a format pattern filled with the view count.
            holder.setText(R.id.item_lv_lucky_event_tv_read_large,
                    String.format(mContext.getString(R.string.many_read), data.getViewCount()));
            // Only the first type is shown; a null or empty array means no type.
            TypeEntity typeEntity = data.getAcType() != null && data.getAcType().length > 0 ?
                    data.getAcType()[0] : null;
            // With no type the tag is hidden, so a recycled row shows no earlier event's category.
            if(typeEntity != null) {
                holder.setText(R.id.item_lv_lucky_event_tv_category_large, typeEntity.getName());
                // The color is parsed only after passing isLegalColorStr, since Color.parseColor
                // throws on unparsable input; otherwise the tag takes the row's grey, so a recycled
                // row keeps no other event's color.
                if(StringUtil.isLegalColorStr(typeEntity.getColor())) {
                    int tagColor = Color.parseColor(typeEntity.getColor());
                    holder.setTextColor(R.id.item_lv_lucky_event_tv_category_large, tagColor);
                    holder.setBackgroundTint(R.id.item_lv_lucky_event_tv_category_large, tagColor);
                } else {
                    holder.setTextColor(R.id.item_lv_lucky_event_tv_category_large, 0xFF9C9C9C);
                    holder.setBackgroundTint(R.id.item_lv_lucky_event_tv_category_large, 0xFF9C9C9C);
                }
            } else {
                holder.setVisibility(R.id.item_lv_lucky_event_tv_category_large, false);
            }
        } else if(LIST_MODE_SMALL.equals(listMode)) {
            // The small style mirrors the large one, with its own params, text sizes and tag
            // padding.
            holder.setLayoutParams(R.id.item_lv_lucky_event_iv_small, layoutParamsIvSmall);
            holder.setLayoutParams(R.id.item_lv_lucky_event_rl_small, layoutParamsRlSmall);
            holder.setTextSize(R.id.item_lv_lucky_event_tv_title_small, ResolutionUtil.getInstance().vertical(45));
            holder.setTextSize(R.id.item_lv_lucky_event_tv_date_small, ResolutionUtil.getInstance().vertical(35));
            holder.setTextSize(R.id.item_lv_lucky_event_tv_read_small, ResolutionUtil.getInstance().vertical(35));
            holder.setLayoutParams(R.id.item_lv_lucky_event_tv_category_small, layoutParamsCategorySmall);
            holder.setTextSize(R.id.item_lv_lucky_event_tv_category_small, ResolutionUtil.getInstance().vertical(24));
            // Horizontal and vertical padding inside the small tag, scaled from design units.
            int hMargin = ResolutionUtil.getInstance().horizontal(8);
            int vMargin = ResolutionUtil.getInstance().vertical(5);
            holder.setPadding(R.id.item_lv_lucky_event_tv_category_small, hMargin, vMargin, hMargin, vMargin);
            holder.setVisibility(R.id.item_lv_lucky_event_ll_large, false);
            holder.setVisibility(R.id.item_lv_lucky_event_ll_small, true);
            holder.setText(R.id.item_lv_lucky_event_tv_title_small, data.getListTitle());
            holder.setImageUrl(R.id.item_lv_lucky_event_iv_small,
                    R.drawable.default_lucky_list, AppUtil.fixShortUrl(data.getImg()));
            holder.setText(R.id.item_lv_lucky_event_tv_date_small,
                    DateUtil.timestampToStr(Long.valueOf(data.getCreateDate()), DateUtil.DATE_FORMAT_YMD));
            holder.setText(R.id.item_lv_lucky_event_tv_read_small,
                    String.format(mContext.getString(R.string.many_read), data.getViewCount()));
            // Same rule as the large style: only the first type is used, and a null or empty array
            // means no tag.
            TypeEntity typeEntity = data.getAcType() != null && data.getAcType().length > 0 ?
                    data.getAcType()[0] : null;
            if(typeEntity != null) {
                holder.setText(R.id.item_lv_lucky_event_tv_category_small, typeEntity.getName());
                // The color is parsed only after isLegalColorStr accepts it; otherwise the tag
                // falls back to the same grey as the large style.
                if(StringUtil.isLegalColorStr(typeEntity.getColor())) {
                    int tagColor = Color.parseColor(typeEntity.getColor());
                    holder.setTextColor(R.id.item_lv_lucky_event_tv_category_small, tagColor);
                    holder.setBackgroundTint(R.id.item_lv_lucky_event_tv_category_small, tagColor);
                } else {
                    holder.setTextColor(R.id.item_lv_lucky_event_tv_category_small, 0xFF9C9C9C);
                    holder.setBackgroundTint(R.id.item_lv_lucky_event_tv_category_small, 0xFF9C9C9C);
                }
            } else {
                holder.setVisibility(R.id.item_lv_lucky_event_tv_category_small, false);
            }
        }

        // A new handler is set on every bind and captures this row's data, so a recycled view
        // reports the event it now shows; the outer listener is read at click time, so it may be
        // set after binding.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
    }

    public void setOnItemClickListener(EventListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(EventListEntity data);
    }

}
