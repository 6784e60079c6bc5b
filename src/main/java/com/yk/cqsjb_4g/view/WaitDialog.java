/*
 * Title-less spinner progress dialog with a fixed waiting message; touching outside the dialog
 * does not close it.
 */
package com.yk.cqsjb_4g.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

// 显示后台请求内容
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除头
        setCanceledOnTouchOutside(false); //点对话框区域对话框不会消失
        setProgressStyle(STYLE_SPINNER);
        setMessage("正在请求，请稍候…");
    }
}
