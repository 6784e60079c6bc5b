/*
 * Base fragment that shows toasts through its host activity and lets a parent register callbacks
 * for "list empty" and "request complete" events, which subclasses fire. It also starts activities
 * only while attached. Each listener slot holds one listener, so setting a new one replaces the
 * old, and firing with none set does nothing.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.Serializable;

public class AbstractFragment extends Fragment implements IToast {

    private OnListEmptyListener onListEmptyListener;
    private OnRequestCompleteListener onRequestCompleteListener;


    @Override
    public void toastShort(int messageRes) {
        Toast.makeText(getActivity(), messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected void onListEmpty() {
        if (onListEmptyListener != null) {
            onListEmptyListener.onListEmpty();
        }
    }

    protected void onRequestComplete() {
        if (onRequestCompleteListener != null)
            onRequestCompleteListener.onRequestComplete();
    }

    public void setOnListEmptyListener(OnListEmptyListener onListEmptyListener) {
        this.onListEmptyListener = onListEmptyListener;
    }

    public void setOnRequestCompleteListener(OnRequestCompleteListener onRequestCompleteListener) {
        this.onRequestCompleteListener = onRequestCompleteListener;
    }

    /**
     * getActivity() is null when the fragment is not attached. In that case each startActivity
     * overload skips the launch silently.
     */
    protected void startActivity(Class<?> targetClass) {
        Activity activity = getActivity();
        if (activity != null)
            startActivity(new Intent(activity, targetClass));
    }

    protected void startActivity(Class<?> targetClass, IntentParam... params) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, targetClass);
            // Serializable is tested first, so a value that is both goes in as Serializable. A
            // value of any other type, and null, is dropped without error.
            for (IntentParam param : params) {
                if (param.value instanceof Serializable) {
                    intent.putExtra(param.name, (Serializable) param.value);
                } else if (param.value instanceof Parcelable) {
                    intent.putExtra(param.name, (Parcelable) param.value);
                }
            }
            startActivity(intent);
        }
    }

    /**
     * Uses the fragment's startActivityForResult, so the result comes back to this fragment's
     * onActivityResult with requestCode.
     */
    protected void startActivity(Class<?> targetClass, int requestCode) {
        Activity activity = getActivity();
        if (activity != null)
            startActivityForResult(new Intent(activity, targetClass), requestCode);
    }


    /**
     * A non-static inner class, so instances need an enclosing fragment. They are normally created
     * inside a subclass, as new IntentParam(name, value).
     */
    public class IntentParam {

        String name;
        Object value;

        public IntentParam(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public interface OnListEmptyListener {
        void onListEmpty();
    }

    public interface OnRequestCompleteListener {
        void onRequestComplete();
    }
}
