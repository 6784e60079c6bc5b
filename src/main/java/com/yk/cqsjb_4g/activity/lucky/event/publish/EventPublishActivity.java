/*
 * Runs a form screen for publishing an event, with text fields, start and end date pickers,
 * category and county choosers shown in a side drawer, and a grid of picked images. Submitting
 * first validates every field, then uploads the image files, and when the upload reports success
 * sends the publish request with the returned image URLs. The flag enableExit blocks leaving the
 * screen while an upload or publish is running. The flag directlyPublishState, together with
 * imageUrlCache, lets a retry after a failed publish skip uploading again. Images arrive through
 * onActivityResult from PickImageActivity, and the drawer shows either the county list or the
 * category list depending on openFlag.
 */
package com.yk.cqsjb_4g.activity.lucky.event.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.DrawerActivity;
import com.yk.cqsjb_4g.activity.basic.ImageGridActivity;
import com.yk.cqsjb_4g.activity.basic.LoadingDialogFragment;
import com.yk.cqsjb_4g.activity.basic.PickImageActivity;
import com.yk.cqsjb_4g.activity.lucky.FilterView;
import com.yk.cqsjb_4g.activity.lucky.FilterView.OnReturnListener;
import com.yk.cqsjb_4g.activity.lucky.TimeDialogFragment;
import com.yk.cqsjb_4g.activity.lucky.event.CategoryMapPack;
import com.yk.cqsjb_4g.activity.lucky.event.FilterAdapter;
import com.yk.cqsjb_4g.activity.lucky.event.FilterEntity;
import com.yk.cqsjb_4g.activity.politics.PublishImageAdapter;
import com.yk.cqsjb_4g.activity.politics.PublishImageEntity;
import com.yk.cqsjb_4g.config.BaseApplication;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.net.AbstractRequestUtil;
import com.yk.cqsjb_4g.net.AbstractRequestUtil.RequestCallback;
import com.yk.cqsjb_4g.net.BaseDataEntity;
import com.yk.cqsjb_4g.net.JsonAction;
import com.yk.cqsjb_4g.net.RequestUtil;
import com.yk.cqsjb_4g.net.SimpleUploadListener;
import com.yk.cqsjb_4g.net.State;
import com.yk.cqsjb_4g.net.UploadUtil;
import com.yk.cqsjb_4g.util.AppUtil;
import com.yk.cqsjb_4g.util.CountyManager;
import com.yk.cqsjb_4g.util.DateUtil;
import com.yk.cqsjb_4g.util.LogHelper;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.UserManager;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.ImagePickerDialog;
import com.yk.cqsjb_4g.view.InnerGridView;
import com.yk.cqsjb_4g.view.SimpleActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the event publish form. Views are built in initView, and the filter drawer comes from
 * bindDrawer.
 */
public class EventPublishActivity extends DrawerActivity {

    /**
     * Intent extra holding a CategoryMapPack. Its map keys are shown as category names, and the
     * value for the chosen key is sent as typeId.
     */
    public static final String ARG_CATEGORY_PACK = "ARG_CATEGORY_PACK";
    /**
     * Intent extra whose string is sent unchanged as the columnId request parameter.
     */
    public static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";


