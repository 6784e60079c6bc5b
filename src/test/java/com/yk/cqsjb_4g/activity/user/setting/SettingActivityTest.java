/*
 * Exercises the settings screen: showing and clearing the cache size, the push toggle kept in the
 * setting preferences, and the check-update flow. Both update tests go through startUpdate, which
 * flags a newer version at a given path and accepts its dialog. One test holds the server so it
 * can cancel the progress dialog mid-download. The other points at a path with no package and
 * waits for the failure toast. The inherited waitUntil and settle helpers stand in for real time
 * passing.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.user.InfoItemView;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.VersionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    @Test
    public void showsAndClearsTheCacheAndTogglesPush() throws Exception {
        // Writes 5000 zero bytes under the image disk cache folder, so the clear-cache row has a
        // known, non-empty size to show before it is cleared.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/page.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[5000]);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        InfoItemView clear = activity.findViewById(R.id.activity_setting_iiv_clear_cache);
        assertEquals("5.00KB", content(clear));

        // Clearing asks for confirmation first. After the positive button, idling the main looper
        // lets the deletion and the label refresh finish before the file and the 0.00B text are
        // checked.
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertEquals("0.00B", content(clear));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // The read below defaults to true, and the toast shows push was on, so one tap turns it
        // off and stores push_open=false in the setting preferences.
        activity.findViewById(R.id.activity_setting_iiv_message_push).performClick();
        assertEquals("已关闭消息推送", ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceManager(activity, "setting").readBoolean("push_open", true));

        // With no newer version flagged, check-update answers with a toast instead of starting the
        // download path.
        VersionManager.getInstance().setNewVersion(false);
        activity.findViewById(R.id.activity_setting_iiv_check_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Taps check-update with a newer version whose package is at url and confirms. */
    private static void startUpdate(SettingActivity activity, String url) {
        VersionManager.getInstance().setNewVersion(true);
        VersionManager.getInstance().setDownApkUrl(url);
        activity.findViewById(R.id.activity_setting_iiv_check_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling here lets the confirmation start the download and show the progress dialog
        // fragment that the cancel test looks up by its TAG.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCancelledUpdateDownloadInstallsNothing() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the stand-in server answers one request at a time, so holding it keeps the download running until cancel
        synchronized (StubServer.start(80)) {
            startUpdate(activity, "/4g/apk/cqsjb_4g.apk");
            ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(VersionProgressDialogFragment.TAG))
                    .getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // The cancel click is processed while the server is still held; leaving the
            // synchronized block then lets the transfer go on.
            ShadowLooper.idleMainLooper();
        }
        // The package file still arrives after the cancel, so the wait is on its existence. The
        // settle call then lets any late callback run before the test checks that no install
        // activity was started.
        waitUntil(() -> new File(Environment.getExternalStorageDirectory(), "cqsjb/apk/cqsjb_4g.apk").exists());
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsDialogAndSaysSo() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A path with no package behind it makes the download fail. The test waits for the failure
        // toast, then idles so that the removal of the dialog fragment takes effect.
        startUpdate(activity, "/4g/apk/missing");
        waitUntil(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VersionProgressDialogFragment.TAG));
    }

    /**
     * Reads a row's value text, which this helper takes to be the InfoItemView's last child.
     */
    private static String content(InfoItemView item) {
        return ((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString();
    }
}
