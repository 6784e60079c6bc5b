/*
 * Lists the user's comments through a CommentListFragment and lets the user delete them. A tap
 * opens the comment's URL, and a long press asks for confirmation. Confirming posts the comment id
 * to the delete endpoint. On success the server's message is toasted and the fragment reloads.
 * listFragment is kept in a field, so clearAndReload depends on attachList having run first.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class MyCommentActivity extends BaseActivity {

    private View emptyView;
    private CommentListFragment listFragment;

    @Override
    protected View bindHead() {
        // Stores the bar in mActionBar while returning it, so initView styles the same header
        // instance.
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelRequest();
            }
        });
        mActionBar.setTitle(R.string.my_comment);

        emptyView = findViewById(R.id.activity_my_comment_ll_empty);
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        // The empty-state image is 190 by 180 design units, scaled separately along each screen
        // axis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                resolutionUtil.horizontal(190),
                resolutionUtil.vertical(180)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParam(R.id.activity_my_comment_iv_empty, params);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The label sits 90 scaled units below the image, and its text size is scaled with the
        // vertical factor too.
        params.topMargin = resolutionUtil.vertical(90);
        setLayoutParam(R.id.activity_my_comment_tv_empty, params);
        setTextSize(R.id.activity_my_comment_tv_empty, resolutionUtil.vertical(44));

        attachList();
    }

    private void attachList() {
        // Kept in a field, unlike a one-off local, because a successful delete later calls reload
        // on it.
        listFragment = new CommentListFragment();
        listFragment.setEmptyView(emptyView);
        listFragment.setOnItemClickListener(onItemClickListener);
        listFragment.setOnItemLongClickListener(onItemLongClickListener);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.activity_my_comment_ll_list_container, listFragment).commit();
    }

    /**
     * Field initializers run at construction, so both listeners are non-null by the time
     * attachList passes them to the fragment.
     */
    private CommentListAdapter.OnItemClickListener onItemClickListener = new CommentListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, CommentListEntity data) {
            Intent intent = new Intent(MyCommentActivity.this, UpdateWebViewActivity.class);
            intent.putExtra(UpdateWebViewActivity.EXTRA_URL, data.getUrl());
            startActivity(intent);
        }
    };

    private CommentListAdapter.OnItemLongClickListener onItemLongClickListener = new CommentListAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, CommentListEntity data) {
            // Only the comment id is needed; the dialog captures it for the delete request.
            createDeleteDialog(data.getId());
        }
    };

    private void createDeleteDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Formats the are_u_sure_to_delete template with the this_comment string as its argument,
        // so the template needs a matching format placeholder.
        builder.setMessage(String.format(
                getString(R.string.are_u_sure_to_delete),
                getString(R.string.this_comment)
        ));
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteRecord(id);
            }
        });
        // A null listener means the cancel button just dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void clearAndReload() {
        // Delegates to the fragment's reload so the list is fetched again after a deletion.
        listFragment.reload();
    }

    private void requestDeleteRecord(String id) {
        // Sends the fixed "device" value, the logged-in user's id and the comment id; getUser()
        // must not be null here.
        RequestUtil.getInstance().addRequest(ServerInterface.user.URL_DELETE_COMMENT, requestCallback,
                AppUtil.addVerifyParam(
                        "device", "a",
                        "userId", UserManager.getInstance().getUser().getUserId(),
                        "id", id
                ));
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                // strFromApp pulls the message text out of the success payload for the toast, and
                // only then is the list reloaded.
                toastShort(JsonAction.strFromApp(baseDataEntity));
                clearAndReload();
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // A network failure is only logged; the user sees no message and the list stays as it
            // was.
            LogHelper.getInstance().e(MyCommentActivity.this, exception.getMessage());
        }
    };

}
