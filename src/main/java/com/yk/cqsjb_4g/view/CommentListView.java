/*
 * Shows a vertical list of views supplied by a CommentAdapter, with a "more" text below them that
 * reveals further rows in steps. setAdapter() clears earlier rows and shows either every row or
 * the first startSize rows plus the text. Each tap on the text calls showMore(), which appends
 * rows from the adapter and hides the text once every row is shown. shownSize carries the number
 * of rows shown between these calls.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.util.ResolutionUtil;

public class CommentListView extends LinearLayout {
    private LinearLayout linearLayout;
    private TextView mTvText;
    private CommentAdapter adapter;
    /**
     * Number of rows shown while more remain; -1 means no further rows are waiting to be revealed.
     */
    private int shownSize = -1;


    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation is set before init(), so the row container sits above the "more"
        // text.
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The rows go into an inner LinearLayout added first, and the "more" text is added second, so
     * new rows always appear above the text.
     */
    private void init() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int width_35 = ResolutionUtil.getInstance().horizontal(35);
        int height_34 = ResolutionUtil.getInstance().vertical(34);
        LinearLayout.LayoutParams mRlLinearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRlLinearParams.setMargins(width_35, width_35, width_35, 0);
        linearLayout.setLayoutParams(mRlLinearParams);
        addView(linearLayout);
        mTvText = new TextView(getContext());
        mTvText.setText("\u5c55\u5f00\u66f4\u591a\u56de\u590d...");
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().horizontal(38));
        mTvText.setTextColor(Color.parseColor("#1B89CD"));
        LinearLayout.LayoutParams mTvTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvTextParams.setMargins(0, 0, 0, height_34);
        mTvTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvText.setLayoutParams(mTvTextParams);
        addView(mTvText);
        // The text starts hidden and is only shown by setAdapter() when the adapter has more rows
        // than startSize.
        mTvText.setVisibility(GONE);
        mTvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once shownSize is -1, a tap on the "more" text does nothing.
                if (shownSize!=-1){
                    showMore();
                }
            }
        });
    }

    /**
     * Minimal adapter: a count and a view for each position from 0 to count minus one.
     */
    public static abstract class CommentAdapter {
        public abstract int getCount();
        public abstract View getView(int position);
    }

    /**
     * Removes the previous rows first, so calling it again replaces the list and does not append
     * to it.
     */
    public void setAdapter(CommentAdapter adapter,int startSize) {
        linearLayout.removeAllViews();
        this.adapter = adapter;
        int size = this.adapter.getCount();
        // When size is at most startSize, shownSize is not reset here, so a value left from an
        // earlier adapter stays.
        if(size>startSize) {
            // For example, with 7 items and startSize 3, rows 0 to 2 are added and shownSize
            // becomes 3.
            shownSize = startSize;
            for (int i = 0; i < shownSize; i++) {
                linearLayout.addView(this.adapter.getView(i));
            }
            mTvText.setVisibility(VISIBLE);
        }else {
            for (int i = 0; i < size; i++) {
                linearLayout.addView(this.adapter.getView(i));
            }
            mTvText.setVisibility(GONE);
        }
    }

    /**
     * 展开更多：追加下一批子评论，显示数量翻倍，全部显示后隐藏按钮
     */
    public void showMore(){
        // Reads the count again on each tap, so it follows the adapter's current list size.
        int size = adapter.getCount();
        // The shown count doubles on each expand: with 7 items and 3 shown, 3–5 are added (6
        // shown), then item 6 is added and the button is hidden.
        if(size>shownSize*2) {
            for (int i = shownSize; i < shownSize*2; i++) {
                linearLayout.addView(adapter.getView(i));
            }
            shownSize *= 2;
        }else{
            for (int i = shownSize; i < size; i++) {
                linearLayout.addView(adapter.getView(i));
            }
            // -1 marks the list as fully shown, which makes later taps on the text do nothing.
            shownSize = -1;
            hideMoreButton();
        }
        // Asks for a redraw after rows are appended.
        invalidate();
    }

    private void hideMoreButton() {
        // The button is hidden, not taken out of the layout, so a later setAdapter can show it again.
        mTvText.setVisibility(GONE);
    }

}
