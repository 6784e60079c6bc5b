/*
 * Builds a horizontal bar of four IconButtons (publish, reply, query and upload), each with the
 * same scaled size, margins and text style. Every constructor calls init, so the buttons exist
 * however the view is created, whether from code or from XML. The buttons share one weighted
 * LayoutParams object and so split the bar's width equally. Each click is forwarded to the
 * matching method of a single OnIconButtonClickListener, and clicks are ignored until one is set.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.IconButton;

public class PoliticsToolBar extends LinearLayout {

    /**
     * Null until setOnIconButtonClickListener is called; every click handler checks for null
     * before calling it.
     */
    private OnIconButtonClickListener onIconButtonClickListener;

    public PoliticsToolBar(Context context) {
        super(context);
        init(context);
    }

    public PoliticsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoliticsToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor only exists from API 21 (Lollipop), hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PoliticsToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        Log.e("PoliticsToolBar","init");

        // Design-unit sizes scaled to this screen: the icon is 138 wide and square, with margins
        // of 66 horizontally and 50 vertically.
        int iconSize = ResolutionUtil.getInstance().horizontal(138);
        int iconLeft = ResolutionUtil.getInstance().horizontal(66);
        int iconTop = ResolutionUtil.getInstance().vertical(50);
        int iconTextSpace = ResolutionUtil.getInstance().vertical(30);
        int iconTextSize = ResolutionUtil.getInstance().horizontal(36);

        // A width of 0 with weight 1 gives each of the four buttons a quarter of the width left
        // after margins. The same object is set on every button, so changing it affects all four.
        LinearLayout.LayoutParams mIconParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        mIconParams.setMargins(iconLeft, iconTop, iconLeft, iconTop);

        IconButton mPublishButton = new IconButton(context);
        mPublishButton.init(context, iconSize, iconSize, R.color.politics_publish_button_select, R.drawable.politics_publish_normal, iconTextSpace, "最新爆料", R.color.hex_666666, iconTextSize);
        mPublishButton.setLayoutParams(mIconParams);
        addView(mPublishButton);

        IconButton mReplyButton = new IconButton(context);
        mReplyButton.init(context, iconSize, iconSize, R.color.politics_reply_button_select, R.drawable.politics_reply_normal, iconTextSpace, "最新回复", R.color.hex_666666, iconTextSize);
        mReplyButton.setLayoutParams(mIconParams);
        addView(mReplyButton);

        IconButton mQueryButton = new IconButton(context);
        mQueryButton.init(context, iconSize, iconSize, R.color.politics_query_button_select, R.drawable.politics_query_normal, iconTextSpace, "问政查询", R.color.hex_666666, iconTextSize);
        mQueryButton.setLayoutParams(mIconParams);
        addView(mQueryButton);

        IconButton mUploadButton = new IconButton(context);
        mUploadButton.init(context, iconSize, iconSize, R.color.politics_upload_button_select, R.drawable.politics_upload_normal, iconTextSpace, "我要问政", R.color.hex_666666, iconTextSize);
        mUploadButton.setLayoutParams(mIconParams);
        addView(mUploadButton);

        // Button order in the bar matches the listener methods: publish, reply, query, upload.
        mPublishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconButtonClickListener != null) {
                    onIconButtonClickListener.onPublish();
                }
            }
        });

        mReplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconButtonClickListener != null) {
                    onIconButtonClickListener.onReply();
                }
            }
        });

        mQueryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconButtonClickListener != null) {
                    onIconButtonClickListener.onQuery();
                }
            }
        });

        mUploadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconButtonClickListener != null) {
                    onIconButtonClickListener.onUpload();
                }
            }
        });
    }

    /**
     * One callback per toolbar button, called on the main thread from that button's click.
     */
    public interface OnIconButtonClickListener {
        public void onPublish();

        public void onReply();

        public void onQuery();

        public void onUpload();
    }

    /**
     * Replaces any earlier listener; passing null makes later clicks do nothing.
     */
    public void setOnIconButtonClickListener(OnIconButtonClickListener onIconButtonClickListener) {
        this.onIconButtonClickListener = onIconButtonClickListener;
    }
}
