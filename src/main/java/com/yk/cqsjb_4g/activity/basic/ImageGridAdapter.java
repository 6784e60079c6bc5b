/*
 * Binds each ImageGridEntity to a grid cell that shows the image, loaded by Glide from its local
 * path, plus a selection marker, and reports taps to a listener. Cell sizes are computed from
 * ResolutionUtil once in the constructor and reused for every row. The selection flag lives on the
 * entity; setSelected changes it and redraws the grid.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;

import java.util.List;

public class ImageGridAdapter extends AbstractUniversalAdapter<ImageGridEntity> {

    private RelativeLayout.LayoutParams mRlIvImageParams, mRlIvChoiceParams;
    private OnItemClickListener onItemClickListener;

    private ResolutionUtil mPhoneUtil = ResolutionUtil.getInstance();

    public ImageGridAdapter(Context context, List<ImageGridEntity> imageList) {
        super(context, imageList, R.layout.item_gv_image_grid);

        int mMargin_26 = mPhoneUtil.horizontal(26);
        int mSize_72 = mPhoneUtil.horizontal(72);
        int mWidth = mPhoneUtil.horizontal(341);
        int mHeight = mPhoneUtil.vertical(303);

        // The image is 341 by 303 scaled units. The 72-unit marker sits in the top-right corner,
        // 26 units in from the top and right edges.
        mRlIvImageParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        mRlIvChoiceParams = new RelativeLayout.LayoutParams(mSize_72, mSize_72);
        mRlIvChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRlIvChoiceParams.setMargins(0, mMargin_26, mMargin_26, 0);
    }

    @Override
    protected void onSetData(ViewHolder holder, final ImageGridEntity data, final int position) {
        ImageView mIvImage = (ImageView) holder.getView(R.id.item_gv_image_grid_iv_image);
        mIvImage.setLayoutParams(mRlIvImageParams);

        ImageView mIvChoice = (ImageView) holder.getView(R.id.item_gv_image_grid_iv_choice);
        mIvChoice.setLayoutParams(mRlIvChoiceParams);

        if (!StringUtil.isEmpty(data.getUrl())) {
            String url = data.getUrl();
            if (!url.startsWith("file://")) {
                url = "file://" + url;
            }
            Glide.with(mContext).load(Uri.parse(url)).into(mIvImage);
        }

        holder.setSelected(R.id.item_gv_image_grid_iv_choice, data.isSelected());

        // The listener captures this row's position and entity and is set again each time a
        // recycled view is rebound, so a tap always reports the row currently shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    public void setSelected(int position, boolean selected) {
        // Positions past the end of the list are ignored. notifyDataSetChanged redraws every
        // visible cell, not only the changed one.
        if (position < mDataList.size()) {
            mDataList.get(position).setSelected(selected);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageGridEntity data);
    }
}
