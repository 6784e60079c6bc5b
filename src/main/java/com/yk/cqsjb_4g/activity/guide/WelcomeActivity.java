/*
 * Splash screen flow: onCreate sets the layout, initView stretches the image to the screen size
 * and places the skip button, and onAction picks the picture and waits for the SkipButton's intent
 * callback. When that callback fires, jumpToMain checks the GUIDE_ID flag in the setting
 * preferences. It opens GuideActivity on a first run or IndexActivity otherwise, and finishes this
 * activity either way.
 */
package com.yk.cqsjb_4g.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.util.PreferenceManager;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.view.SkipButton;

/**
 * 欢迎界面
 * <p>
 * Splash screen: shows a stored image or the logo, then leaves when SkipButton fires.
 */
public class WelcomeActivity extends Activity {

    private ImageView mIvIcon;
    private SkipButton mSkipButton;

    private PreferenceManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        onAction();
    }

    private void initView() {
        mIvIcon = (ImageView) findViewById(R.id.iv_welcome);
        RelativeLayout.LayoutParams mIvIconParams = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        mIvIconParams.height = ResolutionUtil.getInstance().getScreenHeight();
        mIvIconParams.width = ResolutionUtil.getInstance().getScreenWidth();

        mSkipButton = (SkipButton) findViewById(R.id.welcome_skip_button);
        RelativeLayout.LayoutParams mSkipButtonParams = (RelativeLayout.LayoutParams) mSkipButton.getLayoutParams();
        // The skip button is square, 130 by 130 through ResolutionUtil.horizontal, with a margin
        // of 45 from the top and right edges.
        mSkipButtonParams.width = ResolutionUtil.getInstance().horizontal(130);
        mSkipButtonParams.height = ResolutionUtil.getInstance().horizontal(130);
        int margin = ResolutionUtil.getInstance().horizontal(45);
        mSkipButtonParams.setMargins(0, margin, margin, 0);
    }

    private void onAction() {
        // manager is kept in a field because jumpToMain reads GUIDE_ID from it later.
        manager = new PreferenceManager(this, "setting");
        String imageUrl = manager.readString("WELCOME_IMAGE_ID", "");
        manager.readString("WELCOME_IMAGE_ID_URL", "");
        // An empty stored WELCOME_IMAGE_ID, which is the default when nothing is saved, falls back
        // to the bundled logo; otherwise Glide loads the stored value as an image URL.
        if (StringUtil.isEmpty(imageUrl)) {
            Glide.with(this).load(R.drawable.logo).into(mIvIcon);
        } else {
            Glide.with(this).load(imageUrl).into(mIvIcon);
            mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mSkipButton.setOnIntentListener(new SkipButton.OnIntentListener() {
            @Override
            public void onIntent() {
                mSkipButton.onDestroy();
                jumpToMain();
            }
        });
    }

    private void jumpToMain() {
        // GuideFragment writes GUIDE_ID as true when its start button is pressed, so the guide
        // keeps showing until that happens.
        if (!manager.readBoolean("GUIDE_ID", false)) {
            Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(WelcomeActivity.this, IndexActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSkipButton.onDestroy();
    }
}
