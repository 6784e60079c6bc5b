/*
 * A scroll view that hosts the drawer navigation layout. The layout has a current-location row, a
 * text view with the chosen area, and an all-areas row above a static list of county names. The
 * constructor inflates the layout and applies scaled sizes. initLocationList must be called
 * afterwards to fill the list from CountyManager. Tapping an area shows it in the location text
 * and then notifies the optional listener.
 */
package com.yk.cqsjb_4g.activity.newspaper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.StaticListView;

import java.util.ArrayList;
import java.util.List;

public class NavigationFilter extends ScrollView {

    /**
     * List of county names, filled by initLocationList.
     */
    private StaticListView lvAllArea;
    /**
     * Shows the chosen area, set by a tap or by setLocationArea.
     */
    private TextView tvLocationArea;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItem(String area);
    }

    public NavigationFilter(Context context) {
        this(context, null);
    }

    public NavigationFilter(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The vertical scrollbar is hidden.
        this.setVerticalScrollBarEnabled(false);
        constructView(context);
    }

    private void constructView(Context context) {
        // Inflating against this view builds matching layout params without attaching; the root is
        // then added as the scroll view's only child.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_drawer_navigation, this, false);
        this.addView(root);

        lvAllArea = (StaticListView) root.findViewById(R.id.layout_drawer_navigation_slv);
        tvLocationArea = (TextView) root.findViewById(R.id.layout_drawer_navigation_tv_la);

        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // Both row icons are squares of 102 vertical units.
        int iconSize = resolutionUtil.vertical(102);

        //定位当前城市
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(178));
        // Both header rows are 178 vertical units high, like the list rows in AreaAdapter. A top
        // margin of 98 units sits above the location row.
        llLayoutParams.topMargin = resolutionUtil.vertical(98);
        root.findViewById(R.id.layout_drawer_navigation_rl_la).setLayoutParams(llLayoutParams);

        TextView tvLabelLA = (TextView) root.findViewById(R.id.layout_drawer_navigation_tv_label_la);
        tvLabelLA.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(61));

        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        rlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//居中
        rlLayoutParams.rightMargin = resolutionUtil.horizontal(36);
        // In a RelativeLayout, the icon sits left of its label, vertically centered, with a
        // 36-unit gap.
        rlLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.layout_drawer_navigation_tv_label_la);
        root.findViewById(R.id.layout_drawer_navigation_iv_icon_la).setLayoutParams(rlLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, resolutionUtil.vertical(178));
        // The area text wraps its width and is centered horizontally in its LinearLayout parent.
        llLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvLocationArea.setLayoutParams(llLayoutParams);
        tvLocationArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(61));

        //设置全部区域
        llLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(178));
        root.findViewById(R.id.layout_drawer_navigation_rl_aa).setLayoutParams(llLayoutParams);

        TextView tvLabelAA = (TextView) root.findViewById(R.id.layout_drawer_navigation_tv_label_aa);
        tvLabelAA.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(61));

        rlLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        rlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);//居中
        rlLayoutParams.rightMargin = resolutionUtil.horizontal(36);
        rlLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.layout_drawer_navigation_tv_label_aa);
        root.findViewById(R.id.layout_drawer_navigation_iv_icon_aa).setLayoutParams(rlLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The list wraps its content, and a bottom margin of 98 units mirrors the top margin of
        // the location row.
        llLayoutParams.bottomMargin = resolutionUtil.vertical(98);
        lvAllArea.setLayoutParams(llLayoutParams);
    }

    public void initLocationList(Context context) {
        List<String> areaStrList = CountyManager.getInstance().getCountyNameList();
        List<AreaEntity> areaList = new ArrayList<>();
        // Each county name becomes an unselected entity, in CountyManager's order.
        for (String name : areaStrList) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.setSelected(false);
            areaEntity.setName(name);
            areaList.add(areaEntity);
        }
        // When there are no names, no adapter is set and the list keeps whatever it showed before.
        // Each call otherwise builds a new adapter.
        if (areaList.size() > 0) {
            final AreaAdapter areaAdapter = new AreaAdapter(context, areaList);
            lvAllArea.setAdapter(areaAdapter);
            areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AreaEntity data) {
                    // The location text is updated before the listener runs; the entity's selected
                    // flag is left unchanged.
                    setLocationArea(data.getName());

                    if (null != onItemClickListener) {
                        onItemClickListener.onItem(data.getName());
                    }
                }
            });
        }
    }

    public void setLocationArea(String area) {
        tvLocationArea.setText(area);
    }

    /**
     * The listener is read on each tap, so it may be set before or after initLocationList.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
