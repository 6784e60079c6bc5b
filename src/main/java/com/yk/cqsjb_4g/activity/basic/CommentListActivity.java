/*
 * Shows the paged public comments of one article or event, and lets a logged-in user like or egg a
 * comment, or post a new comment or a reply. initView reads the target id, type and article
 * details from the Intent and sets up an adapter that starts empty. sendRequest(page) is the
 * paging hook, and its callback fills the adapter, clears it, or stops load-more. Row clicks go
 * through onItemClickListener to sendDian or showCommentDialog. The dialog's submit posts with the
 * pId last stored by showCommentDialog, then refreshes the list, and isSendCommit blocks a second
 * post until the first one returns.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.information.CommentEntity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
import com.yk.cqsjb_4g.adapter.ViewHolder;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.CommentRequestUtil;
import com.yk.cqsjb_4g.net.InformationNetManager;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.view.CommentDialog;
import com.yk.cqsjb_4g.view.CommentListItem;
import com.yk.cqsjb_4g.view.CommentListTab;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟帖列表：分页显示一条资讯或活动的公共评论；登录后可发表评论或回复某条评论。
 */
public class CommentListActivity extends RefreshListViewActivity<CommentEntity> {

    /**
     * Id of the commented article or event, sent with every list request and every post.
     */
    private String id;
    private String url;
    private String title;
    private String headImage;
    private String type;

    /**
     * Page of the latest request, read by listCallback to tell an empty first page (clear the rows
     * and say there is no data) from an empty later page (say there is no more data).
     */
    private int requestPage;
    /**
     * True while a post is in flight; set in onSubmit and cleared in both callback branches, so a
     * second submit in that time is dropped rather than queued.
     */
    private boolean isSendCommit;
    // 回复的评论ID，发表新评论时为空
    private String pId = "";
    /**
     * Created on first use and then reused; its submit listener reads the pId field at the moment
     * the user sends.
     */
    private CommentDialog mCommentDialog;

