/*
 * Shows a dialog with a cause message in a custom layout, a header row and a tinted close button.
 * The text can come from newInstance arguments or from setCause. setCause wins when it is called
 * before the dialog is built, and it updates the visible text directly when called afterwards.
 * onCreateDialog inflates the layout, sizes each part with ResolutionUtil and wraps it in an
 * AppCompatDialog with the DialogNoTitle style.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;

public class IADialogFragment extends AppCompatDialogFragment {

    /**
     * Public constant for callers to use, for example when showing the fragment. It is not read
     * inside this class.
     */
    public static final String TAG = "ILLEGAL_ACTIVITY";

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    /**
     * Takes priority over the argument bundle. It is null until setCause is called or
     * onCreateDialog copies in the argument.
     */
    private String cause;

    private TextView tvCause;

    /**
     * The cause goes into the arguments bundle, so the fragment framework keeps it when it
     * recreates the fragment.
     */
    public static IADialogFragment newInstance(String cause) {
        IADialogFragment iaDialogFragment = new IADialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, cause);
        iaDialogFragment.setArguments(args);
        return iaDialogFragment;
    }

    /**
     * Returns this for chaining. tvCause is null until onCreateDialog runs, so an early call only
     * stores the value.
     */
    public IADialogFragment setCause(String cause) {
        this.cause = cause;
        if (tvCause != null) {
            tvCause.setText(this.cause);
        }
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent, so XML layout params are not applied against a parent. The
        // code sets them explicitly below.
        View bodyRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_illegal_event, null);

        // 未通过setCause设置时，使用newInstance传入的参数
        if (cause == null && getArguments() != null) {
            cause = getArguments().getString(ARG_MESSAGE);
        }
        tvCause = (TextView) bodyRoot.findViewById(R.id.dialog_illegal_event_tv_cause);
        // If neither source gave a cause, it is still null here and the TextView shows empty text.
        tvCause.setText(cause);

        ImageButton btnClose = (ImageButton) bodyRoot.findViewById(R.id.dialog_illegal_event_ibtn_close);
        Drawable tintDrawable = TintUtil.tintDrawable(getContext(), R.color.color_user_button_event_close, R.drawable.image_event_close);
        btnClose.setImageDrawable(tintDrawable);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDialog() returns the dialog built by this method, so a tap on close dismisses
                // it.
                getDialog().dismiss();
            }
        });

        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ResolutionUtil.getInstance().horizontal(58);
        layoutParams.topMargin = ResolutionUtil.getInstance().vertical(60);
        bodyRoot.findViewById(R.id.dialog_illegal_event_ll_title).setLayoutParams(layoutParams);

        // Both sides use vertical(72), so the icon stays square whatever the screen's aspect
        // ratio.
        layoutParams = new LinearLayout.LayoutParams(ResolutionUtil.getInstance().vertical(72), ResolutionUtil.getInstance().vertical(72));
        bodyRoot.findViewById(R.id.dialog_illegal_event_iv_small).setLayoutParams(layoutParams);

        // Width 0 with weight 1 lets the title fill the space between the small icon and the close
        // button.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = layoutParams.rightMargin = ResolutionUtil.getInstance().horizontal(20);
        bodyRoot.findViewById(R.id.dialog_illegal_event_tv_title).setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ResolutionUtil.getInstance().vertical(68), ResolutionUtil.getInstance().vertical(68));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnClose.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = ResolutionUtil.getInstance().horizontal(70);
        layoutParams.topMargin = ResolutionUtil.getInstance().vertical(104);
        layoutParams.bottomMargin = ResolutionUtil.getInstance().vertical(129);
        tvCause.setLayoutParams(layoutParams);

        // The style is applied when the dialog is constructed, and the scaled view tree built
        // above becomes its whole content.
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.DialogNoTitle);
        dialog.setContentView(bodyRoot);
        return dialog;
    }
}
