/*
 * Shows a news or event page in a zoomable WebView and builds native controls around it from
 * values the page hands back through a JavaScript bridge registered as AApp. onCreate runs
 * initView, initData and then onAction, which builds the action bar and speech synthesizer before
 * loading the URL. When a page finishes, script reads attributes off the body element and passes
 * them to the bridge. The listener stores id, type, image and phone number in fields and, once
 * joinId and typeCode are both known, posts work that adds the bottom bar and the collect and
 * share buttons and sends the server requests. Bridge callbacks that touch views or the player go
 * through the handler as messages, and every link clicked in the page opens a new activity instead
 * of navigating in place.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.iflytek.cloud.SpeechSynthesizer;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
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
import com.yk.cqsjb_4g.view.LineProgressView;
import com.yk.cqsjb_4g.view.LuckActionBottom;
import com.yk.cqsjb_4g.view.SimpleActionBar;
import com.yk.cqsjb_4g.view.ZoomWebView;

import io.vov.vitamio.widget.AppVideoView;

import java.util.ArrayList;
import java.util.Locale;

public class UpdateWebViewActivity extends Activity {
    /**
     * ---- 启动参数 ----
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Boolean extra, false when absent; when true, leaving through the return button or the back
     * key also starts IndexActivity.
     */
    public static final String EXTRA_PUSH = "EXTRA_PUSH";

    /**
     * Value typeCode takes for any non-empty content type other than "0"; it selects the event
     * bottom bar and is sent with collect and read-record requests.
     */
    public static final String TYPE_CODE_ACTIVITY = "ACTIVITY";

    /**
     * Value typeCode takes when the page reports content type "0"; only this type also queries the
     * comment count.
     */
    public static final String TYPE_CODE_NEWS = "NEWS";

    /**
     * ---- 调试TAG ----
     */
    private static final String TAG = "WebView";

    /**
     * ---- 消息常量 ----
     */
    private static final int MESSAGE_BOTTOM = 100;// 设置底部栏显示

    private static final int MESSAGE_VIDEO_START = 200;// 开始播放视频

    private static final int MESSAGE_VIDEO_CHANGE = 300;// 切换播放的视频

    private static final int MESSAGE_IMAGE_ZOOM = 400;// 放大图片

    private static final int MESSAGE_READ = 500;// 文字转语音阅读

    private static final int MESSAGE_ACTION_COMMENT = 600;// 参与活动打开评论界面

    /**
     * ---- 业务参数 ----
     */
    private int fontType;
    /**
     * Null until getType receives a non-empty type; the posted runnable checks it before anything
     * calls equals on it.
     */
    private String typeCode;
    /**
     * Set by onTel only for non-empty numbers; while it is still null the event bar's phone button
     * shows a toast instead of dialing.
     */
    private String telNumber;
    private String text = "";
    private String url = "";
    /**
     * Stays empty until getId receives a non-empty id, and while empty no bottom bar, buttons or
     * requests are created.
     */
    private String joinId = ""; //内容Id
    private String headImage = "";//活动图片
    private String title = ""; //标题
    /**
     * Fixed once in initData: the logged-in user's id, or the server unique id for guests; collect
     * and read-record requests send it, while posting a comment reads the logged-in user directly.
     */
    private String userId;//用户Id
    private String type = "";//内容类型
    private Intent loginIntent;
    /**
     * One intent reused for every opening of CommentListActivity; extras are added as the page
     * reports url, id, type, title and image, so each tap carries the latest values.
     */
    private Intent commentListIntent;
    private UserManager userManager;
    private boolean isPush; //是否由推送调起
    /**
     * Mirrors the collect state from the server; it picks the icon and decides whether a tap adds
     * or removes the collect.
     */
    private boolean isCollected;
    /**
     * True while an add or remove collect request is in flight, so taps in that time are ignored;
     * both callbacks of each request reset it.
     */
    private boolean isSendCollect;
    /**
     * True while a comment post is in flight, so a second submit is dropped until onSucceed or
     * onFailed resets it.
     */
    private boolean isSendCommit;
    /**
     * Together with isAddShareBtn, keeps each action-bar button to one instance when getType is
     * reported more than once.
     */
    private boolean isAddCollectBtn;
    private boolean isAddShareBtn;
    /**
     * Created and registered only when the URL is non-empty; selectFontType sends size changes
     * through it.
     */
    private JavaScriptObject mJavaScript;

    /**
     * ---- 组件 ----
     */
    private ZoomWebView mWebView;

    private AppVideoView mVideoView; // 视频播放器

    private LinearLayout mLinearLayout;

    private LineProgressView mLineProgressView;

    private SimpleActionBar htmlActionBar;

    private ImageView mIvCollect;

    private RelativeLayout mRlHeadContent;

    private RelativeLayout mRlBottomContent;

    /**
     * Only built for news pages, so the MESSAGE_BOTTOM handler and the comment-count reply check
     * it for null.
     */
    private CommentEditText mBottom;

    /**
     * Built on the first comment tap and reused after that.
     */
    private CommentDialog mCommentDialog;

    /**
     * ---- 讯飞语音 ----
     */
    private SpeechSynthesizer speaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_web_view);
        LogHelper.getInstance().v(this, "Entered UpdateWebViewActivity");
        // The order matters: initView looks up the containers and WebView that initActionBar and
        // loadUrl use, and initData must set url and commentListIntent before loadUrl and the
        // bridge callbacks read them.
        initView();
        initData();
        onAction();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        mWebView = (ZoomWebView) findViewById(R.id.update_web_view);
        mVideoView = (AppVideoView) findViewById(R.id.update_web_video_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.activity_web_content);
        mLineProgressView = (LineProgressView) findViewById(R.id.update_web_bar);
        mRlHeadContent = (RelativeLayout) findViewById(R.id.update_web_head_content);
        mRlBottomContent = (RelativeLayout) findViewById(R.id.update_web_bottom_content);
        // The player reports orientation changes and exit here: portrait hides both the head and
        // bottom containers, landscape shows both.
        mVideoView.setOnControllerClickListener(new AppVideoView.OnControllerClickListener() {
            @Override
            public void onChange(boolean isPortrait) {
                mRlHeadContent.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
                mRlBottomContent.setVisibility(!isPortrait ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onExit() {
                // Clearing the path makes the next openVideo take its first-play branch, which
                // also makes this view visible again.
                mVideoView.setPath("");
                mVideoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initData() {
        // May be null when the extra is absent; loadUrl then shows an invalid-URL toast and loads
        // nothing.
        url = getIntent().getStringExtra(EXTRA_URL);
        isPush = getIntent().getBooleanExtra(EXTRA_PUSH, false);
        loginIntent = new Intent(this, LoginActivity.class);
        commentListIntent = new Intent(this, CommentListActivity.class);
        commentListIntent.putExtra("EXTRA_URL", url);
        userManager = UserManager.getInstance();
        // Guests still get an id so collect state and read records can be sent without logging in.
        if (UserManager.getInstance().isLogin()) {
            userId = UserManager.getInstance().getUser().getUserId();
        } else {
            userId = UserManager.getInstance().getServerUniqueId();
        }
    }

    private void onAction() {
        initActionBar();
        initVoice();
        loadUrl(this.url);
    }

    /**
     * initActionBar： 初始化自定义ActionBar
     */
    private void initActionBar() {
        htmlActionBar = SimpleActionBar.newMultipleModeActionBar(this);
        htmlActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // For a push launch IndexActivity is started before this activity finishes; the
                // back key does the same.
                if (isPush) {
                    startActivity(new Intent(UpdateWebViewActivity.this, IndexActivity.class));
                }
                if (mVideoView != null) {
                    mVideoView.goBack(UpdateWebViewActivity.this);
                }
                finish();
            }
        });
        RelativeLayout.LayoutParams mHtmlActionBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRlHeadContent.addView(htmlActionBar, mHtmlActionBarParams);
    }

    /**
     * true adds the event bar with phone and comment buttons, false builds the comment input bar
     * for news; it runs from the runnable posted by getType each time that runnable finds both id
     * and type set.
     */
    private void initBottom(boolean isAction) {
        if (isAction) {
            mRlBottomContent.addView(createActionBottom(UpdateWebViewActivity.this));
        } else {
            mBottom = createCommentBottom(
                    UpdateWebViewActivity.this,
                    // leftListener
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guests are sent to LoginActivity; logged-in users get the shared
                            // comment dialog.
                            if (userManager.isLogin()) {
                                showCommentDialog(UpdateWebViewActivity.this, new CommentDialog.OnSubmitListener() {
                                    @Override
                                    public void onSubmit(String input) {
                                        // The dialog closes before the input is checked, so empty
                                        // input closes it and shows only a toast.
                                        mCommentDialog.dismiss();
                                        if (StringUtil.isEmpty(input)) {
                                            TipUtil.toastShort(UpdateWebViewActivity.this, "请输入评论内容");
                                        } else if (!isSendCommit) {
                                            isSendCommit = true;
                                            // Posts the comment with the content id, user, type,
                                            // text, title, url and the normalized head image, or
                                            // an empty string when no image was reported.
                                            CommentRequestUtil.sendPublicCommentRequest(
                                                    new AbstractRequestUtil.RequestCallback() {
                                                        @Override
                                                        public void onSucceed(int what, String result) {
                                                            isSendCommit = false;
                                                            // An empty reply counts as failure; a reply whose
                                                            // state is not SUCCEED shows no toast at all.
                                                            if (TextUtils.isEmpty(result)) {
                                                                TipUtil.toastShort(UpdateWebViewActivity.this, "发布评论失败");
                                                            } else {
                                                                BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                                State state = State.fromCode(baseDataEntity.getState());
                                                                if (state.equals(State.SUCCEED)) {
                                                                    TipUtil.toastShort(UpdateWebViewActivity.this, "发布评论成功");
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailed(int what, Exception exception) {
                                                            isSendCommit = false;
                                                            TipUtil.toastShort(UpdateWebViewActivity.this, "发布评论失败");
                                                        }
                                                    },
                                                    joinId,
                                                    UserManager.getInstance().getUser().getUserId(),
                                                    type,
                                                    input,
                                                    title,
                                                    url,
                                                    headImage.equals("") ? "" : StringUtil.checkAppImageUrl(headImage),
                                                    "");
                                        }
                                    }
                                });
                            } else {
                                startActivity(loginIntent);
                            }
                        }
                    },
                    // rightListener
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(commentListIntent);
                        }
                    });
            RelativeLayout.LayoutParams mBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mRlBottomContent.addView(mBottom, mBottomParams);
        }
    }

    /**
     * initVoice: 初始化讯飞语音，朗读功能
     */
    private void initVoice() {
        // Configured once here and reused by every MESSAGE_READ; onDestroy stops and destroys it.
        speaker = SpeechSynthesizer.createSynthesizer(this, null);
        speaker.setParameter("voice_name", "aisxping");
        speaker.setParameter("speed", "50"); // 设置合成速度
        speaker.setParameter("volume", "80"); // 设置合成语音的音量
        speaker.setParameter("engine_type", "cloud");// 设置引擎类型
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        // JavaScript must be on for both the AApp bridge and the javascript: calls issued in
        // onPageFinished.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // fontType is held in 0..3: at 3 a zoom-out gesture does nothing and at 0 a zoom-in does
        // nothing; from 1, zoomOut gives 2 and selectFontType(2) sends 0.28.
        mWebView.setOnWebZoomListener(new ZoomWebView.OnWebZoomListener() {
            @Override
            public void zoom(boolean zoomOut) {
                if (zoomOut) {
                    if ((fontType + 1) <= 3) {
                        fontType++;
                        selectFontType(fontType);
                    }
                } else {
                    if ((fontType - 1) >= 0) {
                        fontType--;
                        selectFontType(fontType);
                    }
                }
            }
        });
        if (TextUtils.isEmpty(url)) {
            TipUtil.toastShort(this, "无效的URL地址");
        } else {
            // The normalized address is what loads and is logged, while the url field keeps the
            // raw extra used for sharing and comments.
            url = StringUtil.checkWebUrl(url);
            mWebView.loadUrl(url);
            LogHelper.getInstance().w("WebDetail", "Load url : " + url);
            // The bridge exists only on this non-empty branch, so every listener callback below
            // depends on a URL having loaded.
            mJavaScript = new JavaScriptObject();
            mWebView.addJavascriptInterface(mJavaScript, "AApp");
            mJavaScript.setOnJavaScriptListener(new JavaScriptObject.OnJavaScriptListener() {
                @Override
                public void onTel(String number) {
                    LogHelper.getInstance().w("WebDetail", number);
                    if (!TextUtils.isEmpty(number)) {
                        telNumber = number;
                    }
                }

                @Override
                public void showBottom(boolean bottom) {
                    // The flag is handed to the handler rather than applied here, so the view
                    // change runs on the handler's thread.
                    handler.obtainMessage(MESSAGE_BOTTOM, bottom).sendToTarget();
                }

                @Override
                public void goToZoom(ArrayList<String> images, int position) {
                    // Position and list are packed into one array because a message carries a
                    // single obj; the handler unpacks them in this order.
                    Object[] objects = {position, images};
                    handler.obtainMessage(MESSAGE_IMAGE_ZOOM, objects).sendToTarget();
                }

                @Override
                public void goToShare(String type, String name, String url) {

                }

                @Override
                public void readContent(String content) {
                    // A null content tells the handler to stop any reading in progress.
                    handler.obtainMessage(MESSAGE_READ, content).sendToTarget();
                }

                @Override
                public void getHeadImage(String image) {
                    // Keeps only the first non-empty image; later reports are ignored.
                    if (StringUtil.isEmpty(headImage)) {
                        headImage = image;
                        commentListIntent.putExtra("EXTRA_HEAD_IMAGE", headImage);
                    }
                }

                @Override
                public void openEventComment() {
                    handler.obtainMessage(MESSAGE_ACTION_COMMENT).sendToTarget();
                }

                @Override
                public void openVideo(String url) {
                    LogHelper.getInstance().e("web", "响应视频播放");
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://m.news.example" + url;
                        }
                        LogHelper.getInstance().e(TAG, "视屏播放地址：" + url);
                        // An empty player path means nothing has played yet, so the start message
                        // plays and reveals the view; the same URL is ignored, and a different one
                        // is paused now and replaced by the change message.
                        if (TextUtils.isEmpty(mVideoView.getPath())) {
                            LogHelper.getInstance().e(TAG, "没有播放过，直接播放....");
                            handler.obtainMessage(MESSAGE_VIDEO_START, url).sendToTarget();
                        } else {
                            if (url.equals(mVideoView.getPath())) {
                                LogHelper.getInstance().e(TAG, "同一个视频URL地址，不做任何处理.....");
                            } else if (!mVideoView.getPath().equals(url)) {
                                LogHelper.getInstance().e(TAG, "不同地址，停播当前视频,开始播放下一个视频");
                                mVideoView.onPause();
                                handler.obtainMessage(MESSAGE_VIDEO_CHANGE, url).sendToTarget();
                            }
                        }
                    }
                }

                @Override
                public void getId(String id) {
                    LogHelper.getInstance().e(TAG, "id: " + id);
                    if (!TextUtils.isEmpty(id)) {
                        joinId = id;  //资讯ID
                    }
                }

                @Override
                public void getType(String t) {
                    LogHelper.getInstance().e(TAG, "type: " + t);
                    LogHelper.getInstance().e(TAG, "headImage: " + headImage);
                    // Type "0" maps to NEWS and any other non-empty value, for example "1", to
                    // ACTIVITY; an empty type leaves typeCode as it was.
                    if (!TextUtils.isEmpty(t)) {
                        type = t;
                        //资讯 & 活动tyoe
                        typeCode = type.equals("0") ? TYPE_CODE_NEWS : TYPE_CODE_ACTIVITY;
                    }

                    // Extras are written even when id or type are still empty; the runnable below
                    // decides whether anything is built.
                    commentListIntent.putExtra("EXTRA_ID", joinId);  //新闻ID
                    if (!StringUtil.isEmpty(headImage)) {
                        commentListIntent.putExtra("EXTRA_HEAD_IMAGE", headImage); //图片
                    }
                    if (!StringUtil.isEmpty(title)) {
                        commentListIntent.putExtra("EXTRA_TITLE", title); //新闻标题
                    }
                    commentListIntent.putExtra("EXTRA_TYPE", type);  //新闻tyoe

                    // --------------------网络请求------------------
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If getId has not stored an id yet, or no type is known, this run
                            // builds nothing and sends no requests.
                            if (!TextUtils.isEmpty(joinId) && !TextUtils.isEmpty(typeCode)) {
                                initBottom(typeCode.equals(TYPE_CODE_ACTIVITY));
                                // 添加顶部按钮收藏与分享
                                if (!isAddCollectBtn) {
                                    mIvCollect = addCollectButton(UpdateWebViewActivity.this, htmlActionBar);
                                    isAddCollectBtn = true;
                                }
                                if (!isAddShareBtn) {
                                    addShareButton(UpdateWebViewActivity.this, htmlActionBar);
                                    isAddShareBtn = true;
                                }
                                // 查询评论数、收藏状态并添加阅读记录
                                sendRequest();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends up to three requests with no order between their replies: comment count for news only,
     * collect state which also wires the collect button, and a read record; typeCode must be
     * non-null.
     */
    private void sendRequest() {
        // 如果是资讯，查询评论数
        if (typeCode.equals(TYPE_CODE_NEWS)) {
            InformationNetManager.sendQueryCommentNumber(joinId, new AbstractRequestUtil.RequestCallback() {
                @Override
                public void onSucceed(int what, String result) {
                    LogHelper.getInstance().e("Web", result);
                    if (!TextUtils.isEmpty(result)) {
                        BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                        State state = State.fromCode(baseDataEntity.getState());
                        if (state.equals(State.SUCCEED)) {
                            JsonElement obj = baseDataEntity.getObj();
                            // Only an object payload is parsed, and the count is dropped on event
                            // pages because mBottom is null there.
                            if (obj.isJsonObject()) {
                                ReadEntity read = JsonAction.objectFromApp(obj, ReadEntity.class);
                                String commentNumber = read.getCommentCount();
                                if (mBottom != null) {
                                    mBottom.setNumber(commentNumber);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, Exception exception) {

                }
            });
        }
        // 查询收藏状态
        InformationNetManager.sendCollectStatueRequest(userId, joinId, new AbstractRequestUtil.RequestCallback() {
            @Override
            public void onSucceed(int what, String result) {
                if (!TextUtils.isEmpty(result)) {
                    BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                    State state = State.fromCode(baseDataEntity.getState());
                    if (state.equals(State.SUCCEED)) {
                        // A payload of "1" means collected; any other string means not collected.
                        isCollected = baseDataEntity.getObj().getAsString().equals("1");
                        // The click handler is attached only after this reply, so taps on the
                        // collect icon before the state is known do nothing.
                        if (mIvCollect != null) {
                            // 加载收藏图标
                            Glide.with(UpdateWebViewActivity.this)
                                    .load(isCollected ? R.drawable.icon_button_collect_select : R.drawable.icon_button_collect)
                                    .into(mIvCollect);
                            mIvCollect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tap toggles: not collected sends an add request,
                                    // collected sends a delete request, and the icon and flag
                                    // change only on a SUCCEED reply.
                                    if (!isCollected) {
                                        if (!isSendCollect) {
                                            isSendCollect = true;
                                            InformationNetManager.sendAddCollectOrReadRequest(
                                                    userId, joinId, typeCode, "2", "#9B9B9B",
                                                    (typeCode.equals(TYPE_CODE_NEWS) ? "新闻" : "活动"),
                                                    new AbstractRequestUtil.RequestCallback() {
                                                        @Override
                                                        public void onSucceed(int what, String result) {
                                                            isSendCollect = false;
                                                            if (TextUtils.isEmpty(result)) {
                                                                TipUtil.toastShort(UpdateWebViewActivity.this, "添加收藏失败");
                                                            } else {
                                                                BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                                State state = State.fromCode(baseDataEntity.getState());
                                                                if (state.equals(State.SUCCEED)) {
                                                                    // The success toast shows the message string
                                                                    // returned in the reply payload.
                                                                    TipUtil.toastShort(UpdateWebViewActivity.this, baseDataEntity.getObj().getAsString());
                                                                    Glide.with(UpdateWebViewActivity.this)
                                                                            .load(R.drawable.icon_button_collect_select)
                                                                            .into(mIvCollect);
                                                                    isCollected = true;
                                                                } else {
                                                                    TipUtil.toastShort(UpdateWebViewActivity.this, "添加收藏失败");
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailed(int what, Exception exception) {
                                                            isSendCollect = false;
                                                            TipUtil.toastShort(UpdateWebViewActivity.this, "添加收藏失败");
                                                        }
                                                    });
                                        }
                                    } else {
                                        if (!isSendCollect) {
                                            isSendCollect = true;
                                            InformationNetManager.sendDelCollectRequest(userId,
                                                    joinId,
                                                    new AbstractRequestUtil.RequestCallback() {
                                                        @Override
                                                        public void onSucceed(int what, String result) {
                                                            isSendCollect = false;
                                                            if (TextUtils.isEmpty(result)) {
                                                                TipUtil.toastShort(UpdateWebViewActivity.this, "删除收藏失败");
                                                            } else {
                                                                BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
                                                                State state = State.fromCode(baseDataEntity.getState());
                                                                if (state.equals(State.SUCCEED)) {
                                                                    TipUtil.toastShort(UpdateWebViewActivity.this, "删除收藏成功");
                                                                    Glide.with(UpdateWebViewActivity.this)
                                                                            .load(R.drawable.icon_button_collect)
                                                                            .into(mIvCollect);
                                                                    isCollected = false;
                                                                } else {
                                                                    TipUtil.toastShort(UpdateWebViewActivity.this, "删除收藏失败");
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailed(int what, Exception exception) {
                                                            isSendCollect = false;
                                                            TipUtil.toastShort(UpdateWebViewActivity.this, "删除收藏失败");
                                                        }
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Exception exception) {

            }
        });
        // 添加记录
        InformationNetManager.sendAddCollectOrReadRequest(userId, joinId, typeCode, "1", "#9B9B9B",
                TYPE_CODE_NEWS.equals(typeCode) ? "新闻" : "活动", new AbstractRequestUtil.RequestCallback() {
                    @Override
                    public void onSucceed(int what, String result) {

                    }

                    @Override
                    public void onFailed(int what, Exception exception) {

                    }
                });
    }

    /**
     * Maps the index to a size value sent through the bridge: 0 to 0.38, 1 to 0.36, 2 to 0.28, 3
     * to 0.26; any other index changes nothing.
     */
    private void selectFontType(int type) {
        if (type == 0) {
            mJavaScript.setWebPageTextSize(mWebView, 0.38);
        } else if (type == 1) {
            mJavaScript.setWebPageTextSize(mWebView, 0.36);
        } else if (type == 2) {
            mJavaScript.setWebPageTextSize(mWebView, 0.28);
        } else if (type == 3) {
            mJavaScript.setWebPageTextSize(mWebView, 0.26);
        }
    }

    /**
     * Created with no Looper, so it is bound to the thread constructing the activity, which for an
     * Activity is the main thread; bridge callbacks send messages here so view and player work
     * runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_BOTTOM) {
                // obj is a Boolean; on event pages mBottom is null and the message is dropped.
                boolean isBottom = (boolean) msg.obj;
                if (mBottom != null)
                    mBottom.setVisibility(isBottom ? View.VISIBLE : View.GONE);
            } else if (msg.what == MESSAGE_VIDEO_START) {
                String url = (String) msg.obj;
                // The view may have been hidden by the player's exit callback, so it is shown
                // again before playing.
                if (mVideoView.getVisibility() == View.INVISIBLE)
                    mVideoView.setVisibility(View.VISIBLE);
                mVideoView.play(UpdateWebViewActivity.this, url);
            } else if (msg.what == MESSAGE_VIDEO_CHANGE) {
                String url = (String) msg.obj;
                mVideoView.onPause();
                mVideoView.play(UpdateWebViewActivity.this, url);
            } else if (msg.what == MESSAGE_IMAGE_ZOOM) {
                Object[] objects = (Object[]) msg.obj;
                int position = (int) objects[0];
                ArrayList<String> images = (ArrayList<String>) objects[1];
                Intent intent = new Intent(UpdateWebViewActivity.this, ZoomAtlasActivity.class);
                intent.putStringArrayListExtra(ZoomAtlasActivity.EXTRA_IMAGE_LIST, images);
                intent.putExtra(ZoomAtlasActivity.EXTRA_IMAGE_POSITION, position);
                startActivity(intent);
            } else if (msg.what == MESSAGE_READ) {
                String content = (String) msg.obj;
                if (content != null) {
                    // Non-null text starts speaking with no listener; null stops speech only if
                    // some is playing.
                    speaker.startSpeaking(content, null);
                }
                if (content == null && speaker.isSpeaking()) {
                    speaker.stopSpeaking();
                }
            } else if (msg.what == MESSAGE_ACTION_COMMENT)
                openEventComment();
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLineProgressView != null) {
                // The line progress view shows from page start until onPageFinished hides it, and
                // onProgressChanged feeds it values in between.
                mLineProgressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mLineProgressView != null) {
                mLineProgressView.setVisibility(View.GONE);
            }
            // Each javascript: call reads one attribute of the body element (headImg, newsId, tel,
            // contentType, iscomment) and passes it to a method of the AApp bridge; they are
            // issued in this order every time a page finishes.
            view.loadUrl("javascript:window.AApp.showSource(document.getElementsByTagName('body')[0].getAttribute('headImg'));");
            view.loadUrl("javascript:window.AApp.showId(document.getElementsByTagName('body')[0].getAttribute('newsId'));");
            view.loadUrl("javascript:window.AApp.showTel(document.getElementsByTagName('body')[0].getAttribute('tel'));");
            view.loadUrl("javascript:window.AApp.showType(document.getElementsByTagName('body')[0].getAttribute('contentType'));");
            view.loadUrl("javascript:window.AApp.showBottom(document.getElementsByTagName('body')[0].getAttribute('iscomment'));");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isNewsHost(url)) {
                Intent intent = new Intent(UpdateWebViewActivity.this, UpdateWebViewActivity.class);
                intent.putExtra(EXTRA_URL, url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(UpdateWebViewActivity.this, SimpleCommonWebActivity.class);
                intent.putExtra(SimpleCommonWebActivity.EXTRA_URL, url);
                startActivity(intent);
            }
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mLineProgressView != null) {
                mLineProgressView.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String webTitle) {
            super.onReceivedTitle(view, webTitle);
            // The first title kept wins, so the comment list and sharing use it even if the page
            // title changes later.
            if (StringUtil.isEmpty(title)) {
                title = webTitle;
                commentListIntent.putExtra("EXTRA_TITLE", title);
            }
        }
    };

    /**
     * Sharing reads title, text, url and headImage when tapped, not when the button is added.
     */
    public void addShareButton(Context context, SimpleActionBar mActionBar) {
        ImageView mIvShare = new ImageView(context);
        mIvShare.setBackgroundResource(R.drawable.share_icon_button);
        // 显示右边的按钮
        mActionBar.addRightView(mIvShare, 67, 66, 16, 56, 50);

        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppShareAction.shareForMore(UpdateWebViewActivity.this, title, text, url,
                        headImage.equals("") ? "" : headImage);
            }
        });

    }

    public ImageView addCollectButton(Context context, SimpleActionBar mActionBar) {
        ImageView mIvCollect = new ImageView(context);
        // Adds only an empty image view; its icon and click handler come from the collect-state
        // reply in sendRequest.
        mActionBar.addRightView(mIvCollect, 72, 66, 16, 0, 40);
        return mIvCollect;
    }

    /**
     * ---------------------------- 工具 ---------------------------
     */
    private static boolean isNewsHost(String url) {
        // Matching is case-insensitive and accepts the bare domain or any subdomain:
        // M.News.Example gives true, notnews.example gives false because the dot is required, and
        // a URL with no host such as mailto:x gives false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("news.example") || host.endsWith(".news.example");
    }

    private void openEventComment() {
        startActivity(commentListIntent);
    }

    /**
     * dial: 打电话功能
     */
    private void dial(String telNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * createActionBottom: 生成活动底部按钮
     *
     * @param context 上下文对象
     * @return 活动底部
     */
    private LuckActionBottom createActionBottom(Context context) {
        // The left button dials telNumber or shows a toast when none was reported; the right
        // button opens the comment list with the shared intent.
        LuckActionBottom bottom = LuckActionBottom.newLuckActionBottom(context);
        bottom.addLeftButton(context, R.drawable.action_phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(telNumber)) {
                    TipUtil.toastShort(UpdateWebViewActivity.this, "本活动暂无联系方式");
                } else {
                    dial(telNumber);
                }
            }

        });
        bottom.addRightButton(context, R.drawable.action_comment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(commentListIntent);
            }
        });
        return bottom;
    }

    /**
     * showCommentDialog: 显示评论框
     *
     * @param context  弹出框上下文
     * @param listener 提交监听
     */
    private void showCommentDialog(Context context, CommentDialog.OnSubmitListener listener) {
        // 未创建过评论框，则创建
        if (mCommentDialog == null) {
            // The listener is attached only when the dialog is first created; later calls reuse
            // that dialog and that first listener.
            mCommentDialog = new CommentDialog(context, R.style.AppTheme_DialogThemeWithGrayBg);
            mCommentDialog.setOnSubmitListener(listener);
        }
        mCommentDialog.show();
    }

    private CommentEditText createCommentBottom(Context context, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // The left input opens the comment dialog or login; the right button opens the comment
        // list.
        CommentEditText mCommentEditText = new CommentEditText(context);
        mCommentEditText.addLeftInput(context, leftListener);
        mCommentEditText.addRightButton(context, rightListener);
        return mCommentEditText;
    }

    /**
     * --- 生命周期 ---
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes playback along with the activity so video does not keep playing in
        // the background.
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before the synthesizer is destroyed and the field cleared.
        if (speaker != null) {
            if (speaker.isSpeaking())
                speaker.stopSpeaking();
            speaker.destroy();
            speaker = null;
        }
        if (mWebView != null) {
            // The WebView is detached from its parent and emptied before destroy is called on it.
            mLinearLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mCommentDialog != null) {
            if (mCommentDialog.isShowing())
                mCommentDialog.dismiss();
            mCommentDialog = null;
        }
        super.onDestroy();
    }

    /**
     * --- 按键监听 ---
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key still reaches super.onKeyDown, which finishes the activity by default;
        // first the player gets goBack and a push launch also starts IndexActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoView != null) {
                mVideoView.goBack(this);
            }
            if (isPush) {
                startActivity(new Intent(UpdateWebViewActivity.this, IndexActivity.class));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
