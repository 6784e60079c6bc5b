/*
 * Lists the events the user has published through a PAListFragment and handles three item
 * gestures. A tap acts on the event's status. A long press asks whether to cancel the event and,
 * if confirmed, posts its id to the delete-event endpoint. A card tap opens PAJoinActivity for
 * that event's id. After a successful cancellation the fragment re-requests page 1.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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

public class MyPAActivity extends BaseActivity {

    private View emptyView;
    private PAListFragment listFragment;
    /**
     * Created on the first rejected-item tap and then reused, with only its cause text replaced
     * each time.
     */
    private IADialogFragment iaDialogFragment;

    @Override
    protected View bindHead() {
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_my_pa;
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
        mActionBar.setTitle(R.string.my_publish_activity);

        emptyView = findViewById(R.id.activity_my_publish_activity_ll_empty);
        // Both sides use the vertical factor, so the 179 by 179 image stays square on any screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().vertical(179),
                ResolutionUtil.getInstance().vertical(179)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParam(R.id.activity_my_publish_activity_iv_empty, params);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // This label is centred horizontally as well as placed 90 scaled units below the image.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ResolutionUtil.getInstance().vertical(90);
        setLayoutParam(R.id.activity_my_publish_activity_tv_empty, params);
        setTextSize(R.id.activity_my_publish_activity_tv_empty, ResolutionUtil.getInstance().vertical(44));

        attachList();
    }

    private void attachList() {
        listFragment = new PAListFragment();
        listFragment.setEmptyView(emptyView);
        listFragment.setOnItemClickListener(onItemClickListener);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.activity_my_publish_activity_ll_list_container, listFragment).commit();
    }

    private PAListAdapter.OnItemClickListener onItemClickListener = new PAListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PAListEntity data) {
            Log.e("MyPAActivity", "onItemClickListener : "+data.getActivityStatus());
            // Statuses 1 and 2 open the event's URL, and status 4 shows the rejection dialog; any
            // other status does nothing on a tap.
            switch (data.getActivityStatus()) {
                case 1:
                case 2:
                    Intent intent = new Intent(MyPAActivity.this, UpdateWebViewActivity.class);
                    intent.putExtra(UpdateWebViewActivity.EXTRA_URL, data.getUrl());
                    startActivity(intent);
                    break;
                case 4:
                    // Rejected event: show the reason it did not pass review
                    FragmentManager manager = getSupportFragmentManager();
                    // The first time, newInstance receives the cause; on later taps the same
                    // instance gets the new cause through setCause before being shown again.
                    if (iaDialogFragment == null) {
                        iaDialogFragment = IADialogFragment.newInstance(data.getNotPass());
                    } else {
                        iaDialogFragment.setCause(data.getNotPass());
                    }
                    // Shown under IADialogFragment.TAG through the activity's own fragment
                    // manager.
                    iaDialogFragment.show(manager, IADialogFragment.TAG);
                    break;
            }
        }

        @Override
        public void onItemLongClick(PAListEntity data) {
            // The whole entity is handed over so its activityId is read when the user confirms.
            createDeleteDialog(data);
        }

        @Override
        public void onItemCardClick(PAListEntity data) {
            Log.e("MyPAActivity", "onItemCardClick : "+data.getActivityStatus());
            Intent intent = new Intent(MyPAActivity.this, PAJoinActivity.class);
            // The event id travels under ARG_EVENT_ID, which PAJoinActivity reads in its initView.
            intent.putExtra(PAJoinActivity.ARG_EVENT_ID, data.getActivityId());
            startActivity(intent);
        }
    };

    private void createDeleteDialog(final PAListEntity data) {
        // Uses the DialogNoTitle style, so only the message and the two buttons appear.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogNoTitle);
        builder.setMessage(R.string.are_u_sure_to_cancel_this_event);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent straight from the confirm button and shares requestCallback
                // with no other request type.
                RequestUtil.getInstance().addRequest(ServerInterface.lucky.URL_DELETE_EVENT, requestCallback,
                        AppUtil.addVerifyParam(
                                "device", "a",
                                "userId", UserManager.getInstance().getUser().getUserId(),
                                "activityId", data.getActivityId()
                        ));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(MyPAActivity.this, "result : " + result);
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                toastShort(JsonAction.strFromApp(baseDataEntity));
                // Re-requesting page 1 refreshes the list from the start so the cancelled event's
                // new state shows.
                listFragment.sendRequest(1);
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Failures are only logged; no toast is shown and the list is left unchanged.
            LogHelper.getInstance().e(MyPAActivity.this, exception.getMessage());
        }
    };

}
