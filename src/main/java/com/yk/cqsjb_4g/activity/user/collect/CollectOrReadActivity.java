/*
 * Shows the signed-in user's reading history or favorites, chosen by the ARG_TYPE extra, and lets
 * them delete records from it. initView reads the type, sizes the views with ResolutionUtil, wires
 * the two delete buttons and attaches a CollectListFragment that loads the list and reports back
 * through callbacks. When a load completes, the action bar gains a Modify button that toggles edit
 * mode. An empty list hides that button. In edit mode, item taps add or remove entries in the
 * shared selected Vector and update the delete button. Otherwise a tap opens the item's URL in
 * UpdateWebViewActivity. A confirmed delete sends the chosen ids to the server, and on success the
 * activity leaves edit mode and reloads the list.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.AbstractFragment;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.UpdateWebViewActivity;
import com.yk.cqsjb_4g.adapter.AbstractUniversalAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 我的收藏/阅读记录
 */
public class CollectOrReadActivity extends BaseActivity {

    /**
     * Intent extra key holding TYPE_MY_READ or TYPE_MY_COLLECT. When the extra is missing,
     * initView falls back to TYPE_MY_READ.
     */
    public static final String ARG_TYPE = "ARG_TYPE";

    //0初始化阅读记录页；1初始化收藏页；2删除记录
    public final static int TYPE_MY_READ = 0;
    public final static int TYPE_MY_COLLECT = 1;

    /**
     * Read once from the intent in initView. It is passed to the list fragment and picks the
     * title, empty-state image and text, delete wording and the type sent with the delete request.
     */
    private int type;//页面类型

    /**
     * Changed only by toggleState. It decides whether an item tap selects the item or opens it.
     */
    private boolean isInEditMode;//true表示正处于编辑模式，false则相反

    /**
     * 下方删除相关
     */
    private CollectListFragment listFragment;
    private View emptyView;//空View
    private Button btnDelete;
    /**
     * Holds the entities picked in edit mode, and its size drives the delete button's label and
     * enabled state. It is created in onAction, so it must exist before any item tap or delete
     * click reaches it. clearSelection empties it.
     */
    private Vector<CollectListEntity> selected;//存储所有已选中的项

