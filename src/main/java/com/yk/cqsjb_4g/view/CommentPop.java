/*
 * Popup with three text choices shown above a given view, and it keeps two boolean flags for the
 * first two choices. A tap on the first or second choice closes the popup and, unless the other
 * flag is set, flips its own flag and reports the new value to the OnItemClickListener; if the
 * other flag is set, it only shows a toast. The third choice reports to the listener and then
 * closes. The flags belong to this popup object and start false when it is made.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TipUtil;

/**
 * 评论弹窗pop
 */
public class CommentPop extends PopupWindow {
    private ImageView mIvLIcon;
    private ImageView mIvSIcon;
    private TextView mTvLtext;
    private TextView mTvStext;
    /**
     * At most one of these flags can become true, because each click handler refuses to flip its
     * flag while the other one is set.
     */
    private boolean isDing;
    private boolean isCai;
    private OnItemClickListener onItemClickListener;
    private String id;

    public CommentPop(final Context context) {
        final ResolutionUtil mScreenMatch = ResolutionUtil.getInstance();
        // The layout is inflated without a parent and used as the window's content; the window
        // size comes from ResolutionUtil, 528 by 124 design units.
        View mPopView = LayoutInflater.from(context).inflate(R.layout.layout_comment_pop, null);
        setContentView(mPopView);
        setWidth(mScreenMatch.horizontal(528));
        setHeight(mScreenMatch.vertical(124));
        // Focusable and outside-touchable together let a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The fully transparent ColorDrawable gives the window a background without drawing
        // anything visible behind the layout's own content.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        int common36Size = mScreenMatch.horizontal(36);
        int height_19 = mScreenMatch.vertical(19);
        TextView mTvd = (TextView) mPopView.findViewById(R.id.comment_pop_d);
        TextView mTvc = (TextView) mPopView.findViewById(R.id.comment_pop_c);
        TextView mTvh = (TextView) mPopView.findViewById(R.id.comment_pop_h);
        mTvd.setPadding(0, 0, 0, height_19);
        mTvc.setPadding(0, 0, 0, height_19);
        mTvh.setPadding(0, 0, 0, height_19);
        mTvd.setTextSize(TypedValue.COMPLEX_UNIT_PX,common36Size);
        mTvc.setTextSize(TypedValue.COMPLEX_UNIT_PX,common36Size);
        mTvh.setTextSize(TypedValue.COMPLEX_UNIT_PX,common36Size);
        // dismiss() runs before the listener, so the popup is already closed when a request
        // starts.
        mTvd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (isCai){
                    TipUtil.toastShort(context,"\u53ea\u80fd\u6361\u56de\u81ed\u9e21\u86cb\u624d\u80fd\u70b9\u8d5e");
                }else{
                    // The flag is flipped before the listener is called, so the listener receives
                    // the new state: from false, the first tap passes true and the next passes
                    // false.
                    isDing = !isDing;
                    if (onItemClickListener!=null){
                        onItemClickListener.onDListener(isDing);
                    }
                }
            }
        });
        mTvc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (isDing){
                    TipUtil.toastShort(context,"\u53ea\u80fd\u53d6\u6d88\u70b9\u8d5e\u624d\u80fd\u6254\u81ed\u9e21\u86cb");
                }else{
                    isCai = !isCai;
                    if (onItemClickListener!=null){
                        onItemClickListener.onCListener(isCai);
                    }
                }
            }
        });
        // Here the listener is called before dismiss(), unlike the other two choices.
        mTvh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onHListener();
                }
                dismiss();
            }
        });
    }

    /**
     * getLocationOnScreen gives the view's top-left corner in screen pixels, used as absolute
     * coordinates with NO_GRAVITY.
     */
    public void showUp(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup's top edge is placed one popup height above the view, so it sits directly over
        // it, and the left edge is shifted right by half the popup width; for example a view at
        // (100, 800) with a 528 by 124 popup gives (364, 676).
        this.showAtLocation(v,  Gravity.NO_GRAVITY,location[0]+getWidth()/2,   location[1] - getHeight());
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点赞监听
         */
        void onDListener(boolean isDing);

        /**
         * 踩监听
         */
        void onCListener(boolean isCai);

        /**
         * 回复监听
         */
        void onHListener();
    }

}