    @Override
    protected View bindBottom() {
        // The bottom bar always starts a new top-level comment, so pId is "" and the title is the
        // plain post label.
        return createCommentBottom(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog("", "发表评论");
            }
        }, null);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        id = intent.getStringExtra("EXTRA_ID");
        url = intent.getStringExtra("EXTRA_URL");
        title = intent.getStringExtra("EXTRA_TITLE");
        headImage = intent.getStringExtra("EXTRA_HEAD_IMAGE");
        // 图片新闻不传类型，按资讯("0")处理
        type = StringUtil.isEmpty(intent.getStringExtra("EXTRA_TYPE")) ? "0" : intent.getStringExtra("EXTRA_TYPE");

        mActionBar.setTitle(R.string.comment_list);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });

        // The tab is set as the list header, above the comment rows.
        CommentListTab tab = new CommentListTab(this);
        tab.setTabIcon(R.drawable.comment_icon_button);
        getListView().setHeadView(tab);
        // The adapter starts with an empty list; only updateAdapter and removeAll in listCallback
        // change its rows.
        setAdapter(new AbstractUniversalAdapter<CommentEntity>(this, new ArrayList<CommentEntity>(), R.layout.item_lv_comment) {
            @Override
            protected void onSetData(ViewHolder holder, CommentEntity data, int position) {
                CommentListItem item = (CommentListItem) holder.getConvertView();
                // Each row gets the article context and the user's server unique id, plus the one
                // shared listener for like, egg and reply.
                item.display(CommentListActivity.this, data, id, type, title, url, headImage, userManager.getServerUniqueId());
                item.setOnItemClickListener(onItemClickListener);
            }
        });
    }

    @Override
    protected void onAction() {
        start();
    }

    @Override
    public void sendRequest(int page) {
        requestPage = page;
        // A new first page clears the load-more flag that an empty later page sets, so paging
        // works again after a refresh.
        if (page == 1) {
            setLoadMore(false);
        }
        CommentRequestUtil.sendCommentListRequest(listCallback, id, page, RefreshListViewFragment.STANDARD_PAGE_SIZE);
    }

    private AbstractRequestUtil.RequestCallback listCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            // The bar is hidden first in both callbacks, so it does not stay visible whatever the
            // outcome.
            setBarVisible(View.GONE);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            // Only a SUCCEED state reads obj; any other state shows the server's error text and
            // leaves the rows as they are.
            if (State.SUCCEED.equals(State.fromCode(baseDataEntity.getState()))) {
                List<CommentEntity> list = JsonAction.listFromApp(baseDataEntity.getObj(), CommentEntity.class);
                // A null list is the empty case: on page 1 the old rows are removed; on a later
                // page, e.g. page 3 with nothing left, the rows stay and load-more is switched
                // off.
                if (list != null) {
                    updateAdapter(list);
                } else if (requestPage == 1) {
                    getAdapter().removeAll();
                    toastShort(R.string.no_data_now);
                } else {
                    // 没有更多评论，停止加载更多
                    toastShort(R.string.no_more_data);
                    setLoadMore(true);
                }
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            setBarVisible(View.GONE);
            toastShort(R.string.network_error);
        }
    };

    private CommentListItem.OnItemClickListener onItemClickListener = new CommentListItem.OnItemClickListener() {
        @Override
        public void onBufferClick(CommentEntity data, TextView mTvBufferText, ImageView mIvBufferIcon) {
            sendDian(data, true, mTvBufferText, mIvBufferIcon);
        }

        @Override
        public void onDBufferClick(CommentEntity data, TextView mTvDBufferText, ImageView mIvDBufferIcon) {
            sendDian(data, false, mTvDBufferText, mIvDBufferIcon);
        }

        @Override
        public void onReplyClick(CommentEntity data) {
            showCommentDialog(data.getId(), "回复 " + data.getUserNick());
        }
    };

    /**
     * 点赞（"1"）或扔臭鸡蛋（"3"），成功后更新该行的数量与图标
     */
    private void sendDian(final CommentEntity data, final boolean isDing, final TextView textView, final ImageView iconView) {
        // The action code is "1" for a like and "3" for an egg; the user is identified by the
        // server unique id, not the login user id.
        InformationNetManager.sendDianRequest(data.getId(), userManager.getServerUniqueId(), isDing ? "1" : "3", new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                if (State.SUCCEED.equals(State.fromCode(baseDataEntity.getState()))) {
                    // On success obj is read as a plain string and shown as the toast text.
                    toastShort(baseDataEntity.getObj().getAsString());
                    if (isDing) {
                        // Counts change only locally and the list is not reloaded: a like turns
                        // lnum 4 into 5, writes "5  " (with two trailing spaces) into the row, and
                        // switches to the selected icon.
                        data.setLnum(data.getLnum() + 1);
                        textView.setText(data.getLnum() + "  ");
                        iconView.setImageResource(R.drawable.comment_buffer_select);
                    } else {
                        data.setSnum(data.getSnum() + 1);
                        textView.setText(data.getSnum() + "  ");
                        iconView.setImageResource(R.drawable.comment_d_buffer_select);
                    }
                } else {
                    toastShort(baseDataEntity.getError());
                }
            }

            @Override
            public void onFailed(int what, Exception exception) {
                toastShort(R.string.network_error);
            }
        });
    }

    /**
     * 未登录时先去登录
     *
     * @param pId         回复的评论ID，发表新评论时为""
     * @param dialogTitle 评论框标题
     */
    private void showCommentDialog(String pId, String dialogTitle) {
        // A logged-out user is sent to LoginActivity, the dialog is not shown, and pId keeps its
        // old value.
        if (!userManager.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Stored in the field because the submit listener reads it later; a reply stores the
        // comment id, and the bottom bar stores "".
        this.pId = pId;
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(this, R.style.AppTheme_DialogThemeWithGrayBg);
            mCommentDialog.setOnSubmitListener(onSubmitListener);
        }
        mCommentDialog.setTitle(dialogTitle);
        mCommentDialog.show();
    }

    private CommentDialog.OnSubmitListener onSubmitListener = new CommentDialog.OnSubmitListener() {
        @Override
        public void onSubmit(String input) {
            // The dialog closes before the input is checked, so even empty input closes it and
            // leaves only a toast.
            mCommentDialog.dismiss();
            if (StringUtil.isEmpty(input)) {
                toastShort("请输入评论内容");
            } else if (!isSendCommit) {
                isSendCommit = true;
                CommentRequestUtil.sendPublicCommentRequest(new AbstractRequestUtil.RequestCallback() {
                    @Override
                    public void onSucceed(int what, String result) {
                        // The flag is cleared before parsing, so a reply of any state allows the
                        // next post.
                        isSendCommit = false;
                        BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                        if (State.SUCCEED.equals(State.fromCode(baseDataEntity.getState()))) {
                            toastShort("发布评论成功");
                            // After a successful post the list is refreshed, so the new comment
                            // can appear.
                            refresh();
                        } else {
                            toastShort("发布评论失败");
                        }
                    }

                    @Override
                    public void onFailed(int what, Exception exception) {
                        isSendCommit = false;
                        toastShort("发布评论失败");
                    }
                }, id, userManager.getUser().getUserId(), type, input, title, url,
                        StringUtil.isEmpty(headImage) ? "" : StringUtil.checkAppImageUrl(headImage), pId);
            }
        }
    };
}
