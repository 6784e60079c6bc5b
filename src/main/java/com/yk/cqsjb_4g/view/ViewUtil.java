/*
 * Overlays a bar with a spinner and text on an Activity's root content and hides it later.
 */
package com.yk.cqsjb_4g.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Activity上的加载提示条
 */
public class ViewUtil {

    /**
     * 在Activity内容之上居中加入一个进度圈加文字的提示条并返回它
     */
    public static View createLoadingBarInActivity(Activity activity, int textRes) {
        LinearLayout loadingBar = new LinearLayout(activity);
        loadingBar.setGravity(Gravity.CENTER_VERTICAL);
        loadingBar.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(textRes);
        loadingBar.addView(textView);
        // android.R.id.content is the FrameLayout holding the setContentView layout; adding the
        // bar last draws it above that layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(loadingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return loadingBar;
    }

    public static void hideLoadingBar(View loadingBar) {
        // Only hides the bar: it stays attached, and each create call adds a new one.
        loadingBar.setVisibility(View.GONE);
    }
}
