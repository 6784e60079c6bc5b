/*
 * Handles runtime permissions one at a time, picking each permission by using requestCode as an
 * index into a fixed table. The same PermissionGrant receives the success either at once or after
 * the system dialog, so callers keep their follow-up work in one place.
 */
package com.yk.cqsjb_4g.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请，requestCode为权限表的序号（4 相机，7 读取存储）
 */
public class PermissionUtil {

    /**
     * Order matters: requestCode is the index, so inserting an entry shifts every code after it,
     * and codes outside 0 to 8 throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 已有权限时直接回调，否则向用户申请，结果经Activity的onRequestPermissionsResult转到requestPermissionsResult
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = PERMISSIONS[requestCode];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // The system hands requestCode back in the result callback, which is how
            // requestPermissionsResult knows which grant to report.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Only the first result is checked because each request asks for a single permission. An
        // empty array, as when the dialog is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            TipUtil.toastShort(activity, "没有获得所需权限，请在设置中开启");
        }
    }
}
