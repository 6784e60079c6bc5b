/*
 * Gets one image for the host activity, either a new camera photo or one picked in the in-app
 * gallery, optionally passes it through a square crop, and hands the resulting file to a listener.
 * Each public entry asks for a permission first, and the grant callback opens the camera or the
 * gallery. The host must forward its permission results to processPermissionResult and its
 * activity results to processActivityResult. The file and Uri fields are filled when a source is
 * launched and read back when its result arrives.
 */
package com.yk.cqsjb_4g.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.soundcloud.android.crop.Crop;
import com.yk.cqsjb_4g.activity.basic.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImagePicker {

    /**
     * When true, every picked or captured image goes to the crop screen, and the listener gets the
     * cropped file instead of the source.
     */
    private boolean crop ;
    private File photoFile ;
    private File cropFile ;
    private Uri photoUri ;
    private Uri outputUri ;
    private Activity activity ;

    public ImagePicker(Activity activity, boolean crop) {
        this.activity = activity ;
        this.crop = crop ;
    }

    public void chooseFromAlbum() {
        PermissionUtil.requestPermission(activity, 7,
                permissionGrant) ;
    }

    private void openLocalAlbum() {
        Intent i = new Intent(activity, ImageGridActivity.class);
        // Limits the gallery to a single selection; processActivityResult reads only the first
        // entry of the returned list.
        i.putExtra("ARG_LIMIT", 1);
        activity.startActivityForResult(i, 515);
    }

    public void takePhoto() {
        PermissionUtil.requestPermission(activity, 4,
                permissionGrant) ;
    }

    private void openCamera() {
        try {
            File pictureFile = new File(
                    Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo");
            // A failed mkdirs is only logged; the camera is still launched with a path inside that
            // folder.
            if (!pictureFile.exists())
                if (!pictureFile.mkdirs())
                    Log.i(getClass().getName(), "path create failed : " + pictureFile.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The shot is named after the current time in milliseconds. The crop target is derived
            // here too, so the camera result handler can start cropping straight away.
            photoFile = new File(pictureFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
            photoUri = Uri.fromFile(photoFile);
            cropFile = new File(photoFile.getParent() + File.separator + createCropFilePath(photoFile.getName())) ;
            outputUri = Uri.fromFile(cropFile) ;
            intent.putExtra("orientation", 0);
            // With EXTRA_OUTPUT the camera writes the full image to photoFile, which is why the
            // result intent is not read for request 514.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, 514);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts "_crop" before the first run of letters or digits that follows a dot, so "123.jpg"
     * becomes "123_crop.jpg". Returns null when the name has no dot followed by such characters.
     */
    private String createCropFilePath(String sourcePath) {
        String result = null ;
        Pattern p = Pattern.compile("(?<=\\.)[a-zA-Z0-9]+") ;
        Matcher m = p.matcher(sourcePath) ;
        if(m.find()){
            String extension = "." + m.group() ;
            result = sourcePath.replace(extension, "_crop" + extension) ;
        }
        return result ;
    }

    public void processPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.requestPermissionsResult(activity, requestCode, permissions, grantResults,
                permissionGrant) ;
    }

    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through, so the listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 514) {
                if(crop){
                    Crop.of(photoUri, outputUri).asSquare().start(activity);
                } else {
                    if(onPickListener != null){
                        onPickListener.onPick(photoFile);
                    }
                }
            }

            if (requestCode == 515) {
                // With the limit of 1 set in openLocalAlbum, only index 0 of the returned path
                // list is used.
                ArrayList<String> imageList = data.getStringArrayListExtra(ImageGridActivity.EXTRA_IMAGE_URL_LIST);
                photoFile = new File(imageList.get(0)) ;
                if(crop){
                    photoUri = Uri.fromFile(photoFile) ;
                    // Unlike the camera case, the crop target goes in the app's photo folder
                    // rather than next to the picked file.
                    cropFile = new File(Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo" +
                            File.separator + createCropFilePath(photoFile.getName())) ;
                    // mkdirs returns true only when it actually created folders, so the log
                    // appears only then.
                    if(cropFile.getParentFile().mkdirs()){
                        LogHelper.getInstance().i(this, "create folders : " + cropFile.getAbsolutePath()) ;
                    }
                    outputUri = Uri.fromFile(cropFile) ;
                    Crop.of(photoUri, outputUri).asSquare().start(activity);
                } else {
                    if(onPickListener != null){
                        onPickListener.onPick(photoFile);
                    }
                }
            }
            // Reached after either source was cropped; cropFile still holds the destination set
            // when the crop was started.
            if (requestCode == Crop.REQUEST_CROP) {
                if(onPickListener != null){
                    onPickListener.onPick(cropFile);
                }
            }
        }
    }

    /**
     * Shared by both entry points and by processPermissionResult; codes other than 4 and 7 do
     * nothing.
     */
    private PermissionUtil.PermissionGrant permissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    openCamera() ;
                    break;
                case 7:
                    openLocalAlbum() ;
                    break ;
                default:
                    break ;
            }
        }
    };

    public interface OnPickListener {
        void onPick(File file);
    }

    private OnPickListener onPickListener ;

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }
}
