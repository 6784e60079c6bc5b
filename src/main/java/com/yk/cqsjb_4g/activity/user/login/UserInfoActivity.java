/*
 * Shows and edits the signed-in user's profile: avatar, nickname, a link to the password screen
 * and a logout button. An avatar change takes two network steps. The picked image file is uploaded
 * first, and the relative path the server returns is then sent in a second request that sets it as
 * the user's logo. A nickname change comes from a rename dialog and goes out as a single request.
 * Both update requests share one callback, which tells them apart by request id, then updates the
 * cached user through UserManager and saves it.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.user.InfoItemView;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.SimpleUploadListener;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.net.UploadUtil;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.ImagePicker;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.io.File;

/**
 * The fields below carry state across asynchronous steps. Each request id and pending value is
 * written when its request is queued and read back when the response arrives.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Id returned by RequestUtil for the latest avatar update; requestCallback compares it with
     * the what argument to route the response.
     */
    private int avatarRequestId;
    private int nicknameRequestId;
    /**
     * Nickname awaiting server confirmation; it is shown and saved only after the matching
     * response reports success.
     */
    private String newNickname;
    /**
     * Full image address built in modifyAvatar from the server's relative path. The server is sent
     * the relative path, while this absolute form is stored on the user and loaded into the header
     * image.
     */
    private String modifiedAvatar;

    /**
     * Created when the avatar dialog is first opened, so it stays null until then; the
     * activity-result and permission hooks check for that.
     */
    private ImagePicker imagePicker;

    private InfoItemView iivNickname;

    /**
     * Forwards the choice made in the avatar dialog to the picker. It is only attached to a dialog
     * after toAvatar has created imagePicker, so the picker exists when these run.
     */
    private AvatarDialogFragment.OnMethodChosenListener onMethodChosenListener = new AvatarDialogFragment.OnMethodChosenListener() {
        @Override
        public void onFromAlbum() {
            imagePicker.chooseFromAlbum();
        }

        @Override
        public void onTakePhoto() {
            imagePicker.takePhoto();
        }
    };

    /**
     * Validates the entered name before any request. Empty input and lengths outside 2 to 20
     * characters get a toast and nothing is sent; for example "A" (length 1) is rejected while
     * "Al" (length 2) passes.
     */
    private RenameDialogFragment.OnConfirmListener onConfirmListener = new RenameDialogFragment.OnConfirmListener() {
        @Override
        public void onConfirm(String nickname) {
            if (StringUtil.isEmpty(nickname)) {
                toastShort(R.string.nickname_is_empty);
            } else if (nickname.length() < 2 || nickname.length() > 20) {
                toastShort(R.string.nickname_is_illegal);
            } else {
                // Stored before queuing so requestCallback can read the pending value when the
                // response carrying nicknameRequestId arrives.
                newNickname = nickname;
                nicknameRequestId = RequestUtil.getInstance().addRequest(ServerInterface.user.URL_MODIFY_NICKNAME, requestCallback,
                        AppUtil.addVerifyParam(
                                "device", "a",
                                "nick", nickname,
                                "id", UserManager.getInstance().getUser().getUserId())
                );
            }
        }
    };

    /**
     * Handles the first step of an avatar change. The server's obj field is parsed as a JSON array
     * of strings, and its first element, the uploaded file's relative path, starts the second
     * step. A non-success state ends the flow without any message.
     */
    private AbstractRequestUtil.RequestCallback uploadCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity jsonObj = new Gson().fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(jsonObj.getState());
            if (state.equals(State.SUCCEED)) {
                // Relies on the array holding at least one element.
                String relativeImagePath = new Gson().fromJson(jsonObj.getObj(), String[].class)[0];
                modifyAvatar(relativeImagePath);
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Upload transport errors are only logged, with the exception class and message.
            LogHelper.getInstance().e(UserInfoActivity.this, "\u4e0a\u4f20\u9519\u8bef\uff1a" + exception.getClass().getName() + "; " + exception.getMessage());
        }
    };

    /**
     * ImagePicker calls this with the chosen or captured file, which goes straight to upload.
     */
    private ImagePicker.OnPickListener onPickListener = new ImagePicker.OnPickListener() {
        @Override
        public void onPick(File imageFile) {
            uploadAvatar(imageFile);
        }
    };

    /**
     * Shared by both profile updates; the what value identifies which request answered. Only a
     * success state changes anything, and otherwise the server's error text is toasted.
     */
    private AbstractRequestUtil.RequestCallback requestCallback = new AbstractRequestUtil.RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            BaseDataEntity baseDataEntity = JsonAction.fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(baseDataEntity.getState());
            if (state.equals(State.SUCCEED)) {
                if (what == avatarRequestId) {
                    // On avatar success the server's obj is read as a plain string and shown as
                    // the message.
                    toastShort(baseDataEntity.getObj().getAsString());
                    UserEntity user = UserManager.getInstance().getUser();
                    user.setUserLogo(modifiedAvatar);
                    // The user is written back and persisted so the new logo outlasts this screen.
                    UserManager.getInstance().setUser(user);
                    UserManager.getInstance().saveUser();
                    setUrl(R.id.activity_user_info_iv_user_header, modifiedAvatar);
                } else if (what == nicknameRequestId) {
                    toastShort(R.string.succeed_to_modify_nickname);
                    iivNickname.setContentText(newNickname);
                    UserEntity user = UserManager.getInstance().getUser();
                    user.setUserNick(newNickname);
                    UserManager.getInstance().setUser(user);
                    UserManager.getInstance().saveUser();
                }
            } else {
                toastShort(baseDataEntity.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // Network failures of either update are only logged; no toast and no state change.
            LogHelper.getInstance().e(UserInfoActivity.this, exception.getMessage());
        }
    };

    @Override
    protected int bindContent() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                onExitAndUpdate();
            }
        });
        mActionBar.setTitle(R.string.personal_info);

        iivNickname = findViewById(R.id.activity_user_info_iiv_nickname);
        InfoItemView iivModifyPassword = findViewById(R.id.activity_user_info_iiv_modify_password);
        AppCompatButton btnSubmit = findViewById(R.id.activity_user_info_btn_submit);

        // Starts with the default picture; the logo check at the end of this method replaces it
        // when the cached user has a logo.
        setUrl(R.id.activity_user_info_iv_user_header, R.drawable.image_default_user_header);

        setSupportBackgroundTint(btnSubmit, R.color.color_user_button_submit);
        // Sizes are design units converted by ResolutionUtil: vertical for heights and vertical
        // margins, horizontal for side margins. The header frame is a centred square with sides of
        // vertical(216), the form sits below it, and the button sits below the form.
        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
        int vertical216 = resolutionUtil.vertical(216);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vertical216, vertical216);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = resolutionUtil.vertical(84);
        layoutParams.bottomMargin = resolutionUtil.vertical(82);
        setLayoutParam(R.id.activity_user_info_fl_header, layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.activity_user_info_fl_header);
        setLayoutParam(R.id.activity_user_info_ll_form, layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolutionUtil.vertical(141));
        layoutParams2.topMargin = resolutionUtil.vertical(94);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.activity_user_info_ll_form);
        layoutParams2.leftMargin = layoutParams2.rightMargin = resolutionUtil.horizontal(40);
        setLayoutParam(btnSubmit, layoutParams2);
        setTextSize(btnSubmit, resolutionUtil.vertical(54));

        // The two items sit in different parents, so each needs its own container's LayoutParams
        // class: FrameLayout for the nickname item and LinearLayout for the password item, both
        // vertical(165) tall.
        FrameLayout.LayoutParams layoutParamsFl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(165));
        setLayoutParam(iivNickname, layoutParamsFl);
        LinearLayout.LayoutParams layoutParamsLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.getInstance().vertical(165));
        setLayoutParam(iivModifyPassword, layoutParamsLl);


        // This button logs the user out rather than submitting a form.
        setOnClickListener(btnSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        setOnClickListener(R.id.activity_user_info_iv_user_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAvatar();
            }
        });
        if (iivNickname != null) {
            iivNickname.setOnNavigatorClickListener(new InfoItemView.OnNavigatorClickListener() {
                @Override
                public void onClick(View v) {
                    toRename();
                }
            });
        }
        if (iivModifyPassword != null) {
            iivModifyPassword.setOnNavigatorClickListener(new InfoItemView.OnNavigatorClickListener() {
                @Override
                public void onClick(View v) {
                    toModify();
                }
            });
        }
        // Users without an avatar have an empty logo, and the default picture set above then
        // remains.
        if (!StringUtil.isEmpty(UserManager.getInstance().getUser().getUserLogo())) {
            setUrl(R.id.activity_user_info_iv_user_header, AppUtil.fixShortUrl(UserManager.getInstance().getUser().getUserLogo()));
        }
    }

    @Override
    protected void onAction() {
        // Fills the nickname from the cached user; later the text changes only after the server
        // confirms a rename.
        iivNickname.setContentText(UserManager.getInstance().getUser().getUserNick());
    }

    /**
     * The hardware back key and the action bar's return button both end in confirmRequest.
     */
    @Override
    public void onBackPressed() {
        onExitAndUpdate();
    }

    private void onExitAndUpdate() {
        confirmRequest();
    }

    private void toAvatar() {
        // Built once and reused by later dialogs, so its pick listener is attached only once.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, true);
            imagePicker.setOnPickListener(onPickListener);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        AvatarDialogFragment dialogFragment = AvatarDialogFragment.newInstance();
        dialogFragment.setOnMethodChosenListener(onMethodChosenListener);
        dialogFragment.show(fragmentManager, AvatarDialogFragment.TAG);
    }

    private void toRename() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RenameDialogFragment dialogFragment = RenameDialogFragment.newInstance();
        dialogFragment.setOnConfirmListener(onConfirmListener);
        dialogFragment.show(fragmentManager, RenameDialogFragment.TAG);
    }

    private void toModify() {
        startActivity(new Intent(this, ModifyActivity.class));
    }

    /**
     * Clears the session through UserManager first, then takes the same exit path as back.
     */
    private void logout() {
        UserManager.getInstance().logout(this);
        confirmRequest();
    }

    /**
     * Wraps the single file in an array because uploadImageFiles takes several files. The path is
     * logged and a toast shown before the upload is queued.
     */
    private void uploadAvatar(File avatarImageFile) {
        File[] files = new File[]{avatarImageFile};
        LogHelper.getInstance().e(this, avatarImageFile.getAbsolutePath());
        toastShort(R.string.uploading_avatar);
        UploadUtil.getInstance().uploadImageFiles(ServerInterface.global.URL_IMAGE_UPLOAD,
                new SimpleUploadListener(),
                uploadCallback, files, AppUtil.addVerifyParam(
                        "device", "a",
                        "type", ServerInterface.global.UPLOAD_TYPE_AVATAR));
    }

    /**
     * Second step of an avatar change, reached only from a successful upload response.
     */
    private void modifyAvatar(String relativeImagePath) {
        toastShort(R.string.modifying_avatar);
        // A fixed host prefix is joined to the relative path, so a path "a/b.jpg" becomes that
        // prefix followed by "a/b.jpg".
        modifiedAvatar = "http://m.news-portal.example/" + relativeImagePath;
        avatarRequestId = RequestUtil.getInstance().addRequest(ServerInterface.user.URL_MODIFY_AVATAR, requestCallback,
                AppUtil.addVerifyParam(
                        "device", "a",
                        "logo", relativeImagePath,
                        "id", UserManager.getInstance().getUser().getUserId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.processActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As in onActivityResult, the picker exists only after the avatar dialog has been opened;
        // a recreated screen can get the result before that.
        if (imagePicker != null) {
            imagePicker.processPermissionResult(requestCode, permissions, grantResults);
        }
    }


}
