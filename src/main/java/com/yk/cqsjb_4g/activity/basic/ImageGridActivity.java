/*
 * Lets the user pick images from the device's external media store and returns their file paths to
 * the caller. onAction sizes the grid and starts scanImage, which reads image paths on a worker
 * thread and posts message 100 to the main-thread handler. The handler then attaches an
 * ImageGridAdapter wired to onItemClickListener. Taps add or remove paths in selectedImageList,
 * capped by the ARG_LIMIT extra when that is positive. The confirm button returns the list under
 * EXTRA_IMAGE_URL_LIST with RESULT_OK.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TipUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.util.ArrayList;

public class ImageGridActivity extends BaseActivity {

    public static final String ARG_LIMIT = "ARG_LIMIT";

    public static final String EXTRA_IMAGE_URL_LIST = "EXTRA_IMAGE_URL_LIST";

    private GridView mGridView;

    /**
     * Maximum number of selectable images. It is -1 when the caller passes no ARG_LIMIT, and any
     * value of 0 or below means there is no cap.
     */
    private int limit;
    private ArrayList<String> selectedImageList;
    private ImageGridAdapter adapter;
    private ArrayList<ImageGridEntity> listImage;
    private ProgressDialog mProgressDialog;
    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch views. Message 100 is the scan-finished signal from scanImage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                mProgressDialog.dismiss();

                // A null cursor or an empty media store leaves listImage empty, which shows a
                // toast instead of setting an adapter.
                if (listImage != null && listImage.size() > 0) {
                    if (adapter == null) {
                        adapter = new ImageGridAdapter(ImageGridActivity.this, listImage);
                    }
                    adapter.setOnItemClickListener(onItemClickListener);
                    mGridView.setAdapter(adapter);
                } else {
                    TipUtil.toastShort(ImageGridActivity.this, "未扫描到图片");
                }
            }
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // Back and the action bar's return button both go through cancelRequest instead of the
        // default back handling.
        cancelRequest();
    }

    @Override
    protected View bindHead() {
        mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
        return mActionBar;
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_common_grid;
    }

    @Override
    protected void initView() {
        limit = getIntent().getIntExtra(ARG_LIMIT, -1);

        mActionBar.setTitle("选择图片", 56, getColorResource(R.color.hex_1b89cd));
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelRequest();
            }
        });
        mActionBar.setRightButton(R.string.sure, R.color.color_simple_actionbar_back_button, 49, new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                Intent resultIntent = new Intent();
                // Sends the paths in the order they were tapped, or an empty list if nothing was
                // picked.
                resultIntent.putStringArrayListExtra(EXTRA_IMAGE_URL_LIST, selectedImageList);

                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        mGridView = (GridView) findViewById(R.id.common_grid_view);
    }

    @Override
    protected void onAction() {
        ResolutionUtil mResolution = ResolutionUtil.getInstance();
        mGridView.setHorizontalSpacing(mResolution.horizontal(15));
        mGridView.setVerticalSpacing(mResolution.horizontal(15));
        mGridView.setColumnWidth(mResolution.horizontal(341));

        // Created before scanImage, so the list exists before any tap can reach
        // onItemClickListener.
        selectedImageList = new ArrayList<>();

        scanImage();
    }

    public void scanImage() {
        mProgressDialog = ProgressDialog.show(this, null, "加载中...");
        listImage = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] str = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA
                };
                // With no selection, arguments or sort order, every row of the external images
                // table is read.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    // Column 2 is DATA, the third entry of the projection, which holds the image
                    // file path.
                    listImage.add(ImageGridEntity.newImage(cursor.getString(2)));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // listImage is filled off the main thread, and the message is sent only after the
                // loop, so the handler reads the finished list.
                handler.obtainMessage(100).sendToTarget();
            }
        }).start();
    }

    private ImageGridAdapter.OnItemClickListener onItemClickListener = new ImageGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ImageGridEntity image) {
            // A deselect redraws the cell only if the path really was in the list. For a select
            // with limit 3 and three paths already chosen, the tap is ignored. The contains check
            // keeps the same path from being added twice.
            if (image.isSelected()) {
                if (selectedImageList.remove(image.getUrl())) {
                    adapter.setSelected(position, false);
                }
            } else {
                if (limit > 0 && selectedImageList.size() >= limit) {
                    return;
                }
                if (!selectedImageList.contains(image.getUrl())) {
                    selectedImageList.add(image.getUrl());
                    adapter.setSelected(position, true);
                }
            }
        }
    };
}
