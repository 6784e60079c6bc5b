/*
 * Backs a grid of image slots for a publish form, where each PublishImageEntity is either an empty
 * slot or a local image file. An empty slot is drawn as a button that asks the OnAddImageListener
 * to pick an image. A filled slot is drawn with Glide and removes itself when tapped. The add and
 * remove methods keep at most limit entries and treat the last position as the empty slot. Every
 * public change refreshes the view except addImageWithoutRefresh.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;

import java.util.List;

public class PublishImageAdapter extends AbstractUniversalAdapter<PublishImageEntity> {
    /**
     * Maximum number of entries, counting real images plus the empty slot; once that many real
     * images are present the empty slot is gone.
     */
    private int limit;
    private OnAddImageListener onAddImageListener;
    private ResolutionUtil mPhoneUtil;
    /**
     * These four LayoutParams are built once in the constructor and the same instances are set on
     * every row's views, so all cells share one size.
     */
    private RelativeLayout.LayoutParams mRlIbtnEmptyParams;
    private RelativeLayout.LayoutParams mRlIbtnAddParams;
    private RelativeLayout.LayoutParams mRlIvIconParams;
    private RelativeLayout.LayoutParams mRlIvRemoveParams;

    @Override
    protected void onSetData(ViewHolder holder, PublishImageEntity data, final int position) {
        ImageButton mIbtnEmpty = (ImageButton) holder.getView(R.id.item_gv_share_publish_image_ibtn_empty);
        RelativeLayout mIbtnAdd = (RelativeLayout) holder.getView(R.id.item_gv_share_publish_image_rl_added);
        ImageView mIvIcon = (ImageView) holder.getView(R.id.item_gv_share_publish_image_iv_content);
        ImageView mIvRemove = (ImageView) holder.getView(R.id.item_gv_share_publish_image_iv_cancel);
        mIbtnEmpty.setLayoutParams(mRlIbtnEmptyParams);
        mIbtnAdd.setLayoutParams(mRlIbtnAddParams);
        mIvIcon.setLayoutParams(mRlIvIconParams);
        mIvRemove.setLayoutParams(mRlIvRemoveParams);
        if (data.isEmpty()) {
            mIbtnEmpty.setVisibility(View.VISIBLE);
            mIbtnAdd.setVisibility(View.GONE);
            mIbtnEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAddImageListener != null)
                        onAddImageListener.onAdd();
                }
            });
        } else {
            mIbtnEmpty.setVisibility(View.GONE);
            mIbtnAdd.setVisibility(View.VISIBLE);
            // Entities hold a local file path, so the file scheme is prefixed before Glide loads
            // it.
            Glide.with(mContext).load("file://" + data.getUrl()).into(mIvIcon);
            // Tapping a filled cell removes it, using the position captured when this row was
            // bound.
            mIbtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeImage(position);
                }
            });
        }
    }

    public PublishImageAdapter(Context context, List<PublishImageEntity> dataList, int limit) {
        super(context, dataList, R.layout.item_gv_share_publish_image);
        this.limit = limit;
        mPhoneUtil = ResolutionUtil.getInstance();
        // Sizes are given in design units and scaled to the screen by ResolutionUtil: a 224 square
        // for the cell, and a strip 224 wide and 51 tall pinned to the bottom for the remove icon.
        int width_224 = mPhoneUtil.horizontal(224);
        int height_51 = mPhoneUtil.vertical(51);
        mRlIbtnEmptyParams = new RelativeLayout.LayoutParams(width_224, width_224);
        mRlIbtnEmptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlIbtnAddParams = new RelativeLayout.LayoutParams(width_224, width_224);
        mRlIbtnAddParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlIvIconParams = new RelativeLayout.LayoutParams(width_224, width_224);
        mRlIvIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlIvRemoveParams = new RelativeLayout.LayoutParams(width_224, height_51);
        mRlIvRemoveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * 添加图片而不进行刷新
     *
     * @param url path of image
     */
    public void addImageWithoutRefresh(String url) {
        PublishImageEntity entity = new PublishImageEntity();
        entity.setUrl(url);
        entity.setIsEmpty(false);
        // While below the limit, the entry is passed position getCount() - 1, the slot before the
        // last item; with limit 3 and [A, empty], position 1 is passed and the list becomes [A, B,
        // empty]. At the limit the last entry is replaced instead, so [A, B, empty] becomes [A, B,
        // C] and no add slot remains; further calls keep overwriting that last image.
        if (getCount() < limit)
            addWithoutRefresh(getCount() - 1, entity);
        else
            replaceWithoutRefresh(limit - 1, entity);
    }

    public void addImage(String url) {
        addImageWithoutRefresh(url);
        notifyDataSetChanged();
    }

    /**
     * Adds each path in turn and refreshes once at the end; paths beyond the limit each overwrite
     * the last cell.
     */
    public void addImages(List<String> urlList) {
        for(String url :urlList){
            addImageWithoutRefresh(url);
        }
        notifyDataSetChanged();
    }

    /**
     * 移出图片
     */
    public void removeImage(int position) {
        // When the list is full of real images there is no empty slot, so one is appended after
        // the removal; with limit 3 and [A, B, C], removing position 0 leaves [B, C] and then [B,
        // C, empty]. Otherwise the empty slot still exists and only the removal is needed.
        if (getCount() == limit && !getItem(limit - 1).isEmpty()) {
            PublishImageEntity entity = new PublishImageEntity();
            entity.setIsEmpty(true);
            removeWithoutRefresh(position);
            addWithoutRefresh(limit - 1, entity);
        } else
            removeWithoutRefresh(position);
        notifyDataSetChanged();
    }

    public void setOnAddImageListener(OnAddImageListener onAddImageListener) {
        this.onAddImageListener = onAddImageListener;
    }

    public interface OnAddImageListener {
        void onAdd();
    }
}
