/*
 * Builds a full-height filter panel: a title bar with a back button at the top, separated by a
 * bottom divider line, and a list filling the remaining height. Callers supply the list's adapter
 * and the title, and register an OnReturnListener to hear when the back button is pressed.
 */
package com.yk.cqsjb_4g.activity.lucky;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.view.DividerLayout;
import com.yk.cqsjb_4g.view.SimpleActionBar;

/**
 * 过滤器显示控件
 */
public class FilterView extends  LinearLayout{
    private Context context;
    private SimpleActionBar simpleActionBar;
    private ListView listView;

    private OnReturnListener onReturnListener;



    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before constructView, which builds every child from this field.
        this.context=context;
        setOrientation(VERTICAL);
        constructView();
    }


    /**
     * 构建视图
     */
    private void constructView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The action bar sits inside a DividerLayout that draws a 0xffc6c6c6 line along its bottom
        // edge.
        DividerLayout dividerLayout = new DividerLayout(context, DividerLayout.DividerType.BOTTOM, 0xffc6c6c6);
        addView(dividerLayout, layoutParams);

        simpleActionBar = SimpleActionBar.newSimpleActionBar(context, 163);
        simpleActionBar.setBackgroundResource(R.color.hex_f8f8f8);
        dividerLayout.addView(simpleActionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        simpleActionBar.setTitleColor(R.color.hex_4d4d4d);
        simpleActionBar.setTitleSize(50);
        simpleActionBar.setRightButton(R.string.back, R.color.color_simple_actionbar_back_button, 43, new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The listener is looked up at click time, so it may be set or replaced after
                // construction; with none set, the press does nothing.
                if(onReturnListener!=null){
                    onReturnListener.onReturn();
                }
            }
        });

        // Zero height with weight 1 makes the list take whatever height the title bar leaves.
        LinearLayout.LayoutParams listViewLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
        listViewLayoutParams.weight=1;
        listView=new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // A null divider removes the lines ListView would otherwise draw between rows.
        listView.setDivider(null);
        addView(listView,listViewLayoutParams);
    }


    public void setTitle(String title) {
        simpleActionBar.setTitle(title);
    }
    public void setTitle(int titleResId) {
        simpleActionBar.setTitle(titleResId);
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnReturnListener(OnReturnListener onReturnListener) {
        this.onReturnListener = onReturnListener;
    }

    public interface OnReturnListener{
        void onReturn();
    }

}
