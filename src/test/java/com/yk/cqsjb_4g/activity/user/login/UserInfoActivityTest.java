/*
 * Tests the profile screen. open() logs in and builds UserInfoActivity, and serverProfile reads
 * the user record back from the server, so each change is checked there as well as in UserManager
 * and on screen. Renaming goes through the RENAME dialog fragment. The avatar goes through the
 * AVATAR dialog, the album screen and the crop screen, whose results are fed back with
 * receiveResult. Other tests cover a stray permission result and logout.
 */
package com.yk.cqsjb_4g.activity.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.ImageGridActivity;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    private static final String PORTAL = "http://m.portal.example/interfaces/4g/";

    private UserInfoActivity activity;

    private UserEntity open(String phone) throws Exception {
        UserEntity user = login(phone);
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        return user;
    }

    private JsonObject serverProfile(UserEntity user) throws Exception {
        // The profile is looked up by user id, and only its obj member is returned.
        return post(PORTAL + "userI.mvc?method=userInfo", "id", user.getUserId()).getAsJsonObject("obj");
    }

    /** Taps the nickname row, types into RenameDialogFragment and confirms. */
    private void rename(String nick) {
        activity.findViewById(R.id.activity_user_info_iiv_nickname).performClick();
        // Dialog fragments are shown through a transaction, so the looper is idled before the
        // fragment is looked up by tag. It is idled again after confirming so the click's posted
        // work runs.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RENAME")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_rename_et_nick)).setText(nick);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() throws Exception {
        UserEntity user = open("13800007401");
        rename("渝北小王");
        // The rename reaches the server asynchronously, so the toast gates the checks. The new
        // value is then read on the server, in UserManager, and in the row's second child, which
        // holds the value text.
        waitUntil(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("渝北小王", serverProfile(user).get("userNick").getAsString());
        assertEquals("渝北小王", UserManager.getInstance().getUser().getUserNick());
        assertEquals("渝北小王", ((TextView) ((ViewGroup) activity
                .findViewById(R.id.activity_user_info_iiv_nickname)).getChildAt(1)).getText().toString());
    }

    @Test
    public void nicknameMustBeTwoToTwentyCharacters() throws Exception {
        UserEntity user = open("13800007402");
        // A single space counts as empty, so blank input is rejected before the length rule
        // applies.
        rename(" ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Length bounds: one character is too short. The next input is ten characters twice plus
        // one, 21 in all, one over the limit of 20.
        rename("王");
        assertEquals("昵称长度为2-20个字符", ShadowToast.getTextOfLatestToast());
        rename("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("昵称长度为2-20个字符", ShadowToast.getTextOfLatestToast());
        // settle lets any pending work finish before confirming that the server still holds the
        // default nickname.
        settle();
        assertEquals("用户7402", serverProfile(user).get("userNick").getAsString());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndSet() throws Exception {
        UserEntity user = open("13800007403");
        // Granting read access up front lets the album choice proceed without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.activity_user_info_iv_user_header).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AVATAR")).getDialog()
                .findViewById(R.id.dialog_avatar_tv_fa).performClick();

        // the album screen returns one picked image
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album is asked for at most one image.
        assertEquals(1, album.intent.getIntExtra("ARG_LIMIT", 0));
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.png");
        picked.getParentFile().mkdirs();
        // A real 16x12 PNG is written at the picked path, since the album result carries only that
        // path.
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_IMAGE_URL_LIST", new ArrayList<>(Collections.singletonList(picked.getPath()))));

        // the crop screen writes its square output where it was told
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen's output location is read from its own intent, and a 12x12 square image
        // is written there as the crop result.
        File cropped = new File(Crop.getOutput(crop.intent).getPath());
        ImageIO.write(new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB), "png", cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload and profile update are asynchronous, so the success toast gates the checks.
        waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String logo = serverProfile(user).get("userLogo").getAsString();
        // The server stores a relative logo path; the local user holds that path joined to the
        // image host's base.
        assertEquals("http://m.news-portal.example/" + logo, UserManager.getInstance().getUser().getUserLogo());
        try (InputStream in = new URL("http://m.portal.example/" + logo).openStream()) {
            // The bytes served for the logo equal the cropped file, so the cropped image is
            // uploaded unchanged.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aCameraPermissionResultBeforeTheAvatarDialogLeavesTheScreenOpen() throws Exception {
        // as after the screen was recreated while the permission prompt was up
        open("13800007405");
        // The permission result arrives without the avatar dialog ever having been opened; the
        // screen must handle it without throwing or finishing.
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheLocalUser() throws Exception {
        open("13800007404");
        // The submit button on this screen logs out: the local user is cleared and the result is
        // set to RESULT_OK.
        activity.findViewById(R.id.activity_user_info_btn_submit).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
