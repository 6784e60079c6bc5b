package com.yk.cqsjb_4g.activity.basic;

/**
 * Lets callers show a short toast from either a string or a resource id.
 */
public interface IToast {
    /**
     * 短时间显示Toast
     *
     * @param message 显示内容
     */
    void toastShort(String message);

    /**
     * 短时间显示Toast
     *
     * @param resId 资源id
     */
    void toastShort(int resId);

}
