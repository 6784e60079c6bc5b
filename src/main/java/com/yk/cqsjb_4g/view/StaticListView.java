/*
 * Builds every item of a BaseAdapter at once into a vertical, non-scrolling grid. The column count
 * and divider flag come from XML attributes read in the constructor. setAdapter rebuilds all
 * children from the adapter, so it has to be called again when the data changes. With one column
 * each item is its own row. With more columns, items are grouped into horizontal rows of
 * equal-weight cells, and the last row is padded with empty views.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;

import java.util.ArrayList;
import java.util.List;

// 静态列表显示
public class StaticListView extends LinearLayout {

    private static final int DEFAULT_COLUMN = 1; // 默认只有一列

    private int column; // 显示的列数
    private boolean enableDivider; // 是否显示分隔线
    private BaseAdapter adapter;

    public StaticListView(Context context) {
        this(context, null);
    }

    public StaticListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StaticListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL); // 始终垂直排列
        getParams(context, attrs, defStyleAttr);
    }

    private void getParams(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StaticListView, defStyleAttr, 0);
        column = typedArray.getInt(R.styleable.StaticListView_column, DEFAULT_COLUMN);
        enableDivider = typedArray.getBoolean(R.styleable.StaticListView_enableDivider, false);
        // The TypedArray is recycled after both reads. A column value of zero or less is replaced
        // by DEFAULT_COLUMN below, which also keeps the divisions in setAdapter away from zero.
        typedArray.recycle();

        if (column <= 0) {
            column = DEFAULT_COLUMN;
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        // Each call discards the rows built before, so no views are reused and getView always gets
        // null as its convertView.
        removeAllViews();

        // Holds each top-level row view in order, so the last row can be found for padding.
        List<View> rowList = new ArrayList<>();

        // row容器
        LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // itemView容器
        LayoutParams lpItem = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 1 splits a row evenly among its cells, padding views included.
        lpItem.weight = 1; // 每个view占相等的权重
        // itemView分隔线容器
        FrameLayout.LayoutParams lpItemDivider = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // 获取itemView的总数目
        int count = adapter.getCount();

        // Ceiling division, e.g. 7 items in 3 columns: 7 % 3 != 0, so 7 / 3 + 1 = 3 rows.
        int rowCount; // 确定row的数目
        if (count % column == 0) {
            rowCount = count / column;
        } else {
            rowCount = count / column + 1;
        }

        for (int i = 0; i < count; i += column) {
            if (column == 1) { // 如果只有1列
                View itemView = this.adapter.getView(i, null, this);

                // Every item except the last is wrapped in a DividerLayout, BOTTOM when
                // enableDivider is set and NONE otherwise, so nothing follows the final row.
                if (i < count - 1) { // 满足条件，添加分割线
                    DividerLayout rowItem = new DividerLayout(getContext(),
                            enableDivider ? DividerLayout.DividerType.BOTTOM
                                    : DividerLayout.DividerType.NONE);
                    rowItem.addView(itemView, lpItemDivider);
                    addView(rowItem, lpRow);

                    rowList.add(rowItem);
                } else { // 不满足条件，不用添加
                    addView(itemView, lpRow);

                    rowList.add(itemView);
                }
            } else { // 超过1列
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);

                // End index of this row, capped at count. With 7 items and 3 columns, the row at i
                // = 6 gets range 7 and holds one item.
                int range = Math.min(column + i, count);
                // i / column is the row index. In the 7-item example rows 0 and 1 are wrapped, and
                // row 2 is added bare.
                if (i / column < rowCount - 1) { // 除最后一行外都添加分割线
                    DividerLayout rowItem = new DividerLayout(getContext(),
                            enableDivider ? DividerLayout.DividerType.BOTTOM
                                    : DividerLayout.DividerType.NONE);
                    rowItem.addView(row, lpItemDivider);
                    addView(rowItem, lpRow);

                    rowList.add(rowItem);
                } else {
                    addView(row, lpRow);

                    rowList.add(row);
                }

                // Each cell is wrapped in a DividerLayout with RIGHT or NONE and given the
                // equal-weight params.
                for (int j = i; j < range; j++) {
                    View itemView = this.adapter.getView(j, null, row);
                    if (j < range) {
                        DividerLayout colItem = new DividerLayout(getContext(),
                                enableDivider ? DividerLayout.DividerType.RIGHT
                                        : DividerLayout.DividerType.NONE);
                        colItem.addView(itemView, lpItemDivider);
                        row.addView(colItem, lpItem);
                    } else {
                        row.addView(itemView, lpItem);
                    }
                }
            }
        }

        // 将不满的列用空view填充
        int volume = (int) Math.ceil(count * 1f / (column * 1f)) * column;
        // For 7 items in 3 columns, volume is ceil(7 / 3) * 3 = 9, so two empty views are added
        // and the lone last item keeps a third of the width. With one column, volume equals count
        // and nothing is added. The cast holds because the last multi-column row is always the
        // bare horizontal LinearLayout.
        if (volume > count) {
            LinearLayout lastRow = (LinearLayout) rowList.get(rowList.size() - 1);
            for (int i = count; i < volume; i++) {
                View emptyView = new View(getContext());
                lastRow.addView(emptyView, lpItem);
            }
        }
    }

}
