/*
 * Binds each politics entry to one row layout that holds three views, an ad carousel, a tool bar
 * and a normal item, and shows only the one picked by the entry's type string. onSetData looks up
 * the three views through the holder, applies the shared layout params, wires the tool bar buttons
 * to the search and publish screens, then switches on the type. The carousel and the normal item
 * are filled with fixed sample titles, images and texts rather than fields of the entry. An entry
 * whose type matches none of the three constants leaves the visibility the reused row already had.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.AdImageAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.AdView;
import com.yk.cqsjb_4g.view.PoliticsItem;

import java.util.ArrayList;
import java.util.List;

public class PoliticsListAdapter extends AbstractUniversalAdapter<PoliticsEntity> {
    /**
     * These strings are compared with the entry's type in onSetData; the types that sendRequest
     * creates must use the same values.
     */
    public static final class ItemType {
        public static final String ATLAS = "1";
        public static final String TOOL = "2";
        public static final String NORMAL = "3";
    }

    /**
     * These three fields are overwritten on every onSetData call, so afterwards they point at the
     * views of whichever row was bound last.
     */
    private AdView mAtlas;
    private PoliticsToolBar mToolBar;
    private PoliticsItem mNormal;

    /**
     * Fills the width; the height is a vertical value of 362 scaled by ResolutionUtil.
     */
    private FrameLayout.LayoutParams mAtlasParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(362));
    /**
     * A single params object is shared by the normal item of every row; its margins are set once
     * in the constructor.
     */
    private FrameLayout.LayoutParams mNormalParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);


    public PoliticsListAdapter(Context context, List<PoliticsEntity> dataList) {
        super(context, dataList, R.layout.item_politics_list);
        // The 40 horizontal units are scaled by ResolutionUtil and applied to both the left and
        // right margins, with no top or bottom margin.
        int mNormalParamMargin = ResolutionUtil.getInstance().horizontal(40);
        mNormalParam.setMargins(mNormalParamMargin, 0, mNormalParamMargin, 0);
    }

    @Override
    protected void onSetData(ViewHolder holder, PoliticsEntity data, int position) {
        // The views are looked up on each bind because the row may be a reused one from another
        // position.
        mAtlas = (AdView) holder.getView(R.id.politics_list_atlas);
        mToolBar = (PoliticsToolBar) holder.getView(R.id.politics_list_tool);
        mNormal = (PoliticsItem) holder.getView(R.id.politics_list_normal);

        mAtlas.setLayoutParams(mAtlasParam);
        mNormal.setLayoutParams(mNormalParam);
        // Each bind sets a new listener, replacing the one left on a reused tool bar.
        mToolBar.setOnIconButtonClickListener(new PoliticsToolBar.OnIconButtonClickListener() {
            @Override
            public void onPublish() {
            }

            @Override
            public void onReply() {
            }

            @Override
            public void onQuery() {
                mContext.startActivity(new Intent(mContext, PoliticsSearchActivity.class));
            }

            @Override
            public void onUpload() {
                mContext.startActivity(new Intent(mContext, PoliticsPublishActivity.class));
            }
        });
        // TODO 当网络请求返回之后注意对接口中的数据 "" 判空
        switch (data.getType()) {
            // A switch on a String matches with equals, so the type must equal one of the
            // constants exactly; a null type throws a NullPointerException.
            case ItemType.ATLAS:
                mAtlas.setVisibility(View.VISIBLE);
                mToolBar.setVisibility(View.GONE);
                mNormal.setVisibility(View.GONE);
                // getCount uses the size of the title list, so the image list must have at least
                // as many entries, or getUrl would go out of range.
                final List<String> mTitles = new ArrayList<>();
                mTitles.add("测试标题1");
                mTitles.add("测试标题2");
                mTitles.add("测试标题3");
                mTitles.add("测试标题4");
                mTitles.add("测试标题5");
                final List<String> mImages = new ArrayList<>();
                mImages.add("http://c.hiphotos.baidu.com/image/h%3D360/sign=76a08e7ee9f81a4c3932eacfe72b6029/2e2eb9389b504fc2aff18c0fe7dde71190ef6d09.jpg");
                mImages.add("http://c.hiphotos.baidu.com/image/h%3D360/sign=76a08e7ee9f81a4c3932eacfe72b6029/2e2eb9389b504fc2aff18c0fe7dde71190ef6d09.jpg");
                mImages.add("http://g.hiphotos.baidu.com/image/h%3D360/sign=d88af556d2160924c325a41de406359b/a08b87d6277f9e2f697f8f081d30e924b899f36c.jpg");
                mImages.add("http://a.hiphotos.baidu.com/image/h%3D360/sign=0c7d8457d488d43fefa997f44d1fd2aa/f703738da97739124365a643fa198618367ae255.jpg");
                mImages.add("http://d.hiphotos.baidu.com/image/h%3D360/sign=f08173cb8f5494ee9822091f1df4e0e1/c2cec3fdfc039245d5d7137b8494a4c27d1e2567.jpg");
                // A new carousel adapter is created on every bind of an atlas row.
                mAtlas.setAdapter(new AdImageAdapter() {
                    @Override
                    public int getCount() {
                        return mTitles.size();
                    }

                    @Override
                    public String getTitle(int position) {
                        return mTitles.get(position);
                    }

                    @Override
                    public String getUrl(int position) {
                        return mImages.get(position);
                    }
                });
                break;
            // A tool bar row shows only the tool bar, whose buttons were already wired above.
            case ItemType.TOOL:
                mAtlas.setVisibility(View.GONE);
                mNormal.setVisibility(View.GONE);
                mToolBar.setVisibility(View.VISIBLE);
                break;
            case ItemType.NORMAL:
                mAtlas.setVisibility(View.GONE);
                mNormal.setVisibility(View.VISIBLE);
                mToolBar.setVisibility(View.GONE);
                // The normal row shows fixed sample texts whatever the entry holds.
                mNormal.setTitle("奉节县红土乡政府弄丢农转非资料");
                mNormal.setCommentText("15评论");
                mNormal.setViewCheckText("105查看");
                mNormal.setTimeText("30分钟前");
                mNormal.setMarkText("未查看");
                break;
        }
    }
}
