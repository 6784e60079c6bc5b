/*
 * Gives activity subclasses small helpers on top of AppCompatActivity: dialing, finishing with a
 * result, short toasts (IToast), a confirm dialog, and view setters that tolerate null. The
 * setters look a view up by ID and do nothing when it is absent. The ID-based setUrl and
 * setOnClickListener overloads delegate to their View-based forms, so the null check lives in one
 * place there.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;

public abstract class AbstractActivity extends AppCompatActivity implements IToast {

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. The number is appended unencoded after the tel: prefix.
     */
    protected void dial(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    /**
     * Each result helper calls setResult before finish(), so the caller's onActivityResult
     * receives RESULT_CANCELED or RESULT_OK.
     */
    protected void cancelRequest() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void confirmRequest() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Same as confirmRequest() but also returns data as the result Intent to the calling activity.
     */
    protected void confirmRequest(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void toastShort(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows a two-button dialog. The positive button runs listener, and the negative
     * button has a null listener, so it only dismisses. The shown dialog is returned so the caller
     * can dismiss it later.
     */
    protected AlertDialog showAlertDialog(int messageRes, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.sure, listener);
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * The visibility helpers silently skip IDs not found in the current layout. hideView uses
     * GONE, so the view also stops taking layout space.
     */
    protected void showView(int id) {
        View view = findViewById(id);
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    protected void hideView(int id) {
        View view = findViewById(id);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    protected void setLayoutParam(int id, ViewGroup.LayoutParams param) {
        View view = findViewById(id);
        if (view != null)
            view.setLayoutParams(param);
    }

    protected void setLayoutParam(View view, ViewGroup.LayoutParams param) {
        if (view != null)
            view.setLayoutParams(param);
    }

    /**
     * The size is in raw pixels, not sp, so 30 stays 30px on every screen density. Callers must
     * scale it themselves, for example with a resolution helper.
     */
    protected void setTextSize(TextView textView, int size) {
        if (textView != null)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected void setTextSize(int id, int size) {
        // The cast means an ID that belongs to a non-TextView throws ClassCastException, while a
        // missing ID gives null and is ignored.
        TextView textView = (TextView) findViewById(id);
        if (textView != null)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected void setText(int id, int textRes) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null)
            textView.setText(textRes);
    }

    /**
     * Loads a drawable resource through Glide. Glide.with(this) ties the request to this
     * activity's lifecycle.
     */
    protected void setUrl(ImageView imageView, int resId) {
        if (imageView != null) {
            Glide.with(this)
                    .load(resId)
                    .into(imageView);
        }
    }

    protected void setUrl(int id, int resId) {
        ImageView imageView = (ImageView) findViewById(id);
        setUrl(imageView, resId);
    }

    /**
     * fileUrl is handed to Glide as given. A null imageView makes the call a no-op.
     */
    protected void setUrl(ImageView imageView, String fileUrl) {
        if (imageView != null) {
            Glide.with(this)
                    .load(fileUrl)
                    .into(imageView);
        }

    }

    protected void setUrl(int id, String fileUrl) {
        ImageView imageView = (ImageView) findViewById(id);
        setUrl(imageView, fileUrl);
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        setOnClickListener(view, listener);
    }

    protected void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * colorRes must name a color or color-state-list resource. An unknown ID makes
     * getColorStateList throw Resources.NotFoundException.
     */
    protected void setSupportBackgroundTint(AppCompatButton button, int colorRes) {
        if (button != null)
            button.setSupportBackgroundTintList(getResources().getColorStateList(colorRes));
    }

}
