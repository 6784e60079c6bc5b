/*
 * Binds each news-list row to one of eight row widgets that share a single recycled layout, making
 * one visible and hiding the others. onSetData looks up all eight child views from the holder into
 * fields and applies fixed heights to the banner and normal views. It then decodes the headimg
 * JSON into an array of relative image paths and hands off to display. display picks a renderer
 * from the entity's type and, for types 1 to 3, from its showimgtype. Each renderer fills the
 * title, tag mark, push time and read count, and installs a click listener that opens an
 * image-gallery screen or a web page.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.AdImageAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.util.AppException;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.view.AdView;
import com.yk.cqsjb_4g.view.DirectPlay;
import com.yk.cqsjb_4g.view.MosaicList;
import com.yk.cqsjb_4g.view.MultiImageList;
import com.yk.cqsjb_4g.view.NormalList;
import com.yk.cqsjb_4g.view.SingleBigImageList;
import com.yk.cqsjb_4g.view.SingleSmallImageList;
import com.yk.cqsjb_4g.view.VideoList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InformationListAdapter extends AbstractUniversalAdapter<InformationListEntity> {
    /**
     * Called with the banner view each time a banner row is bound, after its adapter and click
     * listener are set; when null, no callback is made.
     */
    private OnAutoPlayListener onAutoPlayListener;
    /**
     * These view fields are reassigned on every onSetData call, so they always point at the row
     * currently being bound; the click listeners capture the entity, not these fields.
     */
    private AdView atlas;
    private NormalList normalList;
    private SingleBigImageList mBigImageList;
    private SingleSmallImageList singleList;
    private MultiImageList multiList;
    private MosaicList mosaicList;
    private VideoList videoList;
    private DirectPlay directPlay;
    /**
     * Both parameter objects are created once in the constructor and shared by every row, so each
     * row gets identical full-width sizing.
     */
    private FrameLayout.LayoutParams mAtlasParams;
    private FrameLayout.LayoutParams mNormalParams;

    /**
     * Used for image loading only; intents are built with mContext from the base adapter.
     */
    private Context context;

    private String columnId;
    /**
     * Reference time compared directly with the parsed pubtime and invalidtime; displayDirect
     * formats pubtime as seconds, so this value must be in seconds too.
     */
    private long time;

    /**
     * The item layout passed to the base adapter must contain all eight child view ids that
     * onSetData looks up.
     */
    public InformationListAdapter(Context context, List<InformationListEntity> dataList, long time, String columnId) {
        super(context, dataList, R.layout.item_information_list);
        this.context = context;
        this.columnId = columnId;
        this.time = time;

        ResolutionUtil resolute = ResolutionUtil.getInstance();

        // Width fills the parent and height is 480 units scaled by ResolutionUtil.horizontal; the
        // normal row below uses 285 units the same way.
        mAtlasParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                resolute.horizontal(480));
        mNormalParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                resolute.horizontal(285));
    }

    public void setOnAutoPlayListener(OnAutoPlayListener onAutoPlayListener) {
        this.onAutoPlayListener = onAutoPlayListener;
    }

    /**
     * Lets the owner receive the banner view whenever a banner row is bound.
     */
    public interface OnAutoPlayListener {
        void onAuto(AdView adView);
    }

    /**
     * Runs for each row the base adapter binds: it fetches the views, applies sizes, decodes
     * images and delegates to display, which makes the visibility choice.
     */
    @Override
    protected void onSetData(ViewHolder holder, final InformationListEntity data, int position) {
        atlas = (AdView) holder.getView(R.id.item_information_list_atlas);
        normalList = (NormalList) holder.getView(R.id.item_information_list_normal_list);
        singleList = (SingleSmallImageList) holder.getView(R.id.item_information_list_single_image);
        mBigImageList = (SingleBigImageList) holder.getView(R.id.item_information_list_single_big_image);
        multiList = (MultiImageList) holder.getView(R.id.item_information_list_multi);
        mosaicList = (MosaicList) holder.getView(R.id.item_information_list_mosaic);
        videoList = (VideoList) holder.getView(R.id.item_information_list_video);
        directPlay = (DirectPlay) holder.getView(R.id.item_information_list_direct);

        atlas.setLayoutParams(mAtlasParams);
        normalList.setLayoutParams(mNormalParams);

        // child stays null when headimg is empty, and every renderer then skips image loading and
        // leaves headImage null.
        String[] child = null;
        if (!StringUtil.isEmpty(data.getHeadimg())) {
            // headimg holds a JSON array of relative paths; for example, ["a.jpg","b.jpg"] gives a
            // child of length 2.
            child = JsonAction.fromJson(data.getHeadimg(), String[].class);
        }

        display(data, child);
    }

    /**
     * Codes for showimgtype as used by displayItem: SINGLE leads to the big-image row, CENTRE to
     * the small-image row, and ATLAS has no case there.
     */
    public class ListType {

        public static final int ATLAS = 0;
        public static final int SINGLE = 1;
        public static final int NORMAL = 2;
        public static final int MOSAIC = 3;
        public static final int CENTRE = 4;
        public static final int MULTI = 5;

    }

    /**
     * Type codes: "-1" is the banner, "1" to "3" defer to showimgtype, "4" is a live broadcast,
     * "5" is video, and "6" to "8" use the normal text row.
     */
    private void display(InformationListEntity data, String[] child) {
        if (data != null) {
            String type = data.getType();
            switch (type) {
                case "-1":
                    displayAtlas(data);
                    break;
                case "1":
                case "2":
                case "3":
                    displayItem(data, child);
                    break;
                case "4":
                    displayDirect(data, child);
                    break;
                case "5":
                    displayVideo(data, child);
                    break;
                case "6":
                case "7":
                case "8":
                    displayNormal(data, child);
                    break;
            }
        }
    }

    /**
     * A non-numeric showimgtype is logged and leaves showType at -1, so nothing is drawn. For
     * example, "5" matches MULTI and goes to displayMulti, while "0" or "9" match no case.
     */
    private void displayItem(InformationListEntity data, String[] child) {
        String type = data.getShowimgtype();
        if (!StringUtil.isEmpty(type)) {
            int showType = -1;
            try {
                showType = Integer.valueOf(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showType != -1) {
                switch (showType) {
                    case ListType.NORMAL : {
                        displayNormal(data, child);
                    } break;
                    case ListType.SINGLE : {
                        displayBigSingle(data, child);
                    } break;
                    case ListType.MOSAIC : {
                        displayMosaic(data, child);
                    } break;
                    case ListType.MULTI : {
                        displayMulti(data, child);
                    } break;
                    case ListType.CENTRE : {
                        displaySingle(data, child);
                    } break;
                }
            }
        }
    }

    /**
     * Builds two parallel lists from bannerData, so index i of the titles and the image URLs
     * always refers to the same banner.
     */
    private void displayAtlas(final InformationListEntity data) {
        atlas.setVisibility(View.VISIBLE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        List<InformationBannerEntity> bannerList = data.getBannerData();
        final List<String> mTitles = new ArrayList<>();
        final List<String> mImages = new ArrayList<>();
        for (InformationBannerEntity childBanner : bannerList) {
            mTitles.add(childBanner.getBname());
            // Each logo path is appended to the fixed image host prefix, as is done for every
            // image in this adapter.
            mImages.add("http://m.newsapp.example/" + childBanner.getLogoimg());
        }

        // The anonymous adapter reads the captured lists, so its count equals the number of
        // banners at bind time.
        atlas.setAdapter(new AdImageAdapter() {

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
        atlas.setOnItemClickListener(new AdView.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The banner is looked up again from the entity at click time by position, rather
                // than taken from the lists built above.
                InformationBannerEntity child = data.getBannerData().get(position);
                String type = child.getType();
                String url = child.getUrl();
                // A missing url is passed on as an empty string so the extra is never null.
                url = StringUtil.isEmpty(url) ? "" : url;
                // Banner type "2" opens SimpleCommonWebActivity and any other type opens
                // UpdateWebViewActivity. Unlike toDetail, no NEW_TASK flag is added here.
                if (!type.equals("2")) {
                    Intent intent = new Intent(mContext, UpdateWebViewActivity.class);
                    intent.putExtra(UpdateWebViewActivity.EXTRA_URL, url);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, SimpleCommonWebActivity.class);
                    intent.putExtra(SimpleCommonWebActivity.EXTRA_URL, url);
                    mContext.startActivity(intent);
                }
            }
        });

        if (onAutoPlayListener != null) {
            onAutoPlayListener.onAuto(atlas);
        }
    }

    /**
     * Reached directly for types "6" to "8", and for types "1" to "3" when showimgtype is NORMAL;
     * only the first headimg entry is shown.
     */
    private void displayNormal(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.VISIBLE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        String headImage = null;
        if (child != null) {
            // headImage is kept for the click handler; it stays null when there are no images, and
            // toImages then sends an empty string.
            headImage = "http://m.newsapp.example/"+child[0];
            normalList.displayIcon(context, headImage);
        }
        normalList.setItemTitle(data.getListtitle());
        String color = data.getTagscolor();
        // The tag colour string is parsed by Color.parseColor, for example "#FF0000".
        normalList.setItemMark(data.getTags(), Color.parseColor(color));
        // Anonymous classes can capture only effectively final locals, which is why this copy
        // exists.
        final String finalHeadImage = headImage;
        normalList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "2" opens the gallery screen with the head image, and every other type goes
                // to toDetail.
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });

        // If formatSpaceTime throws AppException, the error is logged and this row's push-time
        // text is not updated.
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            normalList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }

        // Read count is shown with a fixed suffix; for example, rnum "120" displays as "120阅".
        normalList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for showimgtype CENTRE (4): one small image beside the title, with the same click,
     * time and read-count handling as displayNormal.
     */
    private void displaySingle(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.VISIBLE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        String headImage = null;
        if (child!= null) {
            headImage = "http://m.newsapp.example/"+child[0];
            singleList.displayIcon(context, headImage);
        }
        singleList.setItemTitle(data.getListtitle());

        String color = data.getTagscolor();
        singleList.setItemMark(data.getTags(), Color.parseColor(color));

        final String finalHeadImage = headImage;
        singleList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            singleList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }
        singleList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for showimgtype SINGLE (1): one large image above the title, otherwise handled like
     * displaySingle.
     */
    private void displayBigSingle(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.VISIBLE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        String headImage = null;
        if (child!= null) {
            headImage = "http://m.newsapp.example/"+child[0];
            mBigImageList.displayIcon(context, headImage);
        }
        mBigImageList.setItemTitle(data.getListtitle());

        String color = data.getTagscolor();
        mBigImageList.setItemMark(data.getTags(), Color.parseColor(color));

        final String finalHeadImage = headImage;
        mBigImageList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            mBigImageList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }
        mBigImageList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for showimgtype MULTI (5): up to three images fill the left, middle and right slots
     * from headimg entries 0, 1 and 2.
     */
    private void displayMulti(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.VISIBLE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        String headImage = null;
        if (child!= null) {
            headImage = "http://m.newsapp.example/"+child[0];
            // An empty entry is skipped and its slot is not loaded.
            if (!StringUtil.isEmpty(child[0])) {
                multiList.displayIconLeft(context, "http://m.newsapp.example/"+child[0]);
            }
            // A headimg array with fewer than three entries leaves the missing slots unloaded.
            if (child.length > 1 && !StringUtil.isEmpty(child[1])) {
                multiList.displayIconMiddle(context, "http://m.newsapp.example/"+child[1]);
            }
            if (child.length > 2 && !StringUtil.isEmpty(child[2])) {
                multiList.displayIconRight(context, "http://m.newsapp.example/"+child[2]);
            }
        }
        multiList.setItemTitle(data.getListtitle());
        String color = data.getTagscolor();
        multiList.setItemMark(data.getTags(), Color.parseColor(color));

        final String finalHeadImage = headImage;
        multiList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            multiList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }
        multiList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for showimgtype MOSAIC (3): it uses the same three-slot image filling as
     * displayMulti, but on the mosaic view.
     */
    private void displayMosaic(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.VISIBLE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);

        String headImage = null;
        if (child!= null) {
            headImage = "http://m.newsapp.example/"+child[0];
            if (!StringUtil.isEmpty(child[0])) {
                mosaicList.displayIconLeft(context, "http://m.newsapp.example/"+child[0]);
            }
            if (child.length > 1 && !StringUtil.isEmpty(child[1])) {
                mosaicList.displayIconMiddle(context, "http://m.newsapp.example/"+child[1]);
            }
            if (child.length > 2 && !StringUtil.isEmpty(child[2])) {
                mosaicList.displayIconRight(context, "http://m.newsapp.example/"+child[2]);
            }
        }
        mosaicList.setItemTitle(data.getListtitle());
        String color = data.getTagscolor();
        mosaicList.setItemMark(data.getTags(), Color.parseColor(color));

        final String finalHeadImage = headImage;
        mosaicList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            mosaicList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }
        mosaicList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for type "5": it loads the play overlay drawable on every bind and shows the first
     * headimg entry as the cover.
     */
    private void displayVideo(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        directPlay.setVisibility(View.GONE);
        videoList.setVisibility(View.VISIBLE);
        videoList.setItemTitle(data.getListtitle());
        videoList.loadPlay(context, R.drawable.video_list_play);
        String headImage = null;
        if (child != null) {
            headImage = "http://m.newsapp.example/"+child[0];
            videoList.displayImage(context, headImage);
        }
        final String finalHeadImage = headImage;
        videoList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getType().equals("2")) {
                    toImages(data, finalHeadImage);
                } else {
                    toDetail(data);
                }
            }
        });
        try {
            String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
            videoList.displayPushTime(timeStr);
        } catch (AppException e) {
            e.printStackTrace();
        }
        String color = data.getTagscolor();
        videoList.setItemMark(data.getTags(), Color.parseColor(color));
        videoList.displayReadNum(data.getRnum() + "阅");
    }

    /**
     * Renderer for type "4": the badge and mark text show whether the broadcast is live, finished
     * or upcoming, judged against the adapter's time.
     */
    private void displayDirect(final InformationListEntity data, String[] child) {
        atlas.setVisibility(View.GONE);
        normalList.setVisibility(View.GONE);
        mBigImageList.setVisibility(View.GONE);
        singleList.setVisibility(View.GONE);
        multiList.setVisibility(View.GONE);
        mosaicList.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        directPlay.setVisibility(View.VISIBLE);
        directPlay.setTitle(data.getListtitle());
        // The colour is parsed before the branch so that the clearing branch below can use it too.
        int color = Color.parseColor(data.getTagscolor());
        String headImage = null;
        if (child != null) {
            headImage = "http://m.newsapp.example/"+child[0];
        }
        // Called even when headImage is null, that is, when the entity has no headimg.
        directPlay.setImage(headImage);

        String pubTimeStr = data.getPubtime();
        String invalidTimeStr = data.getInvalidtime();

        // If either time string is empty, the row gets no live badge, no click listener and no
        // push time; those of the previous row are cleared from this recycled view.
        if (!TextUtils.isEmpty(pubTimeStr) && !TextUtils.isEmpty(invalidTimeStr)) {
            try {
                // If either value is not a whole number, NumberFormatException is logged and the
                // badge keeps its earlier text, but the click listener and push time below are
                // still set.
                long pubTime = Long.valueOf(pubTimeStr);
                long invalidTime = Long.valueOf(invalidTimeStr);

                // With pub=100 and invalid=200: time=150 is live, time=250 is ended, and time=50
                // is upcoming. Because both bounds are strict, time=100 and time=200 also fall to
                // upcoming.
                if (pubTime < time & time < invalidTime) {
                    directPlay.setItemMarkIcon("正在直播", color);
                    // While live, rnum is shown as a participant count.
                    directPlay.setItemMark(data.getRnum() + "人参加", color);
                } else if (invalidTime < time) {
                    directPlay.setItemMarkIcon("直播结束", color);
                    directPlay.setItemMark("直播回顾", color);
                } else {
                    directPlay.setItemMarkIcon("即将直播", color);
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                    // pubTime is in seconds and is multiplied by 1000 for Date; it is formatted as
                    // month-day hour:minute in the default locale and time zone.
                    String dateStr = format.format(new Date(pubTime * 1000));
                    directPlay.setItemMark(dateStr+"开始", color);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            final String finalHeadImage = headImage;
            directPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data.getType().equals("2")) {
                        toImages(data, finalHeadImage);
                    } else {
                        toDetail(data);
                    }
                }
            });
            try {
                String timeStr = StringUtil.formatSpaceTime(data.getPubtime());
                directPlay.setPushTime(timeStr);
            } catch (AppException e) {
                e.printStackTrace();
            }
        } else {
            // Clearing the badge, mark, listener and push time stops a recycled view from showing
            // the previous broadcast's state.
            directPlay.setItemMarkIcon("", color);
            directPlay.setItemMark("", color);
            directPlay.setOnClickListener(null);
            directPlay.setPushTime("");
        }
    }

    /**
     * Opens a web page for the entity's url: type "6" uses SimpleCommonWebActivity and every other
     * type uses UpdateWebViewActivity. NEW_TASK is added so the start works from a non-activity
     * context.
     */
    private void toDetail(InformationListEntity data) {
        String type = data.getType();
        String url = data.getUrl();
        url = StringUtil.isEmpty(url) ? "" : url;
        if (type.equals("6")) {
            Intent intent = new Intent(mContext, SimpleCommonWebActivity.class);
            intent.putExtra(SimpleCommonWebActivity.EXTRA_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, UpdateWebViewActivity.class);
            intent.putExtra(UpdateWebViewActivity.EXTRA_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private void toImages(InformationListEntity data, String headImage) {
        Intent intent = new Intent(mContext, ImageNewsActivity.class);
        intent.putExtra(ImageNewsActivity.EXTRA_ID, data.getId());
        // The comment flag is true only when iscomment equals "0".
        intent.putExtra(ImageNewsActivity.EXTRA_COMMENT, data.getIscomment().equals("0"));
        intent.putExtra(ImageNewsActivity.EXTRA_TITLE, data.getListtitle());
        intent.putExtra(ImageNewsActivity.EXTRA_TEXT, data.getAbstract_());
        // Sharing is always enabled for gallery screens opened from this list.
        intent.putExtra(ImageNewsActivity.EXTRA_SHARE, true);
        // An empty or null head image is sent as an empty string, while the url below is passed as
        // it is.
        intent.putExtra(ImageNewsActivity.EXTRA_HEAD_IMAGE, StringUtil.isEmpty(headImage)?"":headImage);
        intent.putExtra(ImageNewsActivity.EXTRA_URL, data.getUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
