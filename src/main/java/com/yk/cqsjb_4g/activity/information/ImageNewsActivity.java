/*
 * Shows an image news item as a swipeable pager with one fragment per image, on a black screen
 * built from the base activity's head, content and bottom hooks. bindHead reads every intent extra
 * into fields and builds the action bar. The bottom bar, the requests and the click handlers all
 * read those fields, so bindHead has to run before them. onAction loads the image list that fills
 * the pager, sends a read record, and, only when a server unique id exists, queries the collect
 * status; that reply adds the collect button and maybe a share button to the action bar. The flags
 * isSendCommit and isSendCollect stop a second comment or collect request from starting while one
 * is still pending.
 */
package com.yk.cqsjb_4g.activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.CommentListActivity;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.fragment.BaseFragment;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.CommentRequestUtil;
import com.yk.cqsjb_4g.net.InformationNetManager;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppShareAction;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.TipUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.CommentDialog;
import com.yk.cqsjb_4g.view.CommentEditText;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;
import java.util.List;

public class ImageNewsActivity extends BaseActivity
{
    /**
     * Keys for the launching intent's extras. EXTRA_ID, EXTRA_URL and EXTRA_TITLE are reused under
     * the same names when forwarding to the comment list screen, so that screen can read them with
     * these constants.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_COMMENT = "EXTRA_COMMENT";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_HEAD_IMAGE = "EXTRA_HEAD_IMAGE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_SHARE = "EXTRA_SHARE";
    public static final String EXTRA_PUSH = "EXTRA_PUSH";
    public static final String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * Both intents are built once in bindHead and reused on every click, so each comment-list
     * launch carries the id, url and title as they were at creation.
     */
    private Intent commentListIntent;
    private Intent loginIntent;
    /**
     * Comes from EXTRA_COMMENT, defaulting to false; when false, bindBottom returns null and no
     * comment bar is shown.
     */
    private boolean isBottom;
    private String id;
    private String title;
    /**
     * Starts as the intent's head image, but a successful image list response overwrites it with
     * the server's headimg. Later comment submits and the share check see whichever value is
     * current.
     */
    private String headImg;
    private String url;
    private String text;
    /**
     * isShare allows the share button; isPush makes both the back button and the back key start
     * IndexActivity before leaving.
     */
    private boolean isShare;
    private boolean isPush;

    private SimpleActionBar mActionBar;
    private ImageView mIvCollect;
    private ImageView mIvShare;
    private ProgressBar mBar;
    private ViewPager mViewPager;

    /**
     * Mirrors the server's collect state: set from the status query and flipped only after an add
     * or delete response reports success.
     */
    private boolean isCollect;
    /**
     * Guards against duplicate requests: each is true while its request is pending and is cleared
     * in both the success and failure callbacks.
     */
    private boolean isSendCommit;
    private boolean isSendCollect;
    /**
     * Created lazily by showCommentDialog and then reused for every later comment.
     */
    private CommentDialog mCommentDialog;

    @Override
    protected View bindHead()
    {
        // Absent boolean extras read as false and absent string extras stay null, so a bare launch
        // gives a screen with no comment bar, no share button and normal back behaviour.
        id = getIntent().getStringExtra(EXTRA_ID);
        isBottom = getIntent().getBooleanExtra(EXTRA_COMMENT, false);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        headImg = getIntent().getStringExtra(EXTRA_HEAD_IMAGE);
        url = getIntent().getStringExtra(EXTRA_URL);
        isShare = getIntent().getBooleanExtra(EXTRA_SHARE, false);
        isPush = getIntent().getBooleanExtra(EXTRA_PUSH, false);
        text = getIntent().getStringExtra(EXTRA_TEXT);

        commentListIntent = new Intent(this, CommentListActivity.class);
        commentListIntent.putExtra(EXTRA_ID, id);
        commentListIntent.putExtra(EXTRA_URL, url);
        commentListIntent.putExtra(EXTRA_TITLE, title);

        loginIntent = new Intent(this, LoginActivity.class);

        // Multiple-mode bar, because the collect and share buttons are added to its right side
        // later, from a network callback.
        mActionBar = SimpleActionBar.newMultipleModeActionBar(this);
        mActionBar.setBackgroundColor(Color.parseColor("#000000"));
        // The listener reads isPush at click time, and isPush is already set a few lines above.
        mActionBar.setLeftButton(R.drawable.icon_image_button_back, R.color.color_simple_actionbar_image_back_button, 32, 62,
                new SimpleActionBar.OnButtonClickListener()
                {
                    @Override
                    public void onButtonClick()
                    {
                        // When opened from a push, the back button starts IndexActivity and closes
                        // this screen, so the app returns to its home screen instead of ending
                        // with nothing behind it.
                        if (isPush)
                        {
                            startActivity(new Intent(ImageNewsActivity.this, IndexActivity.class));
                            finish();
                        }
                        else
                        {
                            finish();
                        }
                    }
                });

        return mActionBar;
    }

