package com.yk.cqsjb_4g.activity.lucky;

import com.yk.cqsjb_4g.activity.information.InformationBannerEntity;

/**
 * 活动轮播图，与资讯轮播图的数据相同。
 */
public class BannerEntity extends InformationBannerEntity {
}
