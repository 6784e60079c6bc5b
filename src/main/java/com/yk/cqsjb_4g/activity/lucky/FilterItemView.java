/*
 * Draws one filter option row, with the value text on the left and a hook icon at the right end,
 * both vertically centred. The hook is shown only while the row is selected, so callers toggle it
 * through setSelected.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;

/**
 * 筛选条目控件
 */
public class FilterItemView  extends FrameLayout {
    private TextView tvValue;//显示的数值
    private ImageView ivMarker;//选中标志

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs before constructView, while ivMarker is still null. The override therefore
        // checks for null, and constructView then syncs the marker with isSelected().
        setSelected(false);
        constructView(context);
    }

    /**
     * 构建视图
     */
    private void constructView(Context context) {
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        LayoutParams tvValueLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvValueLayoutParams.gravity= Gravity.CENTER_VERTICAL;
        tvValueLayoutParams.leftMargin=resolutionUtil.horizontal(38);
        tvValue=new TextView(context);
        tvValue.setTextColor(0xff4d4d4d);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(45));
        addView(tvValue,tvValueLayoutParams);

        // The hook's right margin matches the text's left margin of 38 scaled pixels, which gives
        // the row equal insets on both sides.
        LayoutParams ivMarkerLayoutParams=new LayoutParams(resolutionUtil.horizontal(69),resolutionUtil.vertical(42));
        ivMarkerLayoutParams.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
        ivMarkerLayoutParams.rightMargin = resolutionUtil.horizontal(38);
        ivMarker=new ImageView(context);
        ivMarker.setScaleType(ImageView.ScaleType.FIT_XY);
        ivMarker.setImageResource(R.drawable.icon_hook);
        addView(ivMarker,ivMarkerLayoutParams);

        // Without this sync, the newly added marker would stay visible even though the row starts
        // unselected.
        if (isSelected()) {
            ivMarker.setVisibility(View.VISIBLE);
        } else {
            ivMarker.setVisibility(View.GONE);
        }
    }

    /**
     * 设置要显示的数值
     */
    public void setValue(String value){
        if(tvValue!=null){
            tvValue.setText(value);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The base call stores the selected state that isSelected() reads. The marker is only
        // updated once it exists.
        super.setSelected(selected);
        if(ivMarker!=null){
            if(selected){
                ivMarker.setVisibility(VISIBLE);
            }else{
                ivMarker.setVisibility(GONE);
            }
        }
    }
}
