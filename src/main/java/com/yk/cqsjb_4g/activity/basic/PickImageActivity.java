/*
 * Runs one image request for its caller and finishes with the result. The ARG_TYPE extra chooses
 * between taking a photo (514, the default) and picking from ImageGridActivity (515). Each path
 * first goes through PermissionUtil, and the grant callback permissionGrant maps request code 4 to
 * openCamera and 7 to openLocalAlbum. The numbers 514 and 515 are then reused as the
 * startActivityForResult request codes. onActivityResult copies them into EXTRA_REQUEST_TYPE so
 * the caller can tell the two kinds of result apart.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.yk.cqsjb_4g.config.BaseApplication;
import com.yk.cqsjb_4g.util.PermissionUtil;
import com.yk.cqsjb_4g.util.TipUtil;

import java.io.File;
import java.util.ArrayList;

public class PickImageActivity extends Activity {
    public final static String ARG_TYPE = "type";

    public final static String EXTRA_PHOTO_URI = "EXTRA_PHOTO_URI";
    public final static String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    public final static String EXTRA_REQUEST_TYPE = "EXTRA_REQUEST_TYPE";

    /**
     * File Uri handed to the camera as EXTRA_OUTPUT and returned to the caller as a string.
     */
    private Uri photoUri;
    /**
     * Holds only the file name, such as "<millis>.jpg", while the camera runs; onActivityResult
     * turns it into the full path.
     */
    private String mPhotoPath;
    private BaseApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplication = (BaseApplication) getApplication();

        // A type other than 514 or 515 starts no request, so the activity stays open with no
        // result set.
        int type = getIntent().getIntExtra(ARG_TYPE, 514);
        switch (type) {
            case 514:
                getPhotoImage();
                break;
            case 515:
                getFromAlbum();
                break;
        }
    }

    /**
     * Shows the message as a short toast, then finishes with RESULT_CANCELED and no data.
     */
    private void returnError(String message) {
        TipUtil.toastShort(this, message);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * 获取拍摄的照片
     */
    private void getPhotoImage() {
        // The camera opens only from the grant callback, so this 4 must match case 4 in
        // permissionGrant.
        PermissionUtil.requestPermission(this, 4, permissionGrant);
    }

    private void openCamera() {
        // The photo is written to external storage, so without mounted media the request ends at
        // once with a cancelled result.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            returnError("没有安装内存卡");
        } else {
            try {
                File dir = new File(Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo");
                if (!dir.exists()) {
                    // A failed mkdirs is only logged; the capture intent is still sent with a file
                    // in that directory.
                    if(!dir.mkdirs()) {
                        Log.i(getClass().getName(), "path create failed : "+dir.getAbsolutePath());
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The current time in milliseconds names the file, giving each capture a new name.
                // The same name is also stored in BaseApplication.
                mPhotoPath = System.currentTimeMillis() + ".jpg";
                mApplication.setPhotoUri(mPhotoPath);

                File file = new File(dir, mPhotoPath);
                photoUri = Uri.fromFile(file);
                // EXTRA_OUTPUT asks the camera app to write the image to this file, which is why
                // the result handler rebuilds the path instead of reading the returned data.
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                startActivityForResult(intent, 514);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                returnError("没有找到储存目录");
            }
        }
    }

    protected void cancelRequest() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * 从相册中获取照片
     */
    private void getFromAlbum() {
        // This 7 must match case 7 in permissionGrant, which opens the album.
        PermissionUtil.requestPermission(this, 7, permissionGrant);
    }

    private void openLocalAlbum() {
        Intent intent = new Intent(this, ImageGridActivity.class);

        startActivityForResult(intent, 515);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the
        // activity open.
        if (resultCode == RESULT_OK) {
            /* 拍照返回处理 */
            if (requestCode == 514) {
                mPhotoPath = Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo/" + mPhotoPath;

                Intent intent = new Intent();
                intent.putExtra(EXTRA_PHOTO_PATH,  "file://" + mPhotoPath);
                intent.putExtra(EXTRA_PHOTO_URI, photoUri + "");
                intent.putExtra(EXTRA_REQUEST_TYPE, 514);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            /* 相册返回处理 */
            if (requestCode == 515) {
                // Passes ImageGridActivity's list of paths on to the caller under the same key.
                ArrayList<String> pathList = data.getStringArrayListExtra(ImageGridActivity.EXTRA_IMAGE_URL_LIST);
                Intent intent = new Intent();
                intent.putStringArrayListExtra(ImageGridActivity.EXTRA_IMAGE_URL_LIST, pathList);
                intent.putExtra(EXTRA_REQUEST_TYPE, 515);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d(getClass().getName(), "canceled "); // 取消
            cancelRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the system's answer to PermissionUtil together with permissionGrant, whose
        // onPermissionGranted opens the camera or the album.
        PermissionUtil.requestPermissionsResult(this, requestCode, permissions, grantResults,
                permissionGrant);
    }

    /**
     * Request codes with no case here are ignored.
     */
    private PermissionUtil.PermissionGrant permissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    // 打开照相机
                    openCamera();
                    break;
                case 7:
                    // 打开相册
                    openLocalAlbum();
                    break;
            }
        }
    };

}
