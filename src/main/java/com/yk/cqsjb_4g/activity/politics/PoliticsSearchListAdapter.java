/*
 * Binds each PoliticsEntity row of item_politics_search_list to its PoliticsTitleItem view. All
 * rows share one set of layout params with horizontal margins scaled by ResolutionUtil. Only the
 * first row shows the title tab. The title, comment, view, time and mark texts are fixed strings
 * rather than values taken from the entity.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.PoliticsTitleItem;

import java.util.List;

public class PoliticsSearchListAdapter extends AbstractUniversalAdapter<PoliticsEntity> {
    /**
     * String codes for row kinds; onSetData does not read them.
     */
    public static final class ItemType {
        public static final String ATLAS = "1";
        public static final String TOOL = "2";
        public static final String NORMAL = "3";
    }

    /**
     * Built once in the constructor and set on every row, so all rows get the same 40-unit side
     * margins.
     */
    private FrameLayout.LayoutParams mNormalParam;

    public PoliticsSearchListAdapter(Context context, List<PoliticsEntity> dataList) {
        super(context, dataList, R.layout.item_politics_search_list);
        mNormalParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int mNormalParamMargin = ResolutionUtil.getInstance().horizontal(40);
        mNormalParam.setMargins(mNormalParamMargin, 0, mNormalParamMargin, 0);
    }
    @Override
    protected void onSetData(ViewHolder holder, PoliticsEntity data, int position) {
        PoliticsTitleItem mNormal = (PoliticsTitleItem) holder.getView(R.id.politics_list_normal);
        mNormal.setLayoutParams(mNormalParam);
        // The tab is set to GONE for every other position, so a recycled first-row view does not
        // keep its tab further down the list.
        if(position == 0){
            mNormal.setTitleTab(View.VISIBLE);
        }
        else{
            mNormal.setTitleTab(View.GONE);
        }

        // These texts are the same for every row whatever the data holds.
        mNormal.setTitle("奉节县红土乡政府弄丢农转非资料");
        mNormal.setCommentText("15评论");
        mNormal.setViewCheckText("105查看");
        mNormal.setTimeText("30分钟前");
        mNormal.setMarkText("未查看");
    }
}
