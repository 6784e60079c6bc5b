/*
 * Builds one row of a comment list: the author's avatar, nick, comment text, time, two counters
 * with icons, and a nested list of child comments. The constructor inflates the row layout, builds
 * layout params from screen-scaled sizes and applies them to the inflated children, so display()
 * may only run after construction. display() fills the row from a CommentEntity, shows at most
 * three child comments at first, and wires the taps. The two counter buttons go to the
 * OnItemClickListener, while taps on the text or child list open a CommentPop whose choices send
 * requests through InformationNetManager and update the counters on success.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meg7.widget.CircleImageView;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.CommentEntity;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.InformationNetManager;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.TipUtil;

import java.util.List;

public class CommentListItem extends RelativeLayout {
    /**
     * These layout params are built once in init() and attached to the inflated children in
     * initView(), so they must exist before initView() runs.
     */
    private LinearLayout.LayoutParams mRlBufferParams;
    private RelativeLayout.LayoutParams mRlDBuffer;
    private LinearLayout.LayoutParams mBufferBtnParams;
    private LinearLayout.LayoutParams mBufferIconParams;
    private LinearLayout.LayoutParams mLlChildCommentParams;
    /**
     * Text sizes are whole pixels from ResolutionUtil and are applied with COMPLEX_UNIT_PX, so
     * they are not scaled again by the system font setting.
     */
    private int nameTextSize;
    private int contentTextSize;
    private int timeTextSize;
    private LinearLayout.LayoutParams mLlComment;
    private RelativeLayout.LayoutParams mRlUserIcon;

    private CircleImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvComment;
    private LinearLayout mBufferBtn;
    private LinearLayout mDBufferBtn;
    private TextView mTvBufferText;
    private TextView mTvDBufferText;
    private TextView mTvTime;
    /**
     * Nested list that shows this comment's child comments; it is filled by display() through
     * CommentListAdapter.
     */
    private CommentListView list;
    private ImageView mIvBufferIcon;
    private ImageView mIvDBufferIcon;
    /**
     * Read when a click happens, not when display() runs, so it can be set before or after
     * display().
     */
    private OnItemClickListener onItemClickListener;
    private int lineSpacing;

    public CommentListItem(Context context) {
        this(context, null, -1);
    }

    public CommentListItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other two constructors pass through here, so init() runs whatever way the view is
     * created.
     */
    public CommentListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this view itself, then turns design-unit sizes into pixels; horizontal() is
     * used for widths and text, vertical() for vertical spacing.
     */
    private void init(Context context) {
        inflate(context, R.layout.common_comment_item, this);
        ResolutionUtil mScreenMatch = ResolutionUtil.getInstance();
        nameTextSize = mScreenMatch.horizontal(38);
        int width_5 = mScreenMatch.horizontal(5);
        int width_24 = mScreenMatch.horizontal(24);
        int width_35 = mScreenMatch.horizontal(35);
        int width_48 = mScreenMatch.horizontal(48);
        timeTextSize = mScreenMatch.horizontal(40);
        int width_62 = mScreenMatch.horizontal(62);
        int width_94 = mScreenMatch.horizontal(94);
        lineSpacing = mScreenMatch.vertical(20);
        int height_34 = mScreenMatch.vertical(34);
        int height_36 = mScreenMatch.vertical(36);
        int height_47 = mScreenMatch.vertical(47);

        //评论用户logo
        contentTextSize = width_48;
        // The avatar is square at 94 units a side; its right margin reuses the 48-unit value that
        // also sets the comment text size.
        mRlUserIcon = new RelativeLayout.LayoutParams(width_94, width_94);
        mRlUserIcon.setMargins(width_5, height_36, width_48, 0);
        //评论文本内容
        mLlComment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlComment.setMargins(0, height_36, width_5, 0);
        //内容与按钮的容器
        mRlBufferParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRlBufferParams.setMargins(0, height_34, width_5, height_47);

        //踩按钮
        mRlDBuffer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the second counter to the right edge of the counter container, while the first
        // counter stays at its default left position.
        mRlDBuffer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRlDBuffer.setMargins(0, 0, width_5, 0);
        //赞按钮
        mBufferBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBufferBtnParams.setMargins(0, 0, width_62, 0);
        mBufferBtnParams.gravity = Gravity.CENTER_VERTICAL;
        // One params object is later given to both counter icons, so a change to it affects both.
        mBufferIconParams = new LinearLayout.LayoutParams(width_35, width_35);
        mBufferIconParams.gravity = Gravity.CENTER_VERTICAL;
        //子列表
        mLlChildCommentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin uses the horizontal 24-unit value, not a vertical one.
        mLlChildCommentParams.setMargins(0, width_24, width_5, 0);

        // Must come last, because initView() reads every params object and size set above.
        initView();
    }

    private void initView() {
        mIvUserIcon = (CircleImageView) findViewById(R.id.comment_list_user_logo);
        mIvUserIcon.setLayoutParams(mRlUserIcon);
        mTvUserName = (TextView) findViewById(R.id.comment_list_user_name);
        mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        mTvUserName.setTextColor(Color.parseColor("#1CBAD0"));
        mTvComment = (TextView) findViewById(R.id.comment_list_user_content);
        mTvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        mTvComment.setTextColor(Color.parseColor("#4D4D4D"));
        mTvComment.setLayoutParams(mLlComment);
        // Adds the scaled extra pixels between lines and keeps the line height multiplier at 1.
        mTvComment.setLineSpacing(lineSpacing, 1.0f);

        RelativeLayout mRlBuffer = (RelativeLayout) findViewById(R.id.comment_list_buffer);
        mRlBuffer.setLayoutParams(mRlBufferParams);
        mTvTime = (TextView) findViewById(R.id.comment_list_user_time);
        mTvTime.setTextColor(Color.parseColor("#A9A9A9"));
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

        LinearLayout mLlDbuffer = (LinearLayout) findViewById(R.id.comment_list_d_buffer);
        mLlDbuffer.setLayoutParams(mRlDBuffer);
        mBufferBtn = (LinearLayout) findViewById(R.id.comment_list_buffer_btn);
        mBufferBtn.setLayoutParams(mBufferBtnParams);
        mDBufferBtn = (LinearLayout) findViewById(R.id.comment_list_d_buffer_btn);

        mIvBufferIcon = (ImageView) findViewById(R.id.comment_list_buffer_icon);
        mIvBufferIcon.setLayoutParams(mBufferIconParams);
        mTvBufferText = (TextView) findViewById(R.id.comment_list_buffer_text);
        mTvBufferText.setTextColor(Color.parseColor("#9a9a9a"));
        mTvBufferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

        mIvDBufferIcon = (ImageView) findViewById(R.id.comment_list_d_buffer_icon);
        // Reuses mBufferIconParams, so both icons are 35 units square and centred vertically.
        mIvDBufferIcon.setLayoutParams(mBufferIconParams);
        mTvDBufferText = (TextView) findViewById(R.id.comment_list_d_buffer_text);
        mTvDBufferText.setTextColor(Color.parseColor("#9a9a9a"));
        mTvDBufferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

        list = (CommentListView) findViewById(R.id.comment_list_user_child_comment);
        list.setLayoutParams(mLlChildCommentParams);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every part of the row from data and replaces all click listeners, so calling it
     * again for another entity does not leave old handlers behind.
     */
    public void display(final Context context, final CommentEntity data, final String id, String type, String title, String url, String headImage, final String serverId) {
        // A non-empty logo path is appended to a fixed base address; otherwise the bundled default
        // avatar is loaded.
        if (!StringUtil.isEmpty(data.getUserLogo())) {
            Glide.with(context).load("http://m.newsportal.example/" + data.getUserLogo()).into(mIvUserIcon);
        } else {
            Glide.with(context).load(R.drawable.comment_user_icon).into(mIvUserIcon);
        }
        mTvUserName.setText(data.getUserNick());
        mTvComment.setText(data.getComment());
        mTvTime.setText(StringUtil.formatDate(data.getAddtime()));
        // Both counter icons are reset to their plain images here; the selected images appear only
        // after a successful request from the popup.
        Glide.with(context).load(R.drawable.comment_buffer).into(mIvBufferIcon);
        Glide.with(context).load(R.drawable.comment_d_buffer).into(mIvDBufferIcon);
        //赞和踩的数量
        String lnum = data.getLnum() + "  ";
        String snum = data.getSnum() + "  ";
        // Each count gets two trailing spaces; the request callbacks below write the counts the
        // same way, so both places must stay in step.
        mTvBufferText.setText(lnum);
        mTvDBufferText.setText(snum);

        //子评论
        if ((data.getPcomment() != null) && (data.getPcomment().size() > 0)) {
            list.setVisibility(VISIBLE);
            // The 3 is the number of child comments shown before the "more" text appears; for
            // example 5 children show 3 rows plus the text, and 2 children show both rows with the
            // text hidden.
            list.setAdapter(new CommentListAdapter(context, data.getPcomment()), 3);
        } else {
            list.setVisibility(GONE);
        }
        // A new popup is made on each display() call, so its liked and disliked flags start false
        // for every binding, whatever the entity's counts are.
        final CommentPop pop = new CommentPop(context);
        //设置点击按钮事件
        mBufferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener !=null){
                    // The row's own text and icon views are passed so the listener can update them
                    // in place.
                    onItemClickListener.onBufferClick(data,mTvBufferText,mIvBufferIcon);
                }
            }
        });

        mDBufferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener !=null){
                    onItemClickListener.onDBufferClick(data,mTvDBufferText,mIvDBufferIcon);
                }
            }
        });

        mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showUp(mTvComment);
            }
        });

        // Both the comment text and the child list open the same popup, placed above the comment
        // text.
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showUp(mTvComment);
            }
        });

        pop.setOnItemClickListener(new CommentPop.OnItemClickListener() {
            @Override
            public void onDListener(final boolean isDing) {
                // The popup's flag chooses the code sent: "1" when isDing is true and "2" when it
                // is false, for this comment's id and the given serverId.
                InformationNetManager.sendDianRequest(data.getId(), serverId, isDing ? "1" : "2", new AbstractRequestUtil.RequestCallback() {
                    @Override
                    public void onSucceed(int what, String result) {
                        // An empty body counts as failure and shows the fixed failure toast.
                        if (TextUtils.isEmpty(result)){
                            TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                        } else{
                            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                            // The body is parsed as a BaseDataEntity, and its state code is mapped
                            // through State.fromCode to decide between success and error.
                            State state = State.fromCode(baseDataEntity.getState());
                            if (state.equals(State.SUCCEED)){
                                // On success the server's obj value is shown as a toast before the
                                // counter changes.
                                TipUtil.toastShort(context,baseDataEntity.getObj().getAsString());
                                if (isDing){
                                    // The counter is changed locally, not read back from the
                                    // server: with Lnum 4 and isDing true it becomes 5 and shows
                                    // "5  " with the selected icon.
                                    data.setLnum(data.getLnum()+1);
                                    String lnum = data.getLnum() + "  ";
                                    mTvBufferText.setText(lnum);
                                    Glide.with(context).load(R.drawable.comment_buffer_select).into(mIvBufferIcon);
                                }else{
                                    // With isDing false the local count drops by one and the plain
                                    // icon comes back.
                                    data.setLnum(data.getLnum()-1);
                                    String lnum = data.getLnum() + "  ";
                                    mTvBufferText.setText(lnum);
                                    Glide.with(context).load(R.drawable.comment_buffer).into(mIvBufferIcon);
                                }
                            }else{
                                // A non-empty server error text is shown; otherwise the fixed
                                // failure toast is used.
                                String error = baseDataEntity.getError();
                                if (StringUtil.isEmpty(error)){
                                    TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                                }else{
                                    TipUtil.toastShort(context,error);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Exception exception) {
                        // Transport failures show the same fixed toast and leave the count and
                        // icon unchanged.
                        TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                    }
                });
            }

            @Override
            public void onCListener(final boolean isCai) {
                // Mirrors onDListener for the second counter: it sends "3" or "4" and changes Snum
                // and the second icon the same way.
                InformationNetManager.sendDianRequest(data.getId(), serverId, isCai ? "3" : "4", new AbstractRequestUtil.RequestCallback() {
                    @Override
                    public void onSucceed(int what, String result) {
                        if (TextUtils.isEmpty(result)){
                            TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                        } else{
                            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                            State state = State.fromCode(baseDataEntity.getState());
                            if (state.equals(State.SUCCEED)){
                                TipUtil.toastShort(context,baseDataEntity.getObj().getAsString());
                                if (isCai){
                                    // With Snum 2 and isCai true the count becomes 3 and the
                                    // selected icon is shown.
                                    data.setSnum(data.getSnum()+1);
                                    String snum = data.getSnum() + "  ";
                                    mTvDBufferText.setText(snum);
                                    Glide.with(context).load(R.drawable.comment_d_buffer_select).into(mIvDBufferIcon);
                                }else{
                                    data.setSnum(data.getSnum()-1);
                                    String snum = data.getSnum() + "  ";
                                    mTvDBufferText.setText(snum);
                                    Glide.with(context).load(R.drawable.comment_d_buffer).into(mIvDBufferIcon);
                                }
                            }else{
                                String error = baseDataEntity.getError();
                                if (StringUtil.isEmpty(error)){
                                    TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                                }else{
                                    TipUtil.toastShort(context,error);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Exception exception) {
                        TipUtil.toastShort(context,"\u6254\u81ed\u9e21\u86cb\u5931\u8d25");
                    }
                });
            }

            // The reply choice does not send anything here; it only passes the entity to the row's
            // listener.
            @Override
            public void onHListener() {
                if (onItemClickListener!=null){
                    onItemClickListener.onReplyClick(data);
                }
            }
        });
    }

    /**
     * Builds one plain TextView per child comment for CommentListView; it keeps the list it is
     * given and reads from it whenever a row is asked for.
     */
    private class CommentListAdapter extends CommentListView.CommentAdapter {
        private Context mContext;
        private List<CommentEntity> list;
        private LinearLayout.LayoutParams mTvTextParams;
        private int fontSize;
        private int lineSpace;

        public CommentListAdapter(Context mContext, List<CommentEntity> list) {
            this.list = list;
            this.mContext = mContext;
            // The size and spacing are computed once per adapter and shared by every row it
            // builds.
            fontSize = ResolutionUtil.getInstance().horizontal(40);
            lineSpace = ResolutionUtil.getInstance().vertical(30);
            mTvTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 34-unit bottom margin separates consecutive child rows.
            mTvTextParams.setMargins(0, 0, 0, ResolutionUtil.getInstance().vertical(34));
        }

        @Override
        public View getView(int position) {
            // A new TextView is made on each call, because CommentListView adds every returned
            // view to its layout.
            final CommentEntity child = list.get(position);
            TextView mTvText = new TextView(mContext);
            // The nick and comment are passed through String.valueOf and htmlEncode, so characters
            // such as < in user text show as written rather than being read as markup by
            // Html.fromHtml.
            String userName = "<font color='#1A8ACD'>" + TextUtils.htmlEncode(String.valueOf(child.getUserNick())) + "</font>";
            String userComment = "<font color='#00000'> : " + TextUtils.htmlEncode(String.valueOf(child.getComment())) + "</font>";
            String comment = userName + userComment;
            mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            mTvText.setLineSpacing(lineSpace, 1f);
            // Html.fromHtml turns the two font spans into coloured text: the nick in blue, then "
            // : " and the comment.
            mTvText.setText(Html.fromHtml(comment));
            mTvText.setLayoutParams(mTvTextParams);
            return mTvText;
        }

        @Override
        public int getCount() {
            // The size of the list given to the constructor, so CommentListView only asks for
            // positions from 0 to this size minus one.
            return list.size();
        }
    }

    /**
     * 条目的点击事件
     */
    public interface OnItemClickListener {
        /**
         * The text and icon passed are the row's own views, so a listener can change the shown
         * count or icon directly.
         */
        void onBufferClick(CommentEntity data,TextView mTvBufferText,ImageView mIvBufferIcon);
        void onDBufferClick(CommentEntity data,TextView mTvDBufferText,ImageView mIvDBufferIcon);
        void onReplyClick(CommentEntity data);
    }
}
