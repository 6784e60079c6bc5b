/*
 * Static helpers for reading text from views, toggling visibility and closing the soft keyboard.
 * All of them except isEmpty throw NullPointerException on a null view.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 控件内容读取与显示工具
 */
public class ViewUtil {

    /**
     * 控件不存在或文字为空时返回true
     */
    public static boolean isEmpty(TextView textView) {
        return textView == null || TextUtils.isEmpty(textView.getText());
    }

    public static String getEditText(EditText editText) {
        return editText.getText().toString();
    }

    public static String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * 输入不是整数时返回0
     */
    public static int getIntContent(EditText editText) {
        try {
            // parseInt does not trim: "12" gives 12, but " 12", "", "1.5" and values beyond int
            // range all give 0.
            return Integer.parseInt(getEditText(editText));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any attached view of that window works, not only the
        // focused field.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
}
