/*
 * Settings screen offering cache clearing, a push on/off switch, update checking, feedback and
 * about. initView builds the rows and wires each row's click to a private handler, and onAction
 * then loads the size format strings, reads the saved push flag into the switch and shows the
 * current cache size. Handlers share state through fields: sizeString formats the cache label,
 * preferenceManager stores the push flag, and dialogFragment is created once and reused for every
 * update download.
 */
package com.yk.cqsjb_4g.activity.user.setting;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.user.InfoItemView;
import com.yk.cqsjb_4g.util.CacheUtil;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.VersionManager;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class SettingActivity extends BaseActivity {
    /**
     * Kept as a field because both the clear handler and the size calculation rewrite its content
     * text.
     */
    private InfoItemView itemClearCache;

    /**
     * Its selected state is the on/off value shown to the user and mirrored to the push_open
     * preference.
     */
    private ImageView switchPush;

    //适配内存单位
    private String[] sizeString;

    private PreferenceManager preferenceManager;

    /**
     * Created on the first update check that finds a newer version and reused afterwards.
     */
    private VersionProgressDialogFragment dialogFragment;

    @Override
    protected int bindContent() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mActionBar.setBackgroundColor(getColorResource(R.color.white));
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });

        mActionBar.setTitle(R.string.setting);

        itemClearCache = (InfoItemView) findViewById(R.id.activity_setting_iiv_clear_cache);
        InfoItemView itemMessagePush = (InfoItemView) findViewById(R.id.activity_setting_iiv_message_push);
        switchPush = new ImageView(this);
        switchPush.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        switchPush.setImageResource(R.drawable.bg_push_switch_button);
        // Rows are looked up by id and may be absent; this check and setOnNavigatorClickListener
        // skip null rows instead of failing.
        if (itemMessagePush != null) {
            itemMessagePush.setContent(switchPush, 145, 78);
        }
        InfoItemView itemUpdate = (InfoItemView) findViewById(R.id.activity_setting_iiv_check_update);
        InfoItemView itemFeedback = (InfoItemView) findViewById(R.id.activity_setting_iiv_feedback);
        InfoItemView itemAbout = (InfoItemView) findViewById(R.id.activity_setting_iiv_about);

        ResolutionUtil resolution = ResolutionUtil.getInstance();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.topMargin = resolution.vertical(30);
        setLayoutParam(R.id.activity_setting_ll, lp);

        // One params object with a scaled row height of 166 is shared by four rows, while the
        // about row gets LinearLayout params of the same height.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
        setLayoutParam(R.id.activity_setting_iiv_clear_cache, lp1);
        setLayoutParam(R.id.activity_setting_iiv_message_push, lp1);
        setLayoutParam(R.id.activity_setting_iiv_check_update, lp1);
        setLayoutParam(R.id.activity_setting_iiv_feedback, lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(MATCH_PARENT, ResolutionUtil.getInstance().vertical(166));
        setLayoutParam(R.id.activity_setting_iiv_about, lp2);

        setOnNavigatorClickListener(itemClearCache, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only after the user confirms in the alert dialog.
                showAlertDialog(R.string.sure_to_clear_cache, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toClearCache();
                    }
                });
            }
        });
        setOnNavigatorClickListener(itemMessagePush, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toTogglePush();
            }
        });
        setOnNavigatorClickListener(itemUpdate, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toUpdate();
            }
        });
        setOnNavigatorClickListener(itemFeedback, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toFeedback();
            }
        });
        setOnNavigatorClickListener(itemAbout, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toAbout();
            }
        });
    }

    @Override
    protected void onAction() {
        sizeString = getResources().getStringArray(R.array.size);
        preferenceManager = new PreferenceManager(this, "setting");
        // The flag lives in the setting preference file under push_open and defaults to true, so a
        // fresh install shows push as on.
        boolean checked = preferenceManager.readBoolean("push_open", true);
        switchPush.setSelected(checked);
        statisticCache();
    }

    private void setOnNavigatorClickListener(InfoItemView infoItemView,
                                             InfoItemView.OnNavigatorClickListener onNavigatorClickListener) {
        if (infoItemView != null) {
            infoItemView.setOnNavigatorClickListener(onNavigatorClickListener);
        }
    }

    private void toClearCache() {
        //删除缓存
        CacheUtil.deleteAllCacheInDataPath(this);
        Toast.makeText(this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
        itemClearCache.setContentText(String.format(sizeString[0], 0f));
    }

    private void toTogglePush() {
        // Flips the switch and writes the new value right away, so the preference and the view
        // match after each tap.
        if (switchPush.isSelected()) {
            switchPush.setSelected(false);
            preferenceManager.writeBoolean("push_open", false);
            Toast.makeText(this, R.string.close_push, Toast.LENGTH_SHORT).show();
        } else {
            switchPush.setSelected(true);
            preferenceManager.writeBoolean("push_open", true);
            Toast.makeText(this, R.string.open_push, Toast.LENGTH_SHORT).show();
        }
    }

    private void toUpdate() {
        VersionManager manager = VersionManager.getInstance();
        // Only a newer version leads to the confirmation; otherwise a toast says the app is
        // already up to date.
        if (manager.isNewVersion()) {
            if (dialogFragment == null) {
                dialogFragment = VersionProgressDialogFragment.newInstance();
            }
            showAlertDialog(R.string.version_upload, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentManager fm = getSupportFragmentManager();
                    // The download URL is read from VersionManager when the user confirms, not
                    // when the version check ran.
                    dialogFragment.show(fm, VersionProgressDialogFragment.TAG);
                    dialogFragment.download(SettingActivity.this, VersionManager.getInstance().getDownApkUrl());
                }
            });
        } else {
            toastShort("已是最新版本");
        }
    }

    private void toFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    private void toAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void statisticCache() {
        // The unit index is the number of decimal digits divided by three, and the byte count is
        // divided by 1000 to that power: 0 gives length 1, index 0, value 0; 5000 gives length 4,
        // index 1, value 5.0; 123456 gives length 6, index 2, value 0.123456. sizeString needs an
        // entry at every index this can produce.
        long cache = CacheUtil.countCacheSize(this);
        String text = String.valueOf(cache);
        int length = text.length();
        //判断获取的缓存大小应该使用什么单位表示
        int i = length / 3;
        double value = (cache * 1.0f) / Math.pow(1000, i);
        itemClearCache.setContentText(String.format(sizeString[i], value));
    }
}
