/*
 * Runs the screen for composing a post with a title, a body and up to nine images. onAction seeds
 * the image grid with one empty entry that serves as the add slot. Taps on that slot go through a
 * picker dialog into PickImageActivity, and onActivityResult appends either the new camera photo
 * or gallery picks, capped by the slots still free. The submit button gathers the URLs of the
 * non-empty entries, turns them into plain file paths and hands them to RequestUtil for one
 * upload, whose callbacks only write to the log. onAction reads mGvImage, so initView must have
 * bound the views before it runs.
 */
package com.yk.cqsjb_4g.activity.politics;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.ImageGridActivity;
import com.yk.cqsjb_4g.activity.basic.PickImageActivity;
import com.yk.cqsjb_4g.config.BaseApplication;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.database.DataBaseManager;
import com.yk.cqsjb_4g.net.HttpListener;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.util.FileUtil;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.view.ImagePickerDialog;
import com.yk.cqsjb_4g.view.SimpleActionBar;
import com.yk.cqsjb_4g.view.ViewUtil;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class PoliticsPublishActivity extends BaseActivity {
    /**
     * Highest number of grid entries, passed to the adapter and used in onActivityResult to work
     * out how many gallery picks still fit.
     */
    private static final int LIMIT_IMAGE = 9;
    /**
     * Intent extra key whose string value onAction stores in mPAColumnId.
     */
    public static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";

    private GridView mGvImage;
    private EditText mEtTitle;
    private EditText mEtContent;

    private PublishImageAdapter mAdapter;
    private ResolutionUtil mPhoneUtil;
    private BaseApplication mApplication;
    private DataBaseManager mDataBaseManager;
    private UserManager mUserManager;
    private View mProgressView;
    private String mPAColumnId;

    private CollectEntity politic;

    @Override
    protected int bindContent() {
        return R.layout.activity_pa_publish;
    }

    @Override
    protected void initView() {

        mPhoneUtil = ResolutionUtil.getInstance();
        mActionBar.setTitle("我要问政", 56, getColorResource(R.color.hex_1b89cd));
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        mActionBar.setRightButton(R.string.submit, R.color.color_simple_actionbar_back_button, 49, new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                //下面是上传文件

                Log.e("Debug", "开始上传文件");

                // mAdapter is only created in onAction, so a tap before that uploads nothing.
                if (mAdapter != null && mAdapter.getCount() > 0) {

                    List<String> filePaths = new ArrayList<>();

                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        PublishImageEntity child = mAdapter.getDataList().get(i);
                        // Empty entries are the add-image slot and carry no file, so only filled
                        // entries reach the upload.
                        if (!child.isEmpty()) {
                            filePaths.add(child.getUrl());
                        }
                    }

                    if (filePaths.size() > 0) {
                        String[] paths = new String[filePaths.size()];
                        for (int i = 0; i < filePaths.size(); i++) {
                            String path = filePaths.get(i);
                            if (path.startsWith("file://")) {
                                path = path.replace("file://", "");
                            }
                            // The size is only logged and has no effect on what is sent.
                            double fileSize = FileUtil.getFileOrFilesSize(path, 2);
                            Log.e("Debug", "file size: " + fileSize + " KB");
                            paths[i] = path;
                        }
                        // All paths go in one request to URL_UPLOAD; the progress listener reports
                        // per "what" index, and the HttpListener logs the response body on success
                        // or the exception on failure.
                        RequestUtil.getInstance().newUploadFileRequest(PoliticsPublishActivity.this, ServerInterface.setting.URL_UPLOAD, new OnUploadListener() {
                            @Override
                            public void onStart(int what) {
                                Log.e("Debug", "第" + what + "文件开始上传");
                            }

                            @Override
                            public void onCancel(int what) {
                                Log.e("Debug", "第" + what + "文件被取消");
                            }

                            @Override
                            public void onProgress(int what, int progress) {
                                Log.e("Debug", "第" + what + "个文件已上传" + progress + "%");
                            }

                            @Override
                            public void onFinish(int what) {
                                Log.e("Debug", "第" + what + "文件上传完成");
                            }

                            @Override
                            public void onError(int what, Exception exception) {
                                Log.e("Debug", "第" + what + "文件上传发生异常：" + exception.getClass().getName());
                            }
                        }, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                Log.e("Debug", response.get());
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                Log.e("Debug", "上传错误：" + exception.getClass().getName() + "; " + exception.getMessage());
                            }
                        }, paths);
                    }
                }
            }
        });

        mGvImage = (GridView) this.findViewById(R.id.activity_pa_publish_gv_atlas);
        mEtTitle = (EditText) this.findViewById(R.id.activity_pa_publish_et_title);
        mEtContent = (EditText) this.findViewById(R.id.activity_pa_publish_et_content);

        // Pixel sizes scaled from design units by ResolutionUtil; horizontal values are used for
        // widths, margins and text, vertical values for top and bottom padding.
        int width_33 = mPhoneUtil.horizontal(33);
        int width_38 = mPhoneUtil.horizontal(38);
        int width_50 = mPhoneUtil.horizontal(50);
        int heigth_22 = mPhoneUtil.vertical(22);

        RelativeLayout.LayoutParams mEtTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEtTitleParams.setMargins(width_38, width_38, width_38, 0);
        // The three views are chained vertically: the title at the top, the content below it by
        // id, then the grid below the content, so those ids must stay as they are in the layout.
        mEtTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mEtTitle.setLayoutParams(mEtTitleParams);
        // The size is already in pixels, so COMPLEX_UNIT_PX stops Android from scaling it a second
        // time.
        mEtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_50);
        mEtTitle.setPadding(width_33, heigth_22, width_33, heigth_22);

        RelativeLayout.LayoutParams mEtContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEtContentParams.setMargins(width_38, width_38, width_38, width_38);
        mEtContentParams.addRule(RelativeLayout.BELOW, R.id.activity_pa_publish_et_title);
        mEtContent.setLayoutParams(mEtContentParams);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_50);
        mEtContent.setPadding(width_33, heigth_22, width_33, heigth_22);
        // Adds heigth_22 pixels between lines and keeps the multiplier at 1.
        mEtContent.setLineSpacing(heigth_22, 1);

        RelativeLayout.LayoutParams mGvImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mGvImageParams.setMargins(width_38, 0, width_38, 0);
        mGvImageParams.addRule(RelativeLayout.BELOW, R.id.activity_pa_publish_et_content);
        mGvImage.setLayoutParams(mGvImageParams);
        mGvImage.setHorizontalSpacing(width_38);
        mGvImage.setVerticalSpacing(width_38);
    }

    @Override
    protected void onAction() {
        mApplication = (BaseApplication) getApplication();
        mDataBaseManager = new DataBaseManager(this);
        mPhoneUtil = ResolutionUtil.getInstance();
        mUserManager = UserManager.getInstance();
        // The loading bar is created ready for a submit but hidden at once, so the form shows
        // first.
        mProgressView = ViewUtil.createLoadingBarInActivity(this, R.string.submitting_publish);
        ViewUtil.hideLoadingBar(mProgressView);
        politic = new CollectEntity();
        mPAColumnId = getIntent().getStringExtra(ARG_COLUMN_ID);

        // The list starts with a single empty entry, which the adapter shows as the add button;
        // later images are added through addImage/addImages.
        List<PublishImageEntity> mImageDataList = new ArrayList<PublishImageEntity>();
        PublishImageEntity additionButton = new PublishImageEntity();
        additionButton.setIsEmpty(true);
        mImageDataList.add(additionButton);
        mAdapter = new PublishImageAdapter(this, mImageDataList, LIMIT_IMAGE);
        mGvImage.setAdapter(mAdapter);
        mAdapter.setOnAddImageListener(onAddImageListener);
    }

    /**
     * The adapter calls onAdd when the add slot is tapped, which opens the camera-or-gallery
     * dialog.
     */
    private PublishImageAdapter.OnAddImageListener onAddImageListener = new PublishImageAdapter.OnAddImageListener() {
        @Override
        public void onAdd() {
            ImagePickerDialog dialog = new ImagePickerDialog(PoliticsPublishActivity.this, R.style.AppTheme_DialogThemeWithGrayBg);
            dialog.setOnMethodChooseListener(onMethodChooseListener);
            dialog.show();
        }
    };

    /**
     * Maps the dialog choice to a PickImageActivity mode: 514 for the camera and 515 for the
     * gallery. onActivityResult reads the same two values back from EXTRA_REQUEST_TYPE.
     */
    private ImagePickerDialog.OnMethodChooseListener onMethodChooseListener = new ImagePickerDialog.OnMethodChooseListener() {

        @Override
        public void onChoose(boolean takePhoto) {
            Intent jumpIntent = new Intent(PoliticsPublishActivity.this, PickImageActivity.class);
            if (takePhoto) {
                jumpIntent.putExtra(PickImageActivity.ARG_TYPE, 514);
            } else {
                jumpIntent.putExtra(PickImageActivity.ARG_TYPE, 515);
            }
            // 516 is the request code onActivityResult checks for; results with any other code
            // are ignored.
            startActivityForResult(jumpIntent, 516);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is only read for successful results of this screen's own request; a cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == 516) {
            int requestType = data.getIntExtra(PickImageActivity.EXTRA_REQUEST_TYPE, -1);
            //拍照
            if (requestType == 514) {
                String imagePath = Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo/" + mApplication.getPhotoUri();
                System.out.println("拍照图片地址：" + imagePath);
                mAdapter.addImage("file://" + imagePath);
            }
            //本地图集
            if (requestType == 515) {
                ArrayList<String> selectedImages = data.getStringArrayListExtra(ImageGridActivity.EXTRA_IMAGE_URL_LIST);
                List<String> dataList = new ArrayList<String>();

                int remain = 0;
                // getCount includes the add slot while there is room. For example, count 3 (two
                // images plus the slot) gives remain = 9 - 2 = 7.
                if (mAdapter.getCount() < LIMIT_IMAGE) {
                    remain = LIMIT_IMAGE - (mAdapter.getCount() - 1);
                } else if (mAdapter.getCount() == LIMIT_IMAGE) {
                    // At nine entries, index 8 is the last one: if it is filled, the grid is full
                    // (0); if it is still the add slot, one more fits (1). A count above nine
                    // leaves remain at 0.
                    if (!mAdapter.getItem(8).isEmpty()) {
                        remain = 0;
                    } else {
                        remain = 1;
                    }
                }

                // Extra gallery selections beyond the free slots are dropped; with remain 7 and 10
                // selected, only the first 7 are added.
                int pickCount = Math.min(selectedImages.size(), remain);
                for (int i = 0; i < pickCount; i++) {
                    String url = selectedImages.get(i);
                    dataList.add(url);
                }
                mAdapter.addImages(dataList);
            }
        }
    }
}
