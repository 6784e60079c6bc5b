/*
 * Decides whether a server build is newer and hands a downloaded APK to the system installer.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 版本检查与安装
 */
public class VersionAction {

    /**
     * 服务器版本号大于已安装的versionCode时返回true
     */
    public static boolean checkVersion(Context context, int serverVersionCode) {
        try {
            // A server code of 12 against an installed 11 gives true; equal codes give false.
            return serverVersionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, no update is reported.
            return false;
        }
    }

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
