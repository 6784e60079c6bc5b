/*
 * Builds the home screen's personal-center tab. It sizes the inflated layout in code, fills the
 * header, score and level from the cached user in UserManager, and routes each tap to login,
 * profile, settings or the per-user list screens. onCreateView runs initView, then loadUserInfo to
 * show the cached state at once, then load, which asks the server for fresh user data only when
 * someone is logged in. The response callback writes the update into UserManager, saves it and
 * redraws through loadUserInfo. Coming back from the login or profile screen with RESULT_OK
 * repeats the request or resets the tab to the guest view.
 */
package com.yk.cqsjb_4g.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.AbstractFragment;
import com.yk.cqsjb_4g.activity.basic.IndexCommonFragment;
import com.yk.cqsjb_4g.activity.user.collect.CollectOrReadActivity;
import com.yk.cqsjb_4g.activity.user.collect.JAListActivity;
import com.yk.cqsjb_4g.activity.user.collect.MyCommentActivity;
import com.yk.cqsjb_4g.activity.user.collect.MyPAActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.activity.user.login.UserInfoActivity;
import com.yk.cqsjb_4g.activity.user.setting.SettingActivity;
import com.yk.cqsjb_4g.activity.user.setting.UserUpdateEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.util.ViewUtil;

/**
 * 功能：首页个人中心视图;
 */

public class IndexUserFragment extends IndexCommonFragment {

    /**
     * These views are assigned once in initView and refilled by loadUserInfo. They are null until
     * onCreateView has run initView, so loadUserInfo cannot be called earlier.
     */
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvScore;
    private TextView tvLevel;
    private LevelView levelView;

