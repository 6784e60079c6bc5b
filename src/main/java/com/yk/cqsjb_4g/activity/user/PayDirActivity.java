/*
 * Shows a payment menu with four entries (water, electricity, gas and cable TV), each opening a
 * fixed web page in SimpleCommonWebActivity. bindContent supplies the layout, and initView sets up
 * the action bar, sizes a spacer through mScreenMatch and wires each entry's click to toHtml with
 * its page address. toHtml builds one Intent on first use and reuses it, rewriting the URL extra
 * before every launch.
 */
package com.yk.cqsjb_4g.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.activity.basic.SimpleCommonWebActivity;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class PayDirActivity extends BaseActivity {


    @Override
    protected int bindContent() {
        return R.layout.activity_pay_dir;
    }

    @Override
    protected void initView() {
        mActionBar.setTitle("缴费");
        mActionBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });

        View mRlSpace = findViewById(R.id.pay_dir_space);
        assert mRlSpace != null;
        ViewGroup.LayoutParams mRlSpaceParams = mRlSpace.getLayoutParams();
        // The spacer height is 32 design units, scaled to the screen on the vertical axis.
        mRlSpaceParams.height = mScreenMatch.vertical(32);
        mRlSpace.setLayoutParams(mRlSpaceParams);
        setOnClickListener(R.id.pay_dir_water, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toHtml(WATER);
            }
        });
        setOnClickListener(R.id.pay_dir_electric, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toHtml(ELECTRIC);
            }
        });
        setOnClickListener(R.id.pay_dir_gas, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toHtml(GAS);
            }
        });
        setOnClickListener(R.id.pay_dir_tv, new InfoItemView.OnNavigatorClickListener() {
            @Override
            public void onClick(View v) {
                toHtml(TV);
            }
        });
    }

    /**
     * These fixed page addresses are what toHtml passes to the web screen as EXTRA_URL.
     */
    private static final String WATER = "http://fee.news.example/html/shenghuo/jiaofei/water.html";
    private static final String ELECTRIC = "http://fee.news.example/html/shenghuo/jiaofei/electric.html";
    private static final String GAS = "http://fee.news.example/html/shenghuo/jiaofei/gas.html";
    private static final String TV = "http://fee.news.example/html/shenghuo/jiaofei/catv.html";


    /**
     * Null until the first entry is clicked, then kept for later clicks.
     */
    private Intent intent;

    private void toHtml(final String htmlUrl) {
        if (intent == null) {
            intent = new Intent(PayDirActivity.this, SimpleCommonWebActivity.class);
        }
        // putExtra with the same key replaces the previous value, so the reused intent carries
        // only the page just chosen.
        intent.putExtra(SimpleCommonWebActivity.EXTRA_URL, htmlUrl);
        startActivity(intent);
    }
}
