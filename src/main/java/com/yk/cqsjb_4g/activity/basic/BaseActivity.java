/*
 * Builds each screen from a shared base layout with head, content and bottom slots, filled through
 * template methods that subclasses override. onCreate runs a fixed order: set the base layout,
 * fetch the singletons, add the head (a SimpleActionBar by default), add the optional bottom,
 * inflate the content, then call initView and finally onAction. That order lets subclasses find
 * content views in initView and use them in onAction.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.CommentEditText;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public abstract class BaseActivity extends AbstractActivity {

    //活动头部类
    public SimpleActionBar mActionBar;
    //分辨率工具类
    public ResolutionUtil mScreenMatch;
    //用户信息管理类
    public UserManager userManager;

    /**
     * 初始化View
     */
    protected void initView(){

    }

    /**
     * 初始化操作
     */
    protected void onAction(){

    }

    /**
     * 加载头部内容
     *
     * @return 需添加的视图
     */
    protected View bindHead() {
        // The default head also stores the bar in mActionBar. A subclass that overrides bindHead
        // without calling super leaves mActionBar null.
        mActionBar = SimpleActionBar.newSimpleActionBar(this);
        return mActionBar;
    }

    /**
     * 加载底部内容
     *
     * @return 需添加的视图
     */
    protected View bindBottom() {
        return null;
    }

    /**
     * 加载布局内容
     * @return 需添加的内容布局ID
     */
    protected int bindContent() {
        // Returning 0 means there is no content layout, and onCreate then inflates nothing.
        return 0;
    }

    /**
     * 实例化布局内容
     * @param idRes 布局资源ID
     */
    private void inflaterView(int idRes) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with base_content as the root attaches the new views to that container
        // straight away.
        inflater.inflate(idRes, (RelativeLayout) findViewById(R.id.base_content));
    }

    protected int getColorResource(int idRes) {
        return getResources().getColor(idRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. Calling it after setContentView
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
        mScreenMatch = ResolutionUtil.getInstance();
        userManager = UserManager.getInstance();
        View head = bindHead();
        // The head and bottom slots are each filled only when the view is non-null and the slot
        // exists in activity_base. Each spans the full width with wrap-content height.
        if (head != null) {
            RelativeLayout headContent = (RelativeLayout) findViewById(R.id.base_head);
            if (headContent != null)
                headContent.addView(head, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        View bottom = bindBottom();
        if (bottom != null) {
            RelativeLayout bottomContent = (RelativeLayout) findViewById(R.id.base_bottom);
            if (bottomContent != null)
                bottomContent.addView(bottom, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        int layoutRes = bindContent();
        if (layoutRes != 0)
            inflaterView(layoutRes);
        // initView runs after all three slots are filled, so views from the bindContent layout can
        // already be found there.
        initView();
        onAction();
    }

    /**
     * 创建评论输入框
     * @param context 上下文
     * @param openEmojiListener 左侧输入控件点击事件
     * @param sendListener 右侧按钮点击事件
     * @return 评论输入框
     */
    public CommentEditText createCommentBottom(Context context, View.OnClickListener openEmojiListener, View.OnClickListener sendListener) {
        // Only the controls whose listeners are non-null get added. Passing both as null returns a
        // bare CommentEditText.
        CommentEditText mCommentEditText = new CommentEditText(context);
        if (openEmojiListener != null) {
            mCommentEditText.addLeftInput(context, openEmojiListener);
        }
        if (sendListener != null) {
            mCommentEditText.addRightButton(context, sendListener);
        }
        return mCommentEditText;
    }

    /**
     * Shows the dialog on the given activity's support FragmentManager under
     * LoadingDialogFragment.TAG and returns it, so the caller can dismiss it when loading ends.
     */
    public LoadingDialogFragment showLoadingDialog(FragmentActivity fragmentActivity, String text) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(text);
        loadingDialogFragment.show(fragmentManager, LoadingDialogFragment.TAG);
        return loadingDialogFragment;
    }

}