    /**
     * Overrides the base fragment's load hook and is also called directly from onCreateView. It
     * only refreshes from the server and does nothing for a guest, because requestUserInfoUpdate
     * checks login first.
     */
    @Override
    public void load() {
        requestUserInfoUpdate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_user, container, false);
        // initView has to come first because it assigns the fields that loadUserInfo writes into.
        initView(root);
        // Cached values are shown before the network request, so the tab is filled even when the
        // request fails; onFailed only logs.
        loadUserInfo();
        load();
        return root;
    }

    private void initView(View root) {

        ImageView ivBgTop = (ImageView) root.findViewById(R.id.fragment_index_user_iv_top_bg);
        ivHeader = (ImageView) root.findViewById(R.id.fragment_index_user_iv_header);
        tvName = (TextView) root.findViewById(R.id.fragment_index_user_tv_name);
        ImageButton ibtnSetting = (ImageButton) root.findViewById(R.id.fragment_index_user_ibtn_setting);

        tvScore = (TextView) root.findViewById(R.id.fragment_index_user_tv_score);

        levelView = (LevelView) root.findViewById(R.id.fragment_index_user_level_view);

        // Both images go through Glide with fixed drawables. The header placeholder stays until
        // loadUserInfo finds a non-empty user logo.
        Glide.with(this).load(R.drawable.image_bg_user_index_top).into(ivBgTop);

        Glide.with(this).load(R.drawable.image_default_user_header_user).into(ivHeader);

        // Recolors the settings icon with color_user_button_setting instead of using the
        // drawable's own color.
        TintUtil.tintImageContent(getContext(), R.color.color_user_button_setting, R.drawable.icon_setting, ibtnSetting);

        // Every size below is a design value passed through ResolutionUtil: vertical for heights,
        // top margins and text sizes, horizontal for side margins. Text sizes are applied with
        // COMPLEX_UNIT_PX, so the scaled value is used as raw pixels and no sp scaling is added on
        // top.
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

        int vertical28 = resolutionUtil.vertical(28);
        int vertical31 = resolutionUtil.vertical(31);
        int vertical38 = resolutionUtil.vertical(38);
        int vertical40 = resolutionUtil.vertical(40);
        int vertical52 = resolutionUtil.vertical(52);
        int vertical82 = resolutionUtil.vertical(82);
        int vertical215 = resolutionUtil.vertical(215);

        // Each params object must be the class of the view's parent container in the layout. If a
        // container's type changes in the XML, the matching params class here must change too.
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(532));
        root.findViewById(R.id.fragment_index_user_rl_top).setLayoutParams(llLayoutParams);

        // The header is a square of vertical215 on each side, centered horizontally. The name
        // below is anchored to it by id through RelativeLayout.BELOW, so both views must stay in
        // the same RelativeLayout.
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(vertical215, vertical215);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.topMargin = resolutionUtil.vertical(152);
        ivHeader.setLayoutParams(rlLayoutParams);

        rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_index_user_iv_header);
        rlLayoutParams.topMargin = resolutionUtil.vertical(35);
        tvName.setLayoutParams(rlLayoutParams);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(50));

        // The settings button is a square of vertical82, pinned to the parent's right edge with a
        // side margin and a top margin.
        rlLayoutParams = new RelativeLayout.LayoutParams(vertical82, vertical82);
        rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlLayoutParams.topMargin = vertical38;
        rlLayoutParams.rightMargin = resolutionUtil.horizontal(42);
        ibtnSetting.setLayoutParams(rlLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(210));
        root.findViewById(R.id.fragment_index_user_ll_info).setLayoutParams(llLayoutParams);

        rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.topMargin = vertical40;
        root.findViewById(R.id.fragment_index_user_ll_score).setLayoutParams(rlLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(vertical52, vertical52);
        root.findViewById(R.id.fragment_index_user_iv_icon_score).setLayoutParams(llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams.leftMargin = resolutionUtil.horizontal(16);
        TextView tvLabelScore = (TextView) root.findViewById(R.id.fragment_index_user_tv_label_score);
        tvLabelScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(43));
        tvLabelScore.setLayoutParams(llLayoutParams);

        rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_index_user_ll_score);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.topMargin = vertical38;
        tvScore.setLayoutParams(rlLayoutParams);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, vertical38);

        // The divider is one pixel wide and fills the info row's height, minus vertical28 at the
        // top and at the bottom.
        llLayoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        llLayoutParams.topMargin = vertical28;
        llLayoutParams.bottomMargin = vertical28;
        root.findViewById(R.id.fragment_index_user_v_divider).setLayoutParams(llLayoutParams);

        rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.topMargin = vertical40;
        root.findViewById(R.id.fragment_index_user_ll_level).setLayoutParams(rlLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(vertical52, vertical52);
        root.findViewById(R.id.fragment_index_user_iv_icon_level).setLayoutParams(llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams.leftMargin = resolutionUtil.horizontal(16);
        TextView tvLabelLevel = (TextView) root.findViewById(R.id.fragment_index_user_tv_label_level);
        tvLabelLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.vertical(43));
        tvLabelLevel.setLayoutParams(llLayoutParams);

        rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLayoutParams.addRule(RelativeLayout.BELOW, R.id.fragment_index_user_ll_level);
        rlLayoutParams.topMargin = vertical38;
        root.findViewById(R.id.fragment_index_user_ll_level_content).setLayoutParams(rlLayoutParams);

        tvLevel = (TextView) root.findViewById(R.id.fragment_index_user_tv_level);
        tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, vertical38);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams.leftMargin = resolutionUtil.horizontal(27);
        levelView.setLayoutParams(llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams.topMargin = vertical31;
        root.findViewById(R.id.fragment_index_user_ll_my_section).setLayoutParams(llLayoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams.topMargin = vertical31;
        llLayoutParams.bottomMargin = ResolutionUtil.getInstance().vertical(128);
        root.findViewById(R.id.fragment_index_user_ll_help_section).setLayoutParams(llLayoutParams);

        // Every list item gets the same height of vertical165. The params class differs between
        // the two groups of items, following the parent rule above.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(165));
        getView(root, R.id.fragment_index_user_iiv_my_read).setLayoutParams(layoutParams);
        getView(root, R.id.fragment_index_user_iiv_my_collect).setLayoutParams(layoutParams);
        getView(root, R.id.fragment_index_user_iiv_my_comment).setLayoutParams(layoutParams);
        getView(root, R.id.fragment_index_user_iiv_my_activity).setLayoutParams(layoutParams);

        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(165));
        getView(root, R.id.fragment_index_user_iiv_my_publish_activity).setLayoutParams(llLayoutParams);
        getView(root, R.id.fragment_index_user_iiv_pay).setLayoutParams(llLayoutParams);

        // Taps on the header and on the name share one action, so either one leads to login or to
        // the profile.
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfoOrLogin();
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserInfoOrLogin();
            }
        });

        ibtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetting();
            }
        });

        // The inherited setOnClickListener helper takes InfoItemView's listener type. Read and
        // collect go through toCollect, while comment, activity and published-activity go through
        // toMinePage; both check login.
        setOnClickListener(root, R.id.fragment_index_user_iiv_my_read, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toCollect(CollectOrReadActivity.TYPE_MY_READ);
            }
        });

        setOnClickListener(root, R.id.fragment_index_user_iiv_my_collect, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toCollect(CollectOrReadActivity.TYPE_MY_COLLECT);
            }
        });

        setOnClickListener(root, R.id.fragment_index_user_iiv_my_comment, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toMinePage(MyCommentActivity.class);
            }
        });

        setOnClickListener(root, R.id.fragment_index_user_iiv_my_activity, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toMinePage(JAListActivity.class);
            }
        });

        setOnClickListener(root, R.id.fragment_index_user_iiv_my_publish_activity, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toMinePage(MyPAActivity.class);
            }
        });

        // Unlike the items above, the pay item opens PayDirActivity with no login check.
        setOnClickListener(root, R.id.fragment_index_user_iiv_pay, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PayDirActivity.class);
            }
        });
    }

    /**
     * Guests go to LoginActivity with request code 1024 and logged-in users go to UserInfoActivity
     * with 1025. onActivityResult matches these same two numbers, so any change has to be made in
     * both places.
     */
    private void toUserInfoOrLogin() {

        if (!UserManager.getInstance().isLogin()) {
            startActivity(LoginActivity.class, 1024);
            return;
        }

        startActivity(UserInfoActivity.class, 1025);
    }

    private void toSetting() {

        startActivity(SettingActivity.class);
    }

    /**
     * type is TYPE_MY_READ or TYPE_MY_COLLECT. It is passed as the ARG_TYPE extra, so one screen
     * serves both lists. A guest gets a toast and is not navigated anywhere.
     */
    private void toCollect(int type) {

        if (UserManager.getInstance().isLogin()) {
            startActivity(CollectOrReadActivity.class
                    , new AbstractFragment.IntentParam(CollectOrReadActivity.ARG_TYPE, type));
        } else {
            toastShort(R.string.you_have_not_logged);
        }
    }

    /**
     * Shared login gate for the comment, activity and published-activity pages. It opens the given
     * activity class only when logged in; otherwise it shows the not-logged toast.
     */
    private void toMinePage(Class<?> targetActivityClass) {

        if (UserManager.getInstance().isLogin()) {
            startActivity(targetActivityClass);
        } else {
            toastShort(R.string.you_have_not_logged);
        }
    }

    /**
     * Redraws the top area from UserManager's cached state. It can be called repeatedly, as it is
     * after a server update and after returning from the profile screen.
     */
    private void loadUserInfo() {

        if (UserManager.getInstance().isLogin()) {
            UserEntity userEntity = UserManager.getInstance().getUser();
            tvName.setText(userEntity.getUserNick());
            tvScore.setText(String.format(getString(R.string.much_score), userEntity.getIntegral()));

            // The rank is looked up from the integral score. Its name goes into tvLevel, and the
            // star bar is set to five times the rank's star value for that score.
            RankEntity rankEntity = UserManager.getInstance().findRankByIntegral(userEntity.getIntegral());
            tvLevel.setText(rankEntity.getName());
            ViewUtil.showView(levelView);
            levelView.setFullStar(5 * rankEntity.getStarsValue(userEntity.getIntegral()));

            // When the logo is empty, the header keeps whatever image it already shows.
            if (!TextUtils.isEmpty(userEntity.getUserLogo())) {
                Glide.with(getActivity()).load(AppUtil.fixShortUrl(userEntity.getUserLogo())).into(ivHeader);
            }

        } else {
            // The placeholder is reloaded here because an earlier logged-in pass may have put the
            // user's logo in the header. The level bar is hidden because a guest has no rank.
            Glide.with(this).load(R.drawable.image_default_user_header_user).into(ivHeader);
            tvName.setText(R.string.welcome_login);
            tvScore.setText(R.string.unknown_score);
            tvLevel.setText(R.string.unknown_level);
            ViewUtil.hideView(levelView);
        }
    }

    /**
     * Sends the update request only when logged in. The device and id pairs go through
     * AppUtil.addVerifyParam, and the answer arrives in requestCallback.
     */
    private void requestUserInfoUpdate() {

        if (UserManager.getInstance().isLogin()) {
            LogHelper.getInstance().e(this, "requestUserInfoUpdate");
            RequestUtil.getInstance().addRequest(ServerInterface.user.URL_UPDATE_USER, requestCallback
                    , AppUtil.addVerifyParam("device", "a"
                            , "id", UserManager.getInstance().getUser().getUserId()));
        }
    }

    /**
     * This is an instance field, so it is already set when onCreateView first calls load. Its what
     * argument is not read.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(IndexUserFragment.this, result);
            // UserManager is updated and saved before loadUserInfo reads from it, so the redraw
            // shows the new data. A SUCCEED state whose obj is not a JSON object changes nothing.
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                if (baseDataEntity.getObj().isJsonObject()) {
                    UserUpdateEntity userEntity = JsonAction.objectFromApp(baseDataEntity.getObj(), UserUpdateEntity.class);
                    UserManager.getInstance().updateUserInfo(userEntity);
                    UserManager.getInstance().saveUser();
                    // The user may have left the screen before the answer came; a detached
                    // fragment has no activity to fill views or show a toast in.
                    if (isAdded()) {
                        loadUserInfo();
                    }
                }
            } else if (isAdded()) {
                // On any state other than SUCCEED, the server's error text is shown as a toast,
                // again only while the fragment is attached.
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Failures are only logged, and the tab keeps the cached values it already shows.
            LogHelper.getInstance().e(IndexUserFragment.this, exception.getMessage());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelling login or profile leaves the tab unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1024:
                    // After a successful login, this fetches fresh data for the new user, and the
                    // callback then redraws the tab.
                    requestUserInfoUpdate();
                    break;
                case 1025:
                    // The user may have logged out on the profile screen. In that case there is
                    // nothing to request, so the tab is reset straight to the guest view.
                    if (UserManager.getInstance().isLogin()) {
                        requestUserInfoUpdate();
                    } else {
                        loadUserInfo();
                    }
                    break;
            }
        }
    }
}
