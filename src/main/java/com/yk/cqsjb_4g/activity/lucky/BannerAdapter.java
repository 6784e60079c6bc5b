/*
 * Feeds BannerEntity items to AdImageAdapter: titles come from getBname, and image URLs come from
 * getLogoimg after AppUtil.fixShortUrl. A null list reports zero items and a null title and URL.
 */
package com.yk.cqsjb_4g.activity.lucky;

import com.yk.cqsjb_4g.adapter.AdImageAdapter;
import com.yk.cqsjb_4g.util.AppUtil;

import java.util.List;

/**
 * 轮播图图片适配器
 */
public class BannerAdapter extends AdImageAdapter {
    private List<BannerEntity> data;//数据集

    public BannerAdapter(List<BannerEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data!=null?data.size():0;
    }

    @Override
    public String getTitle(int position) {
        return data!=null?  data.get(position).getBname()  :  null;
    }

    @Override
    public String getUrl(int position) {
        return data!=null?  AppUtil.fixShortUrl(data.get(position).getLogoimg())    :null;
    }

}