    @Override
    protected int bindContent()
    {
        return R.layout.activity_image_news;
    }

    @Override
    protected View bindBottom()
    {
        // Stays null when isBottom is false, so the base activity gets no bottom view.
        CommentEditText commentBottom = null;

        if (isBottom)
        {
            // The first listener handles a tap on the input area; the second opens the full
            // comment list.
            commentBottom = createCommentBottom(this, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Logged-out users are sent to the login screen instead of the dialog.
                    if (userManager.isLogin())
                    {
                        showCommentDialog(ImageNewsActivity.this, new CommentDialog.OnSubmitListener()
                        {
                            @Override
                            public void onSubmit(String input)
                            {
                                // Empty input only shows a toast and leaves the dialog open for
                                // another try.
                                if (StringUtil.isEmpty(input))
                                {
                                    TipUtil.toastShort(ImageNewsActivity.this, "请输入评论内容");
                                }
                                else
                                {
                                    // While a comment request is pending, further submits are
                                    // ignored.
                                    if (!isSendCommit)
                                    {
                                        CommentRequestUtil.sendPublicCommentRequest(new AbstractRequestUtil.RequestCallback()
                                        {
                                            @Override
                                            public void onSucceed(int what, String result)
                                            {
                                                // The flag is cleared before the result is checked,
                                                // so another comment can be sent whatever the
                                                // response was.
                                                isSendCommit = false;

                                                if (TextUtils.isEmpty(result))
                                                {
                                                    TipUtil.toastShort(ImageNewsActivity.this, "发布评论失败");
                                                }
                                                else
                                                {
                                                    BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                    State state = State.fromCode(baseDataEntity.getState());

                                                    // On any non-success state nothing is shown and the
                                                    // dialog stays open. On success, the server's obj
                                                    // text is shown and the dialog is closed.
                                                    if (state.equals(State.SUCCEED))
                                                    {
                                                        TipUtil.toastShort(ImageNewsActivity.this, baseDataEntity.getObj().getAsString());
                                                        mCommentDialog.dismiss();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailed(int what, Exception exception)
                                            {
                                                // Failure clears the flag, shows a toast and closes
                                                // the dialog, so the typed text is no longer in
                                                // view.
                                                isSendCommit = false;

                                                TipUtil.toastShort(ImageNewsActivity.this, "发布评论失败");
                                                mCommentDialog.dismiss();
                                            }
                                        }, id, UserManager.getInstance().getUser().getUserId(), "0", input, title, url, "http://m.site.example/" + headImg, "");
                                        // The flag is raised after the send call returns; the
                                        // callbacks above lower it again.
                                        isSendCommit = true;
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        startActivity(loginIntent);
                    }
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(commentListIntent);
                }
            });
            // Black bar with a gray input box, matching the black action bar.
            commentBottom.setBackgroundColor(Color.parseColor("#000000"));
            commentBottom.setInputColor(R.drawable.image_comment_input_shape, Color.parseColor("#C8C8C8"));
        }

        return commentBottom;
    }

    @Override
    protected void initView()
    {
        // The base setup runs first, then the progress bar and pager are looked up in the layout
        // returned by bindContent.
        super.initView();

        // The progress bar stays visible until the image request answers, and both of its
        // callbacks hide it.
        mBar = (ProgressBar) findViewById(R.id.image_news_bar);
        mViewPager = (ViewPager) findViewById(R.id.image_news_view_pager);
    }

    @Override
    protected void onAction()
    {
        // Read once and captured by the callbacks, so a login during the screen's life does not
        // change these requests.
        final String serverUniqueId = UserManager.getInstance().getServerUniqueId();

        // Loads the images for this news id; the pager is empty until this succeeds.
        InformationNetManager.sendImageNewsRequest(id, new AbstractRequestUtil.RequestCallback()
        {
            @Override
            public void onSucceed(int what, String result)
            {
                // Hidden whatever the outcome, so the spinner never outlives the request.
                mBar.setVisibility(View.GONE);

                if (TextUtils.isEmpty(result))
                {
                    TipUtil.toastShort(ImageNewsActivity.this, "获取数据异常");
                }
                else
                {
                    LogHelper.getInstance().e(ImageNewsActivity.this, "result : " + result);
                    BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                    State state = State.fromCode(baseDataEntity.getState());

                    // A non-success state shows no toast; the screen just stays empty.
                    if (state.equals(State.SUCCEED))
                    {
                        ImageNewsEntity data = JsonAction.objectFromApp(baseDataEntity.getObj(), ImageNewsEntity.class);

                        // A null or empty image list is treated like a failed request, and the
                        // pager gets no adapter.
                        if (data.getImgContent() == null || data.getImgContent().size() == 0)
                        {
                            TipUtil.toastShort(ImageNewsActivity.this, "获取数据异常");
                        }
                        else
                        {
                            // This overwrite happens before the collect-status reply may run its
                            // share check, or after it, depending on which response arrives first.
                            headImg = data.getHeadimg();
                            List<BaseFragment> fragments = new ArrayList<>();
                            int size = data.getImgContent().size();

                            // Page numbers are 1-based strings: with three images, the fragments
                            // get "1"/"3", "2"/"3" and "3"/"3", each with the long title and its
                            // child's drul, url and remarks.
                            for (int i = 0 ; i < size ; i++)
                            {
                                ImageNewsImageEntity child = data.getImgContent().get(i);
                                fragments.add(ImageNewsFragment.getInstance(data.getLongtitle(), String.valueOf(i + 1), String.valueOf(size),
                                        child.getDrul(), child.getUrl(), child.getRemarks()));
                            }

                            // The adapter receives the prebuilt fragment list, so paging never
                            // creates new fragments.
                            mViewPager.setAdapter(new ImageNewsAdapter(getSupportFragmentManager(), fragments));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Exception exception)
            {
                mBar.setVisibility(View.GONE);

                TipUtil.toastShort(ImageNewsActivity.this, "获取数据异常");
            }
        });

        // Without a server unique id, no collect status is asked for, so neither the collect
        // button nor the share button is ever added.
        if (!TextUtils.isEmpty(serverUniqueId))
        {
            InformationNetManager.sendCollectStatueRequest(serverUniqueId, id, new AbstractRequestUtil.RequestCallback()
            {
                @Override
                public void onSucceed(int what, String result)
                {
                    if (!TextUtils.isEmpty(result))
                    {
                        BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                        State state = State.fromCode(baseDataEntity.getState());

                        if (state.equals(State.SUCCEED))
                        {
                            // The item counts as collected only when the obj string is exactly
                            // "1"; any other value means not collected.
                            isCollect = baseDataEntity.getObj().getAsString().equals("1");

                            // An existing view is reused rather than created again.
                            if (mIvCollect == null)
                            {
                                mIvCollect = new ImageView(ImageNewsActivity.this);
                            }

                            // The icon below is picked from isCollect, so the button shows the
                            // server's current state.
                            mActionBar.addRightView(mIvCollect, 72, 66, Gravity.CENTER, 0, 50);
                            Glide.with(ImageNewsActivity.this).load(isCollect ? R.drawable.icon_image_button_collect_select : R.drawable.icon_image_button_collect).into(mIvCollect);
                            mIvCollect.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // A click toggles the state: an uncollected item sends an add
                                    // request, a collected one sends a delete. Both share
                                    // isSendCollect, so only one of them can be pending at a time.
                                    if (!isCollect)
                                    {
                                        if (!isSendCollect)
                                        {
                                            isSendCollect = true;
                                            // The same call records a read with "1" at the end of
                                            // onAction; here "2" is passed together with the
                                            // "NEWS" type.
                                            InformationNetManager.sendAddCollectOrReadRequest(serverUniqueId, id, "NEWS", "2", "", "", new AbstractRequestUtil.RequestCallback()
                                            {
                                                @Override
                                                public void onSucceed(int what, String result)
                                                {
                                                    isSendCollect = false;

                                                    if (TextUtils.isEmpty(result))
                                                    {
                                                        TipUtil.toastShort(ImageNewsActivity.this, "添加收藏失败");
                                                    }
                                                    else
                                                    {
                                                        BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                        State state = State.fromCode(baseDataEntity.getState());

                                                        // isCollect and the icon change only on a success
                                                        // state, so a failed add leaves the button as it
                                                        // was.
                                                        if (state.equals(State.SUCCEED))
                                                        {
                                                            TipUtil.toastShort(ImageNewsActivity.this, baseDataEntity.getObj().getAsString());
                                                            Glide.with(ImageNewsActivity.this).load(R.drawable.icon_image_button_collect_select).into(mIvCollect);
                                                            isCollect = true;
                                                        }
                                                        else
                                                        {
                                                            TipUtil.toastShort(ImageNewsActivity.this, "添加收藏失败");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailed(int what, Exception exception)
                                                {
                                                    isSendCollect = false;

                                                    TipUtil.toastShort(ImageNewsActivity.this, "添加收藏失败");
                                                }
                                            });
                                        }

                                    }
                                    else
                                    {
                                        if (!isSendCollect)
                                        {
                                            isSendCollect = true;
                                            InformationNetManager.sendDelCollectRequest(serverUniqueId, id, new AbstractRequestUtil.RequestCallback()
                                            {
                                                @Override
                                                public void onSucceed(int what, String result)
                                                {
                                                    isSendCollect = false;

                                                    if (TextUtils.isEmpty(result))
                                                    {
                                                        TipUtil.toastShort(ImageNewsActivity.this, "删除收藏失败");
                                                    }
                                                    else
                                                    {
                                                        BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                        State state = State.fromCode(baseDataEntity.getState());

                                                        // As with adding, the state is flipped only on
                                                        // success; a failed delete keeps the item shown as
                                                        // collected.
                                                        if (state.equals(State.SUCCEED))
                                                        {
                                                            TipUtil.toastShort(ImageNewsActivity.this, "删除收藏成功");
                                                            Glide.with(ImageNewsActivity.this).load(R.drawable.icon_image_button_collect).into(mIvCollect);
                                                            isCollect = false;
                                                        }
                                                        else
                                                        {
                                                            TipUtil.toastShort(ImageNewsActivity.this, "删除收藏失败");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailed(int what, Exception exception)
                                                {
                                                    isSendCollect = false;

                                                    TipUtil.toastShort(ImageNewsActivity.this, "删除收藏失败");
                                                }
                                            });
                                        }
                                    }
                                }
                            });

                            // The share button appears only when sharing is allowed and headImg is
                            // non-empty at the moment this reply is handled.
                            if (isShare && !TextUtils.isEmpty(headImg))
                            {
                                if (mIvShare == null)
                                {
                                    mIvShare = new ImageView(ImageNewsActivity.this);
                                }

                                mActionBar.addRightView(mIvShare, 67, 66, Gravity.CENTER, 50, 50);
                                mIvShare.setBackgroundResource(R.drawable.share_icon_image_button);
                                mIvShare.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Log.e("ImageNews", "share title: " + title);
                                        Log.e("ImageNews", "share headimage: " + headImg);
                                        Log.e("ImageNews", "share url: " + url);
                                        Log.e("ImageNews", "share text: " + text);

                                        // The share link is the site base plus url, and the image
                                        // address is built from headImg at click time, so it uses
                                        // the server's value if that has arrived by then. Title
                                        // and text come straight from the intent.
                                        AppShareAction.shareForMore(ImageNewsActivity.this, title, text, "http://m.site.example" + url, headImg.equals("") ? "" : "http://m.site.example/" + headImg);
                                    }
                                });
                            }
                        }
                    }
                }

                // A failed status query is ignored: no toast, and no collect or share button.
                @Override
                public void onFailed(int what, Exception exception)
                {

                }
            });
        }

        // record this news as read
        InformationNetManager.sendAddCollectOrReadRequest(serverUniqueId, id, "NEWS", "1", "", "", new AbstractRequestUtil.RequestCallback()
        {
            // The read record's result is ignored either way, and nothing on screen depends on it.
            @Override
            public void onSucceed(int what, String result)
            {

            }

            @Override
            public void onFailed(int what, Exception exception)
            {

            }
        });
    }

    /**
     * The dialog is built and given its listener only on the first call; later calls just show the
     * same instance again, keeping the first listener.
     */
    private void showCommentDialog(Context context, CommentDialog.OnSubmitListener listener)
    {
        if (mCommentDialog == null)
        {
            mCommentDialog = new CommentDialog(context, R.style.AppTheme_DialogThemeWithGrayBg);
            mCommentDialog.setOnSubmitListener(listener);
        }

        mCommentDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When opened from a push, the home screen is started first, and then the default back
        // handling runs for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPush)
        {
            startActivity(new Intent(this, IndexActivity.class));
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pager adapter over a fixed, prebuilt fragment list; its count and its items both come
     * straight from that list.
     */
    private class ImageNewsAdapter extends FragmentPagerAdapter
    {
        private List<BaseFragment> fragmentList;

        public ImageNewsAdapter(FragmentManager fm, List<BaseFragment> fragmentList)
        {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * Returns the prebuilt instance for the position instead of creating a new fragment.
         */
        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }

        // pages are never destroyed when scrolled out of range
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }
    }
}