    @Override
    protected SimpleActionBar bindHead() {
        // Keeps the bar in mActionBar so that initView can set its title and its return and submit
        // buttons.
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 140);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_event_publish;
    }

    @Override
    protected View bindDrawer() {
        // The drawer slides in from the end edge and is locked closed, so it cannot be swiped
        // open. Only the category and county rows open it, through openDrawer.
        drawerGravity = Gravity.END;
        drawerLockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        filterView = new FilterView(this);
        filterView.setOnReturnListener(onReturnListener);
        return filterView;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while enableExit is false, which is from the start of an upload
        // until its callback, or until the publish callback.
        if (enableExit) {
            super.onBackPressed();
        }
    }

    /**
     * The drawer view is shared by both lists. openDrawer swaps its title and its adapter.
     */
    private FilterView filterView;
    /**
     * Both adapters are created the first time their list is opened and then reused, so later
     * openings show the same entity list again.
     */
    private FilterAdapter faArea, faCategory;


    /**
     * Filled only when the matching FormRow exists in the layout.
     */
    private EditText mEtTitle, mEtContacts, mEtPhone, mEtRestrict, mEtArea, mEtDescribe;
    private TextView mTvStartTime, mTvEndTime, mTvCategory, mTvCounty;

    private InnerGridView mGridView;

    private String columnId;
    /**
     * Maps category display names to the ids sent as typeId. It stays null when the intent has no
     * category pack.
     */
    private HashMap<String, String> categoryMap;

    /**
     * Largest number of images. It is passed to the adapter and also used by updateImageAdapter to
     * trim a multi-image selection.
     */
    private static final int LIMIT_IMAGE = 9;

    @Override
    protected void initView() {
        // The extras are read before any view is built, because the drawer list and the publish
        // request later read categoryMap and columnId.
        CategoryMapPack categoryMapPack = (CategoryMapPack) getIntent()
                .getSerializableExtra(ARG_CATEGORY_PACK);
        if (categoryMapPack != null) {
            categoryMap = categoryMapPack.getMap();
        }
        columnId = getIntent().getStringExtra(ARG_COLUMN_ID);

        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setTitle(R.string.my_publish_activity);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (enableExit) {
                    finish();
                }
            }
        });
        // Submit runs checkInput first, so neither path runs with an invalid form.
        mActionBar.setRightButton(R.string.submit, R.color.color_simple_actionbar_back_button, 50, new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                if (checkInput()) {
                    // After an upload succeeds but the publish request fails, directlyPublishState
                    // is true. Submitting again then reuses imageUrlCache and skips the upload,
                    // unless an image has been added or removed since, which clears the state.
                    if (directlyPublishState) {
                        directlyPublish();
                    } else {
                        submit();
                    }
                }
            }
        });

        ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();


        int marginLeft, marginRight, marginTop, marginBottom;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Scaled top gap that is applied only to the title row and the describe row further down.
        layoutParams.topMargin = resolutionUtil.vertical(38);

        FormRow mFrTitle = findViewById(R.id.luck_publish_fr_title);
        if (mFrTitle != null) {
            mEtTitle = mFrTitle.addStandardInput(R.string.luck_title_hint);
        }

        FormRow mFrContacts = findViewById(R.id.luck_publish_fr_contacts);
        if (mFrContacts != null) {
            mEtContacts = mFrContacts.addStandardInput(R.string.contact_person_hint);
        }

        FormRow mFrPhone = findViewById(R.id.luck_publish_fr_phone);
        if (mFrPhone != null) {
            // The phone field uses a phone keypad. checkInput still validates the text itself with
            // StringUtil.isLegalContactNumber.
            mEtPhone = mFrPhone.addStandardInput(R.string.luck_phone_hint, InputType.TYPE_CLASS_PHONE);
        }






        // The time tip row is centred, and its scaled height of 72 drives the icon and text sizing
        // below.
        LinearLayout.LayoutParams layoutParamsTip = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                resolutionUtil.vertical(72)
        );
        layoutParamsTip.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParam(R.id.activity_event_publish_rl_time, layoutParamsTip);
        RelativeLayout.LayoutParams layoutParamsTimeIcon = new RelativeLayout.LayoutParams(
                resolutionUtil.vertical(31),
                resolutionUtil.vertical(31)
        );
        layoutParamsTimeIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParam(R.id.activity_event_publish_iv_time, layoutParamsTimeIcon);

        RelativeLayout.LayoutParams layoutParamsTimeText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsTimeText.addRule(RelativeLayout.CENTER_VERTICAL);
        // The tip text sits to the right of the time icon, so the icon id must stay in the same
        // RelativeLayout.
        layoutParamsTimeText.addRule(RelativeLayout.RIGHT_OF, R.id.activity_event_publish_iv_time);
        layoutParamsTimeText.leftMargin = resolutionUtil.horizontal(15);
        setLayoutParam(R.id.activity_event_publish_tv_time, layoutParamsTimeText);
        setTextSize(R.id.activity_event_publish_tv_time, resolutionUtil.vertical(31));

        FormRow mFrTime = findViewById(R.id.luck_publish_fr_time);
        if (mFrTime != null) {
            // Each date row opens the same dialog but writes into its own TextView. checkInput
            // parses both strings with DateUtil.DATE_FORMAT_USUAL, so the dialog's format must
            // match that one.
            mTvStartTime = mFrTime.addStandardFilterItem(true, R.string.choose_event_start_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog(EventPublishActivity.this, mTvStartTime);
                }
            });
            mTvEndTime = mFrTime.addStandardFilterItem(false, R.string.choose_event_end_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog(EventPublishActivity.this, mTvEndTime);
                }
            });
        }

        FormRow mFrCategory = findViewById(R.id.luck_publish_fr_category);
        if (mFrCategory != null) {
            // The category row starts with the no_limit text. checkInput treats that text as no
            // choice, so a real entry must be picked from the drawer.
            mTvCategory = mFrCategory.addStandardFilterItem(false, 92, R.string.no_limit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer(FLAG_FILTER_CATEGORY);
                }
            });
        }

        FormRow mFrJoinRestrict = findViewById(R.id.luck_publish_fr_join_restrict);
        if (mFrJoinRestrict != null) {
            // Numeric input with a people unit. checkInput requires its integer value to be at
            // least 2.
            mEtRestrict = mFrJoinRestrict.addInputWithUnitRemark(R.string.event_join_restrict_hint, R.string.people, InputType.TYPE_CLASS_NUMBER);
        }

        FormRow mFrCounty = findViewById(R.id.luck_publish_fr_county);
        if (mFrCounty != null) {
            // Same no_limit starting text as the category row. It is rejected by checkInput until
            // a county is chosen.
            mTvCounty = mFrCounty.addStandardFilterItem(false, 92, R.string.no_limit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer(FLAG_FILTER_COUNTY);
                }
            });
        }

        FormRow mFrArea = findViewById(R.id.luck_publish_fr_area);
        if (mFrArea != null) {
            mEtArea = mFrArea.addStandardInput(R.string.event_area_hint);
        }

        FormRow mFrDescribe = findViewById(R.id.luck_publish_fr_describe);
        if (mFrDescribe != null) {
            mEtDescribe = mFrDescribe.addMultiLineInput(234, R.string.event_describe_hint);
        }

        setLayoutParam(mFrTitle, layoutParams);
        setLayoutParam(mFrDescribe, layoutParams);

        mGridView = findViewById(R.id.luck_publish_igv_image);
        // Grid margins in design units, converted through ResolutionUtil before use.
        marginLeft = marginRight = 40;
        marginTop = 38;
        marginBottom = 38;
        LinearLayout.LayoutParams layoutParamsGrid = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsGrid.rightMargin = resolutionUtil.horizontal(marginRight);
        layoutParamsGrid.leftMargin = resolutionUtil.horizontal(marginLeft);
        layoutParamsGrid.topMargin = resolutionUtil.vertical(marginTop);
        layoutParamsGrid.bottomMargin = resolutionUtil.vertical(marginBottom);
        setLayoutParam(mGridView, layoutParamsGrid);

        // The list starts with one empty entity that acts as the add button. Adapter counts
        // include it, which is why checkInput and updateImageAdapter subtract or compare against
        // one.
        List<PublishImageEntity> mImageDataList = new ArrayList<>();
        PublishImageEntity additionButton = new PublishImageEntity();
        additionButton.setIsEmpty(true);
        mImageDataList.add(additionButton);
        mAdapter = new PublishImageAdapter(this, mImageDataList, LIMIT_IMAGE);
        mAdapter.setOnAddImageListener(onAddImageListener);
        // Adding or removing an image makes the uploaded URLs stale, so the next submit uploads again.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                directlyPublishState = false;
            }
        });
        // The adapter is created even when the grid view is missing, because checkInput and submit
        // read it directly.
        if (mGridView != null) {
            mGridView.setAdapter(mAdapter);
        }


        // Both flags start in their idle state: leaving is allowed, and the next submit will
        // upload.
        enableExit = true;
        directlyPublishState = false;
    }


    /**
     * False from the start of submit until an upload or publish callback sets it back. Both back
     * paths check it.
     */
    private boolean enableExit;
    private boolean directlyPublishState;
    /**
     * URLs returned by the last successful upload. directlyPublish sends them again without
     * uploading.
     */
    private String[] imageUrlCache;
    /**
     * Kept so the upload and publish callbacks can dismiss the dialog they belong to.
     */
    private LoadingDialogFragment uploadDialogFragment;
    private LoadingDialogFragment submitDialogFragment;


    /**
     * Sends the cached URLs. This is only reached when directlyPublishState is true, which happens
     * only after a successful upload filled the cache.
     */
    private void directlyPublish() {
        requestPublish(imageUrlCache);
    }

    /**
     * Runs the checks in a fixed order, shows a toast for the first rule that fails, and returns
     * true only when every rule passes. The title must be non-empty and pass
     * StringUtil.isLegalTitle with the bounds 6 and 15.
     */
    private boolean checkInput() {
        if (ViewUtil.isEmpty(mEtTitle) || !StringUtil.isLegalTitle(ViewUtil.getEditText(mEtTitle), 6, 15)) {
            toastShort(R.string.title_illegal);
        } else if (ViewUtil.isEmpty(mEtContacts)) {
            toastShort(R.string.contacts_illegal);
        } else if (ViewUtil.isEmpty(mEtPhone)) {
            toastShort(R.string.phone_is_empty);
        } else if (!StringUtil.isLegalContactNumber(ViewUtil.getEditText(mEtPhone))) {
            toastShort(R.string.phone_is_illegal);
        } else if (ViewUtil.isEmpty(mTvStartTime)) {
            toastShort(R.string.event_start_time_is_empty);
        } else if (ViewUtil.isEmpty(mTvEndTime)) {
            toastShort(R.string.event_end_time_is_empty);
        } else if (!DateUtil.afterToday(ViewUtil.getText(mTvStartTime), DateUtil.DATE_FORMAT_USUAL)) {
            toastShort(R.string.event_start_choose_day_after_today);
        } else if (!DateUtil.afterToday(ViewUtil.getText(mTvEndTime), DateUtil.DATE_FORMAT_USUAL)) {
            toastShort(R.string.event_end_choose_day_after_today);
        } else if (DateUtil.before(ViewUtil.getText(mTvEndTime), ViewUtil.getText(mTvStartTime), DateUtil.DATE_FORMAT_USUAL)) {
            toastShort(R.string.start_cannot_after_end);
        } else if (ViewUtil.isEmpty(mTvCategory) || ViewUtil.getText(mTvCategory).equals(getString(R.string.no_limit))) {
            toastShort(R.string.category_illegal);
        } else if (ViewUtil.getIntContent(mEtRestrict) < 2) {
            toastShort(R.string.restrict_illegal);
        } else if (ViewUtil.isEmpty(mTvCounty) || ViewUtil.getText(mTvCounty).equals(getString(R.string.no_limit))) {
            toastShort(R.string.county_illegal);
        } else if (ViewUtil.isEmpty(mEtArea)) {
            toastShort(R.string.address_illgal);
        } else if (ViewUtil.isEmpty(mEtDescribe)) {
            toastShort(R.string.describe_illgal);
        } else if (mAdapter.getCount() <= 1) {
            toastShort(R.string.event_image_illegal);
        } else {
            return true;
        }
        return false;
    }

    private void submit() {
        // Only non-empty entries are real images. The placeholder is skipped.
        List<PublishImageEntity> imageUriList = mAdapter.getDataList();
        List<File> fileList = new ArrayList<File>();
        for (PublishImageEntity image : imageUriList) {
            if (!image.isEmpty()) {
                LogHelper.getInstance().e(this, image.getUrl());
                // Picked images are stored as file URIs. Removing the scheme prefix leaves the
                // filesystem path that File needs.
                fileList.add(new File(image.getUrl().replace("file://", "")));
            }
        }
        uploadDialogFragment = showProgressDialog(R.string.uploading_images, "UPLOAD");
        // Leaving is blocked until uploadCallback or onUploadListener sets the flag back.
        enableExit = false;
        // Every file is sent under the field name image, together with the verification parameters
        // and the event upload type. The listener and the callback split progress and result
        // handling.
        UploadUtil.getInstance().uploadFiles(
                ServerInterface.global.URL_IMAGE_UPLOAD,
                "image",
                onUploadListener,
                uploadCallback,
                fileList,
                AppUtil.addVerifyParam("device", "a", "type", ServerInterface.global.UPLOAD_TYPE_EVENT)
        );
    }

    /**
     * Handles upload errors and cancellation by logging them and allowing exit again. The result
     * is handled by uploadCallback.
     */
    private SimpleUploadListener onUploadListener = new SimpleUploadListener() {

        @Override
        public void onError(int what, Exception exception) {
            super.onError(what, exception);
            LogHelper.getInstance().e(EventPublishActivity.this, "Upload image " + what + " onError : " + exception.getMessage());
            enableExit = true;
        }

        @Override
        public void onCancel(int what) {
            super.onCancel(what);
            LogHelper.getInstance().e(EventPublishActivity.this, "Upload image " + what + " onCancel");
            enableExit = true;
        }
    };

    /**
     * Parses the upload response into BaseDataEntity and maps its state code through
     * State.fromCode.
     */
    private RequestCallback uploadCallback = new RequestCallback() {

        @Override
        public void onSucceed(int what, String result) {
            LogHelper.getInstance().e(EventPublishActivity.this, result);
            BaseDataEntity jsonObj = new Gson().fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(jsonObj.getState());
            if (state.equals(State.SUCCEED)) {
                uploadDialogFragment.dismiss();
                // On success the obj field holds a JSON array of image URL strings. It is cached
                // before publishing, so a failed publish can be retried from the cache.
                String[] imageUrlArray = new Gson().fromJson(jsonObj.getObj(), String[].class);
                imageUrlCache = imageUrlArray;
                requestPublish(imageUrlArray);
            } else {
                uploadDialogFragment.dismiss();
                enableExit = true;
                toastShort(jsonObj.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            // A transport failure also leaves directlyPublishState as it was, so the next submit
            // uploads again.
            enableExit = true;
            uploadDialogFragment.dismiss();
            toastShort(R.string.upload_failed);
        }
    };


    /**
     * Does nothing for an empty array. Otherwise it shows the publish dialog and posts the form.
     */
    private void requestPublish(String imageUrlArray[]) {
        if (imageUrlArray.length > 0) {
            submitDialogFragment = showProgressDialog(R.string.doing_event_publish, "SUBMIT");
            // Both date strings are converted to timestamps with the same format used to validate
            // them in checkInput.
            long startTime = DateUtil.strToTimestamp(ViewUtil.getText(mTvStartTime), DateUtil.DATE_FORMAT_USUAL);
            long endTime = DateUtil.strToTimestamp(ViewUtil.getText(mTvEndTime), DateUtil.DATE_FORMAT_USUAL);
            // The county and category rows hold display names. They are turned into ids through
            // CountyManager and categoryMap, so a name missing from either source produces no
            // matching id. The image URLs are joined by AbstractRequestUtil.processMultipleParams.
            RequestUtil.getInstance().addRequest(
                    ServerInterface.lucky.URL_EVENT_PUBLISH,
                    requestCallback,
                    AppUtil.addVerifyParam("device", "a",
                            "title", ViewUtil.getEditText(mEtTitle),
                            "tel", ViewUtil.getEditText(mEtPhone),
                            "contents", ViewUtil.getEditText(mEtDescribe),
                            "address", ViewUtil.getEditText(mEtArea),
                            "numlimit", ViewUtil.getEditText(mEtRestrict),
                            "begineDate", String.valueOf(startTime),
                            "endDate", String.valueOf(endTime),
                            "linkName", ViewUtil.getEditText(mEtContacts),
                            "countyId", CountyManager.getInstance().findIdByName(ViewUtil.getText(mTvCounty)),
                            "imgs", AbstractRequestUtil.processMultipleParams(imageUrlArray),
                            "columnId", columnId,
                            "typeId", categoryMap.get(ViewUtil.getText(mTvCategory)),
                            "userId", UserManager.getInstance().getUser().getUserId()
                    )
            );
        }
    }

    /**
     * Handles the publish response. Success shows the message from JsonAction.strFromApp and
     * closes the screen.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSucceed(int what, String result) {
            enableExit = true;
            LogHelper.getInstance().e(EventPublishActivity.this, result);
            BaseDataEntity jsonObj = new Gson().fromJson(result, BaseDataEntity.class);
            State state = State.fromCode(jsonObj.getState());
            if (state.equals(State.SUCCEED)) {
                submitDialogFragment.dismiss();

                toastShort(JsonAction.strFromApp(jsonObj));
                finish();
            } else {
                // Any failure keeps the cached URLs and marks them for direct reuse on the next
                // submit.
                enableExit = true;
                directlyPublishState = true;
                submitDialogFragment.dismiss();
                toastShort(jsonObj.getError());
            }
        }

        @Override
        public void onFailed(int what, Exception exception) {
            enableExit = true;
            directlyPublishState = true;
            submitDialogFragment.dismiss();
            toastShort(R.string.publish_failed);
        }
    };


    /**
     * Creates a loading dialog with the given title, shows it under the given fragment tag, and
     * returns it so the caller can dismiss it later.
     */
    private LoadingDialogFragment showProgressDialog(int titleTextId, String tag) {
        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(getString(titleTextId));
        FragmentManager fragmentManager = getSupportFragmentManager();
        loadingDialogFragment.show(fragmentManager, tag);
        return loadingDialogFragment;
    }

    /**
     * Opens the shared TimeDialogFragment and writes the confirmed date string into the given
     * TextView. That text is what checkInput and requestPublish read later.
     */
    public void showTimeDialog(FragmentActivity activity, final TextView mTvText) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        TimeDialogFragment timeDialogFragment = TimeDialogFragment.newInstance();
        timeDialogFragment.setOnSureListener(new TimeDialogFragment.OnSureListener() {
            @Override
            public void onSure(String dateStr) {
                mTvText.setText(dateStr);
            }


        });
        timeDialogFragment.show(fragmentManager, TimeDialogFragment.TAG);
    }

    // setting drawer layout
    // filter counties and types
    private static final int FLAG_FILTER_COUNTY = 0, FLAG_FILTER_CATEGORY = 1;
    /**
     * Remembers which list the drawer shows, so that changeFilter updates the matching row when an
     * item is tapped.
     */
    private int openFlag;

    /**
     * Sets up the drawer for the requested list before it is shown. The county list comes from
     * CountyManager, and the category list comes from the keys of categoryMap.
     */
    @Override
    protected void openDrawer(int flag) {
        openFlag = flag;
        if (flag == FLAG_FILTER_COUNTY) {
            filterView.setTitle(R.string.area);
            if (faArea == null) {
                faArea = new FilterAdapter(this, initCountyList(
                        getString(R.string.no_limit),
                        CountyManager.getInstance().getCountyNameList()
                ));
            }
            // The click listener is set again on every opening. The same listener serves both
            // lists and relies on openFlag to tell them apart.
            faArea.setOnItemClickListener(onItemClickListener);
            filterView.setListAdapter(faArea);
        } else if (flag == FLAG_FILTER_CATEGORY) {
            filterView.setTitle(R.string.category);
            if (faCategory == null) {
                faCategory = new FilterAdapter(this, initTypeList(
                        getString(R.string.no_limit),
                        categoryMap
                ));
            }
            faCategory.setOnItemClickListener(onItemClickListener);
            filterView.setListAdapter(faCategory);
        }
        super.openDrawer(flag);
    }

    /**
     * Puts a default entry carrying defaultLimit at index 0. For example, counties [A, B] become
     * [no_limit, A, B]. A null list becomes an empty list without that entry.
     */
    private List<FilterEntity> initFilterList(String defaultLimit, List<FilterEntity> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<FilterEntity>();
        } else {
            FilterEntity filterEntityLimit = new FilterEntity();
            filterEntityLimit.setSelected(false);
            filterEntityLimit.setDefault(true);
            filterEntityLimit.setValue(defaultLimit);
            dataList.add(0, filterEntityLimit);
        }
        return dataList;
    }

    /**
     * Wraps each county name in an unselected, non-default FilterEntity, then adds the leading
     * default entry.
     */
    private List<FilterEntity> initCountyList(String defaultLimit, List<String> countyNameList) {
        List<FilterEntity> filterEntityList = new ArrayList<FilterEntity>();

        for (String nameStr : countyNameList) {
            FilterEntity filterEntity = new FilterEntity();
            filterEntity.setSelected(false);
            filterEntity.setDefault(false);
            filterEntity.setValue(nameStr);
            filterEntityList.add(filterEntity);
        }

        return initFilterList(defaultLimit, filterEntityList);
    }

    /**
     * Builds the entries from the map keys. Because HashMap iteration order is unspecified, the
     * order of categories in the drawer is not fixed.
     */
    private List<FilterEntity> initTypeList(String defaultLimit, HashMap<String, String> categoryMap) {
        List<FilterEntity> filterEntityList = new ArrayList<FilterEntity>();

        for (String categoryName : categoryMap.keySet()) {
            FilterEntity filterEntity = new FilterEntity();
            filterEntity.setSelected(false);
            filterEntity.setDefault(false);
            filterEntity.setValue(categoryName);
            filterEntityList.add(filterEntity);
        }

        return initFilterList(defaultLimit, filterEntityList);
    }

    /**
     * Copies the tapped entry's text into the county or category row. Picking the default entry
     * writes no_limit, which checkInput rejects.
     */
    private void changeFilter(FilterEntity data) {
        if (openFlag == FLAG_FILTER_COUNTY) {
            mTvCounty.setText(data.getValue());
        } else if (openFlag == FLAG_FILTER_CATEGORY) {
            mTvCategory.setText(data.getValue());
        }
    }

    // setting image adapter listeners
    private PublishImageAdapter mAdapter;

    /**
     * Adds one image URI, such as the photo built in onActivityResult.
     */
    public void updateImageAdapter(String uri) {
        if (mAdapter != null) {
            mAdapter.addImage(uri);
        }
    }

    /**
     * Adds as many of the selected images as there are free slots, in selection order, and drops
     * the rest.
     */
    public void updateImageAdapter(ArrayList<String> selectedImages) {
        if (mAdapter != null) {
            int remain = 0;
            List<String> dataList = new ArrayList<String>();
            // The count includes the add placeholder while it is present. For example, a count of
            // 3 means 2 images, so 9 - (3 - 1) = 7 slots remain.
            if (mAdapter.getCount() < LIMIT_IMAGE) {
                remain = LIMIT_IMAGE - (mAdapter.getCount() - 1);
            } else if (mAdapter.getCount() == LIMIT_IMAGE) {
                if (mAdapter.getItem(LIMIT_IMAGE - 1).isEmpty()) {
                    remain = 1;
                }
            }
            // For example, choosing 5 images when 3 slots remain keeps only the first 3.
            int pickCount = Math.min(selectedImages.size(), remain);
            for (int i = 0; i < pickCount; i++) {
                dataList.add(selectedImages.get(i));
            }
            mAdapter.addImages(dataList);
        }
    }

    /**
     * Returning from the drawer closes it without changing any row.
     */
    private OnReturnListener onReturnListener = new OnReturnListener() {
        @Override
        public void onReturn() {
            closeDrawer();
        }
    };

    private FilterAdapter.OnItemClickListener onItemClickListener = new FilterAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, FilterEntity data) {
            // Closes the drawer, then writes the chosen value into the row named by openFlag.
            closeDrawer();
            changeFilter(data);
        }
    };

    /**
     * Tapping the add placeholder opens a dialog that asks whether to take a photo or choose
     * existing images.
     */
    private PublishImageAdapter.OnAddImageListener onAddImageListener = new PublishImageAdapter.OnAddImageListener() {
        @Override
        public void onAdd() {
            ImagePickerDialog dialog = new ImagePickerDialog(EventPublishActivity.this, R.style.AppTheme_DialogThemeWithGrayBg);
            dialog.setOnMethodChooseListener(onMethodChooseListener);
            dialog.show();
        }
    };

    private ImagePickerDialog.OnMethodChooseListener onMethodChooseListener = new ImagePickerDialog.OnMethodChooseListener() {

        @Override
        public void onChoose(boolean takePhoto) {
            // The request code is matched again in onActivityResult. ARG_TYPE gets 514 when
            // takePhoto is true and 515 otherwise, and the result is branched on those same two
            // values.
            int requestCode = 516;
            Intent jumpIntent = new Intent(EventPublishActivity.this, PickImageActivity.class);
            if (takePhoto) {
                jumpIntent.putExtra(PickImageActivity.ARG_TYPE, 514);
            } else {
                jumpIntent.putExtra(PickImageActivity.ARG_TYPE, 515);
            }
            startActivityForResult(jumpIntent, requestCode);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, and other request codes, are ignored, so a cancelled pick
        // leaves the grid as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 516) {
                // PickImageActivity reports which kind of request it handled in
                // EXTRA_REQUEST_TYPE. The default of -1 matches neither branch.
                int requestType = data.getIntExtra(PickImageActivity.EXTRA_REQUEST_TYPE, -1);
                if (requestType == 514) {
                    // The photo path is built from external storage, a fixed folder, and the name
                    // kept in BaseApplication. The file scheme is added so that submit can strip
                    // it again.
                    String imagePath = Environment.getExternalStorageDirectory() + "/cqsjb_4g/photo/"+((BaseApplication) getApplication()).getPhotoUri();
                    updateImageAdapter("file://" + imagePath);
                }
                if (requestType == 515) {
                    // The selected image URLs are listed under the ImageGridActivity key and are
                    // trimmed to the free slots by updateImageAdapter.
                    ArrayList<String> selectedImages = data.getStringArrayListExtra(ImageGridActivity.EXTRA_IMAGE_URL_LIST);
                    updateImageAdapter(selectedImages);
                }
            }
        }
    }
}
