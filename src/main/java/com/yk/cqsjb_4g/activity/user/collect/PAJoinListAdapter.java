/*
 * Binds each join entry to a row of item_lv_pa_join: avatar, nickname, join time and a call
 * button. The constructor scales margins and view sizes once through ResolutionUtil, and every row
 * reuses those same LayoutParams objects. Text sizes are scaled again on each bind. A tap on the
 * call button passes that row's entry to the OnDialListener. The listener is read at click time,
 * so it can be set after rows are bound.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.Context;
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

import java.util.List;

public class PAJoinListAdapter extends AbstractUniversalAdapter<PAJoinListEntity> {

    /**
     * Avatar box with vertically scaled top and bottom margins of 45 and horizontally scaled side
     * margins of 36.
     */
    private LinearLayout.LayoutParams layoutParamsHeader;

    /**
     * FrameLayout params for the nickname, date and call views. Their gravity values (BOTTOM for
     * the date, CENTER_VERTICAL|END for the call button) take effect only inside a FrameLayout
     * parent.
     */
    private FrameLayout.LayoutParams layoutParamsNick;
    private FrameLayout.LayoutParams layoutParamsDate;
    private FrameLayout.LayoutParams layoutParamsCall;

    private OnDialListener onDialListener;

    /**
     * All scaled values are computed once here and shared by every row this adapter binds.
     */
    public PAJoinListAdapter(Context context, List<PAJoinListEntity> entities) {
        super(context, entities, R.layout.item_lv_pa_join);

        // Width and height both use vertical(138), so the avatar stays square on any screen aspect
        // ratio.
        layoutParamsHeader = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().vertical(138),
                ResolutionUtil.getInstance().vertical(138));
        layoutParamsHeader.leftMargin = layoutParamsHeader.rightMargin =
                ResolutionUtil.getInstance().horizontal(36);
        layoutParamsHeader.topMargin = layoutParamsHeader.bottomMargin =
                ResolutionUtil.getInstance().vertical(45);

        layoutParamsNick = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsNick.topMargin = ResolutionUtil.getInstance().vertical(53);

        layoutParamsDate = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsDate.gravity = Gravity.BOTTOM;
        layoutParamsDate.topMargin = ResolutionUtil.getInstance().vertical(53);
        layoutParamsDate.bottomMargin = ResolutionUtil.getInstance().vertical(60);

        // The call button is likewise square at vertical(107), pinned to the end edge, centred
        // vertically and held 42 horizontal units from the right.
        layoutParamsCall = new FrameLayout.LayoutParams(
                ResolutionUtil.getInstance().vertical(107),
                ResolutionUtil.getInstance().vertical(107));
        layoutParamsCall.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParamsCall.rightMargin = ResolutionUtil.getInstance().horizontal(42);

    }

    @Override
    protected void onSetData(ViewHolder holder, final PAJoinListEntity data, int position) {
        holder.setImageUrl(R.id.item_lv_pa_join_iv_header, AppUtil.fixShortUrl(data.getLogo()));
        holder.setLayoutParams(R.id.item_lv_pa_join_iv_header, layoutParamsHeader);

        holder.setText(R.id.item_lv_pa_join_tv_nickname, data.getNick());
        holder.setLayoutParams(R.id.item_lv_pa_join_tv_nickname, layoutParamsNick);
        holder.setTextSize(R.id.item_lv_pa_join_tv_nickname, ResolutionUtil.getInstance().vertical(44));

        // getDate() must hold a numeric timestamp string; Long.valueOf throws
        // NumberFormatException otherwise. The result is shown in MM-dd HH:mm form.
        holder.setText(R.id.item_lv_pa_join_tv_date,
                DateUtil.timestampToStr(Long.valueOf(data.getDate()), "MM-dd HH:mm"));
        holder.setLayoutParams(R.id.item_lv_pa_join_tv_date, layoutParamsDate);
        holder.setTextSize(R.id.item_lv_pa_join_tv_date, ResolutionUtil.getInstance().vertical(29));

        holder.setLayoutParams(R.id.item_lv_pa_join_iv_call, layoutParamsCall);

        // A new listener is attached on every bind, capturing this row's data. A recycled call
        // button therefore dials the entry it currently shows, not the one it showed before.
        holder.setOnClickListener(R.id.item_lv_pa_join_iv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no dial listener set, a tap on the call button does nothing.
                if (onDialListener != null) {
                    onDialListener.onDial(data);
                }
            }
        });
    }

    public void setOnDialListener(OnDialListener onDialListener) {
        this.onDialListener = onDialListener;
    }

    /**
     * Callback for the call button; it receives the entry of the row that was tapped.
     */
    public interface OnDialListener {

        void onDial(PAJoinListEntity entity);

    }

}