    @Override
    protected View bindHead() {
        // The assignment stores the new bar in mActionBar for later use and also returns it as the
        // header view.
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        // Defaults to TYPE_MY_READ, so a caller that sets no extra gets the reading-history page.
        type = getIntent().getIntExtra(ARG_TYPE, TYPE_MY_READ);

        isInEditMode = false;

        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelRequest();
            }
        });
        mActionBar.setTitle(type == TYPE_MY_READ ? R.string.my_read : R.string.my_collect);

        btnDelete = (Button) findViewById(R.id.activity_my_collect_btn_delete);
        emptyView = findViewById(R.id.activity_my_collect_ll_empty);

        setUrl(R.id.activity_my_collect_iv_empty, type == TYPE_MY_COLLECT ? R.drawable.image_no_collect : R.drawable.image_no_read);
        setText(R.id.activity_my_collect_tv_empty, type == TYPE_MY_COLLECT ? R.string.no_collect : R.string.no_read);

        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams layoutParams;
        FrameLayout.LayoutParams layoutParamsFl;

        // The delete-all button spans the full width. Its height comes from vertical(131), so it
        // scales with screen height.
        layoutParamsFl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(131));
        setLayoutParam(R.id.activity_my_collect_btn_delete_all, layoutParamsFl);
        setTextSize(R.id.activity_my_collect_btn_delete_all, resolutionUtil.vertical(49));

        // Width 0 with weight 1 lets the delete button take whatever space is left in its row.
        layoutParams = new LinearLayout.LayoutParams(0, resolutionUtil.vertical(131));
        layoutParams.weight = 1;
        setLayoutParam(R.id.activity_my_collect_btn_delete, layoutParams);
        setTextSize(R.id.activity_my_collect_btn_delete, resolutionUtil.vertical(49));

        // The empty-state image has a different size for each page type. The two checks are
        // separate, so any other type value leaves the layout's own size in place.
        if (type == TYPE_MY_COLLECT) { //收藏空布局
            layoutParams = new LinearLayout.LayoutParams(resolutionUtil.horizontal(201), resolutionUtil.vertical(178));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            setLayoutParam(R.id.activity_my_collect_iv_empty, layoutParams);
        }
        if (type == TYPE_MY_READ) { //阅读空布局
            layoutParams = new LinearLayout.LayoutParams(resolutionUtil.horizontal(164), resolutionUtil.vertical(180));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            setLayoutParam(R.id.activity_my_collect_iv_empty, layoutParams);
        }

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = resolutionUtil.vertical(90);
        setLayoutParam(R.id.activity_my_collect_tv_empty, layoutParams);
        setTextSize(R.id.activity_my_collect_tv_empty, resolutionUtil.vertical(44));

        setOnClickListener(R.id.activity_my_collect_btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message includes the selection count, e.g. 3 selected items give 3 plus the
                // read or collect word. The button is only enabled while selected is non-empty, so
                // the count shown is at least 1.
                createDeleteDialog(String.format(getString(R.string.these_much_record), selected.size(), getString(type == TYPE_MY_READ ? R.string.read : R.string.collect)), false);
            }
        });
        setOnClickListener(R.id.activity_my_collect_btn_delete_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-all names no count, because the ids are taken later from the fragment's
                // whole data list.
                createDeleteDialog(String.format(getString(R.string.all_record), getString(type == TYPE_MY_READ ? R.string.read : R.string.collect)), true);
            }
        });

        attachList();
    }

    /**
     * attach公用ListView
     */
    private void attachList() {
        // The empty view and all three callbacks are set before the fragment is added, so they are
        // in place by the time it starts loading.
        listFragment = CollectListFragment.newInstance(type);
        listFragment.setEmptyView(emptyView);
        listFragment.setOnItemClickListener(onItemClickListener);
        listFragment.setOnListEmptyListener(onListEmptyListener);
        listFragment.setOnRequestCompleteListener(onRequestCompleteListener);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.activity_my_collect_ll_list_container, listFragment).commit();
    }

    /**
     * 创建删除记录时的Dialog
     *
     * @param item        删除记录时的提示语，根据记录类型的不同而不同
     * @param isDeleteAll true——删除全部记录，把所有的ID拼接传给服务端；false——删除选中的记录，把已选中的记录的ID拼接传给服务端
     */
    private void createDeleteDialog(String item, final boolean isDeleteAll) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getString(R.string.are_u_sure_to_delete), item));
        // Only the positive button sends the request. The negative button has a null listener and
        // just closes the dialog.
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteRecord(isDeleteAll);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    protected void onAction() {
        // Created here rather than in initView, so it is ready before the user can tap any item.
        selected = new Vector<>();//初始化用于保存选中项的Vector
    }

    /**
     * 切换状态
     * 编辑模式、非编辑模式两种
     */
    private void toggleState() {
        // Leaving edit mode hides the operation panel, tells the fragment to quit edit mode and
        // clears the selection. Entering edit mode keeps whatever selection state there is, which
        // is empty after a clear.
        if (isInEditMode) {
            mActionBar.setRightButtonText(R.string.modify);
            hideView(R.id.activity_my_collect_dl_op);
            isInEditMode = false;
            listFragment.quitEditMode();
            clearSelection();
        } else {
            mActionBar.setRightButtonText(R.string.complete);
            showView(R.id.activity_my_collect_dl_op);
            isInEditMode = true;
            listFragment.enterEditMode();
        }
    }

    /**
     * 清空选择
     */
    private void clearSelection() {
        btnDelete.setText(R.string.delete);
        btnDelete.setEnabled(false);
        selected.clear();
    }

    /**
     * 清空所有数据，重新reload()
     */
    private void clearAndReload() {
        // toggleState flips the mode, so this exits edit mode only if it was on. The extra
        // clearSelection afterwards resets the button and Vector again before reload asks the
        // fragment to fetch the list anew.
        toggleState();
        clearSelection();
        listFragment.reload();
    }

    /**
     * 向服务端请求删除记录
     *
     * @param isDeleteAll true——删除全部记录，把所有的ID拼接传给服务端；false——删除选中的记录，把已选中的记录的ID拼接传给服务端
     */
    private void requestDeleteRecord(boolean isDeleteAll) {
        // Delete-all collects ids from every entity the fragment currently holds. Otherwise it
        // collects only the selected ones, in the order they were tapped.
        List<String> idList = new ArrayList<>();
        if (isDeleteAll) {
            List<CollectListEntity> dataList = listFragment.getDataList();
            for (CollectListEntity collectListEntity : dataList) {
                idList.add(collectListEntity.getId());
            }
        } else {
            for (CollectListEntity collectListEntity : selected) {
                idList.add(collectListEntity.getId());
            }
        }
        String[] idArray = new String[idList.size()];
        idList.toArray(idArray);
        // All ids are joined into a single "id" parameter, so one request deletes every chosen
        // record.
        String deleteId = AbstractRequestUtil.processMultipleParams(idArray);
        // The server's type code differs from the page constants: 2 means favorites
        // (TYPE_MY_COLLECT = 1) and 1 means reading history (TYPE_MY_READ = 0).
        RequestUtil.getInstance().addRequest(ServerInterface.user.URL_DELETE_COLLECT_OR_READ, requestCallback, AppUtil.addVerifyParam(
                "device", "a",
                "userId", UserManager.getInstance().getUser().getUserId(),
                "id", deleteId,
                "type", String.valueOf(type == TYPE_MY_COLLECT ? 2 : 1)));
    }

    /* 回调 */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            // On a success state, the server's message is toasted and the page leaves edit mode
            // and reloads. Any other state only toasts the error, keeping the selection and edit
            // mode as they were.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                toastShort(JsonAction.strFromApp(baseDataEntity));
                clearAndReload();
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // A network failure is only logged. The selection and edit mode stay unchanged and no
            // toast is shown.
            LogHelper.getInstance().e(CollectOrReadActivity.this, exception.getMessage());
        }
    };

    /* 回调 */
    private AbstractFragment.OnListEmptyListener onListEmptyListener = new AbstractFragment.OnListEmptyListener() {
        @Override
        public void onListEmpty() {
            // With nothing to edit, the Modify button is hidden.
            mActionBar.setRightButtonInvisible();
        }
    };

    /* 回调 */
    private AbstractFragment.OnRequestCompleteListener onRequestCompleteListener = new AbstractFragment.OnRequestCompleteListener() {
        @Override
        public void onRequestComplete() {
            // Runs each time the fragment finishes a request. It sets the right button back to
            // Modify and makes its click call toggleState.
            mActionBar.setRightButton(R.string.modify, R.color.color_simple_actionbar_back_button, 49, new SimpleActionBar.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    toggleState();
                }
            });
        }
    };

    /* 回调 */
    private AbstractUniversalAdapter.OnItemClickListener<CollectListEntity> onItemClickListener = new AbstractUniversalAdapter.OnItemClickListener<CollectListEntity>() {
        @Override
        public void onItemClick(int position, CollectListEntity data) {
            // The Vector is updated before setItemSelected changes the entity's flag, so
            // data.isSelected() here still shows the state before this tap.
            if (isInEditMode) {
                if (data.isSelected()) {
                    //这里使用remove(Object)
                    selected.remove(data);
                } else {
                    selected.add(data);
                }
                // Example: tapping one unselected item adds it, so the size is 1, the button shows
                // the delete_much text for 1 and becomes enabled. Tapping it again removes it, so
                // the size is 0 and the button goes back to plain delete, disabled.
                if (selected.size() > 0) {
                    btnDelete.setText(getString(R.string.delete_much, selected.size()));
                    btnDelete.setEnabled(true);
                } else {
                    btnDelete.setText(R.string.delete);
                    btnDelete.setEnabled(false);
                }
                // The negation is read before the flag changes, so the row shows the opposite of
                // its old state, matching the add or remove above.
                listFragment.setItemSelected(position, !data.isSelected());
            } else {
                // Outside edit mode, a tap opens the record's URL in the web view activity.
                Intent intent = new Intent(CollectOrReadActivity.this, UpdateWebViewActivity.class);
                intent.putExtra(UpdateWebViewActivity.EXTRA_URL, data.getUrl());
                startActivity(intent);
            }
        }
    };

}
