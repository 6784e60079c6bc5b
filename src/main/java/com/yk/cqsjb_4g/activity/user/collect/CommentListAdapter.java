/*
 * Binds each CommentListEntity into an item_lv_my_comment row: the comment text, a formatted date
 * and the source title, with sizes and margins scaled by ResolutionUtil. The constructor builds
 * three LayoutParams once, and every row reuses them. Clicks and long clicks on the row container
 * pass the row's position and entity to listeners set through the setters. When a listener is
 * null, the event is simply ignored.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

/**
 * 我的评论列表适配器
 */

public class CommentListAdapter extends AbstractUniversalAdapter<CommentListEntity> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * One instance of each is shared by every row, so changing a field here changes the layout of
     * all rows.
     */
    private LinearLayout.LayoutParams layoutParamsContent, layoutParamsDate, layoutParamsSource;

    public CommentListAdapter(Context context, List<CommentListEntity> dataList) {
        super(context, dataList, R.layout.item_lv_my_comment);
        layoutParamsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content and source text get the same left and right inset, horizontal(41), on both
        // sides.
        int horizontal = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsContent.rightMargin = horizontal;
        layoutParamsContent.leftMargin = horizontal;
        layoutParamsContent.topMargin = ResolutionUtil.getInstance().vertical(51);
        layoutParamsDate = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsDate.leftMargin = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsDate.topMargin = ResolutionUtil.getInstance().vertical(63);
        layoutParamsSource = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontal = ResolutionUtil.getInstance().horizontal(41);
        layoutParamsSource.rightMargin = horizontal;
        layoutParamsSource.leftMargin = horizontal;
        int vertical = ResolutionUtil.getInstance().vertical(45);
        layoutParamsSource.bottomMargin = vertical;
        layoutParamsSource.topMargin = vertical;
    }

    @Override
    protected void onSetData(ViewHolder holder, final CommentListEntity data, final int position) {
        holder.setText(R.id.item_lv_my_comment_tv_content, data.getComment());
        holder.setLayoutParams(R.id.item_lv_my_comment_tv_content, layoutParamsContent);
        holder.setLineSpacingExtra(R.id.item_lv_my_comment_tv_content, ResolutionUtil.getInstance().vertical(23));
        holder.setTextSize(R.id.item_lv_my_comment_tv_content, ResolutionUtil.getInstance().vertical(50));

        // addtime is a numeric string parsed with Long.valueOf, so a null or non-numeric value
        // throws NumberFormatException during binding. The pattern "MM-dd HH:mm" shows month, day,
        // hour and minute with no year.
        holder.setText(R.id.item_lv_my_comment_tv_date, DateUtil.timestampToStr(Long.valueOf(data.getAddtime()), "MM-dd HH:mm"));
        holder.setLayoutParams(R.id.item_lv_my_comment_tv_date, layoutParamsDate);
        holder.setTextSize(R.id.item_lv_my_comment_tv_date, ResolutionUtil.getInstance().vertical(30));

        holder.setText(R.id.item_lv_my_comment_tv_source, data.getTitle());
        holder.setLayoutParams(R.id.item_lv_my_comment_tv_source, layoutParamsSource);
        holder.setTextSize(R.id.item_lv_my_comment_tv_source, ResolutionUtil.getInstance().vertical(45));
        int horizontal = ResolutionUtil.getInstance().horizontal(18);
        int vertical = ResolutionUtil.getInstance().vertical(28);
        holder.setPadding(R.id.item_lv_my_comment_tv_source, horizontal, vertical, horizontal, vertical);

        // The listeners are created on every bind so they capture this row's current position and
        // data, even when the row view is recycled.
        holder.setOnClickListener(R.id.item_lv_comment_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data);
                }
            }
        });
        holder.setOnLongClickListener(R.id.item_lv_comment_ll, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position, data);
                }
                // Returns true even with no listener set, so a long press is always consumed and
                // no click follows it.
                return true;
            }
        });
    }


    /**
     * Can be set at any time, since the bound lambdas read the field when the event fires, not
     * when the row is bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declared in this class, so inside it this name hides any member type of the same name
     * inherited from AbstractUniversalAdapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CommentListEntity data);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, CommentListEntity data);
    }
}
