/*
 * Builds a search bar as a horizontal row: a fixed-width clickable area on the left and, filling
 * the rest, a layout inflated from view_search_action_bar holding a search icon, a text field, a
 * clear icon and a search button. Sizes are given in design units and converted through
 * ResolutionUtil before being used as pixels. Typing switches the search button's text color
 * between an empty-input and a non-empty-input color. Pressing the button hands the text to the
 * OnBulidSendListener and locks further sends until updateSendStatue is called. The left area
 * shows nothing until setLeftButton adds an image to it.
 */
package com.yk.cqsjb_4g.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.StringUtil;
import com.yk.cqsjb_4g.util.TintUtil;

public class SearchActionBar extends LinearLayout
{
    /**
     * Design-unit sizes: constructView passes them through ResolutionUtil.vertical and horizontal
     * rather than using them as pixels.
     */
    public static final int STANDARD_ACTION_BAR_HEIGHT = 145;

    public static final int STANDARD_BUTTON_WIDTH = 112;

    private RelativeLayout leftBtnRect;

    private Context context;

    private LinearLayout rightBtnRect;

    private EditText mEtInput;

    private TextView mSearchBtn;

    private ImageView mIvCancel;

    private ResolutionUtil resolutionUtil;

    private OnLeftButtonClickListener onLeftButtonClickListener;

    private OnBulidSendListener onBulidSendListener;

    /**
     * Set when a search is handed to the listener; while true, search button clicks are ignored
     * until updateSendStatue clears it.
     */
    private boolean bulidSend;//是否在发送时进行限制

    /**
     * Calls only the superclass, so constructView never runs. leftBtnRect and the search views
     * stay null, and setLeftButton does nothing because setButton skips a null container.
     */
    public SearchActionBar(Context context)
    {
        super(context);

    }

    /**
     * Uses both standard sizes; the other factory and the two-argument constructor keep the
     * standard height and take only the left width.
     */
    public static SearchActionBar newSearchActionBar(Context context)
    {
        return new SearchActionBar(context,STANDARD_ACTION_BAR_HEIGHT,STANDARD_BUTTON_WIDTH);
    }

    public static SearchActionBar newSearchActionBar(Context context, int buttonWidth)
    {
        return new SearchActionBar(context, buttonWidth);
    }

    public SearchActionBar(Context context, int buttonWidth)
    {
        this(context, STANDARD_ACTION_BAR_HEIGHT, buttonWidth);
    }

    public SearchActionBar(Context context, int actionBarHeight, int buttonWidth)
    {
        super(context);

        this.context = context;

        constructView(actionBarHeight, buttonWidth);
    }

    /**
     * Must run after context is stored, since every child view is created from that field.
     */
    private void constructView(int actionBarHeight, int buttonWidth)
    {
        this.setOrientation(HORIZONTAL);

        resolutionUtil = ResolutionUtil.getInstance();

        // Width is scaled horizontally and height vertically, and both rects get the same pixel
        // height.
        int buttonWidthPx = resolutionUtil.horizontal(buttonWidth);
        int actionBarHeightPx = resolutionUtil.vertical(actionBarHeight);

        LinearLayout.LayoutParams leftRectParams =
            new LinearLayout.LayoutParams(buttonWidthPx, actionBarHeightPx);
        // Weight 0 keeps the left area at exactly buttonWidthPx, so only the right area stretches.
        leftRectParams.weight = 0;
        leftBtnRect = new RelativeLayout(context);
        leftBtnRect.setClickable(true);
        // The rect itself takes focus and clicks; any image later added by setButton cannot.
        leftBtnRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        leftBtnRect.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The field is read at click time, so the listener may be set after construction;
                // with none set the click is ignored.
                if (onLeftButtonClickListener != null)
                {
                    onLeftButtonClickListener.onClick();
                }
            }
        });
        this.addView(leftBtnRect, leftRectParams);

        LinearLayout.LayoutParams rightRectParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, actionBarHeightPx);
        // With weight 1 the right area expands over whatever width the left area leaves, and
        // WRAP_CONTENT is only its starting size.
        rightRectParams.weight = 1;
        rightBtnRect = new LinearLayout(context);
        rightBtnRect.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(rightBtnRect, rightRectParams);

        addRightRectView(rightBtnRect);

    }

    //添加右侧View
    private void addRightRectView(ViewGroup rootRView)
    {
        // The layout is inflated into rightBtnRect, which is already a child of this bar, so the
        // findViewById calls below on this view reach its views.
        inflate(context, R.layout.view_search_action_bar, rootRView);

        int searchBtnFontSize = resolutionUtil.horizontal(52);
        int searchBtnMargin = resolutionUtil.horizontal(54);
        int mInputRectHeight = resolutionUtil.vertical(94);//input区域高度
        int mIvSearchWidth = resolutionUtil.horizontal(40);//搜索icon宽度
        int mIvSearchMargin = resolutionUtil.horizontal(36);
        int mIvSearchHeight = resolutionUtil.vertical(43);
        int mIvCancelWidth = resolutionUtil.horizontal(44);

        mSearchBtn = (TextView) findViewById(R.id.search_action_btn);
        RelativeLayout.LayoutParams mSearchBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mSearchBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSearchBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The same scaled margin on both sides separates the button from the input box and from
        // the bar's right edge.
        mSearchBtnParams.setMargins(searchBtnMargin, 0, searchBtnMargin, 0);
        mSearchBtn.setLayoutParams(mSearchBtnParams);
        mSearchBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBtnFontSize);

        RelativeLayout mInputRect = (RelativeLayout) findViewById(R.id.search_action_info);
        RelativeLayout.LayoutParams mInputRectParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mInputRectHeight);
        mInputRectParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed left of the search button with MATCH_PARENT width, the input box fills the space
        // up to the button.
        mInputRectParams.addRule(RelativeLayout.LEFT_OF, R.id.search_action_btn);
        mInputRect.setLayoutParams(mInputRectParams);

        ImageView mIvSearch = (ImageView) findViewById(R.id.search_action_search_icon);
        RelativeLayout.LayoutParams mIvSearchParams = new RelativeLayout.LayoutParams(mIvSearchWidth, mIvSearchHeight);
        mIvSearchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mIvSearchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIvSearchParams.setMargins(mIvSearchMargin, 0, mIvSearchMargin, 0);
        mIvSearch.setLayoutParams(mIvSearchParams);
        mIvSearch.setBackgroundResource(R.drawable.search_image_icon);


        mIvCancel = (ImageView) findViewById(R.id.search_action_cancel_icon);
        RelativeLayout.LayoutParams mIvCancelParams = new RelativeLayout.LayoutParams(mIvCancelWidth, mIvCancelWidth);
        mIvCancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIvCancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Reuses the search icon's margin so the clear icon sits symmetrically at the right edge
        // of the input box.
        mIvCancelParams.setMargins(mIvSearchMargin, 0, mIvSearchMargin, 0);
        mIvCancel.setLayoutParams(mIvCancelParams);
        mIvCancel.setBackgroundResource(R.drawable.search_cancel_button_select);

        mEtInput = (EditText) findViewById(R.id.search_action_input);
        RelativeLayout.LayoutParams mEtInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Sitting between the two icons, the text field takes the width left over after both icons
        // and their margins.
        mEtInputParams.addRule(RelativeLayout.LEFT_OF, R.id.search_action_cancel_icon);
        mEtInputParams.addRule(RelativeLayout.RIGHT_OF, R.id.search_action_search_icon);
        mEtInput.setLayoutParams(mEtInputParams);

        // The field starts out empty, so the button starts in the empty-input color.
        setSearchBtnNormalColor();

        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers afterTextChanged, which already restores the
                // normal color, and the explicit call repeats it. The send lock is not released
                // here.
                mEtInput.setText("");
                setSearchBtnNormalColor();
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input gives the normal color and any other text gives the unselected
                // color. For example, typing one character switches to unselected, and deleting it
                // switches back to normal. This also overwrites the selected color set on send.
                String input = s.toString();
                if(StringUtil.isEmpty(input))
                    setSearchBtnNormalColor();
                else
                    setSearchBtnUnSelectColor();
            }
        });

        mSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mEtInput.getText().toString();
                // The click is ignored when the field is empty or when a send is still pending.
                if(!StringUtil.isEmpty(input) && !bulidSend) {
                    // Without a listener nothing is marked or sent, so the bar stays unlocked.
                    if (onBulidSendListener != null) {
                        setSearchBtnSelectColor();
                        // The flag is set before send runs, so a click made from inside the
                        // callback is already ignored.
                        bulidSend = true;
                        onBulidSendListener.send(input);
                    }
                }
            }
        });
    }

    /**
     * Releases the lock set on send; until this runs, the search button stays inert.
     */
    public void updateSendStatue() {
        bulidSend = false;
    }

    /**
     * Three text colors are used: normal for empty input, unselected for non-empty input, and
     * selected while a send is pending.
     */
    private void setSearchBtnNormalColor() {
        mSearchBtn.setTextColor(Color.parseColor("#C6C6C6"));
    }
    private void setSearchBtnUnSelectColor() {
        mSearchBtn.setTextColor(Color.parseColor("#1d89cd"));
    }
    private void setSearchBtnSelectColor() {
        mSearchBtn.setTextColor(Color.parseColor("#a7c9e7"));
    }


    /**
     * Adds a tinted image to buttonRect. Every call adds a new ImageView, so earlier images stay
     * in the container. Image size and margin are design units scaled like the rest of the bar.
     */
    private void setButton(RelativeLayout buttonRect, int drawableResourceId, int imageTintColorListResourceId,
                           int imageWidth, int imageHeight, boolean layoutCenterInParent,
                           boolean layoutAlignLeft, int layoutMargin)
    {
        if (buttonRect != null)
        {
            resolutionUtil = ResolutionUtil.getInstance();

            ImageView buttonImage = new ImageView(context);
            // The image is not clickable, so presses fall through to buttonRect and its listener.
            buttonImage.setClickable(false);
            TintUtil.tintImageContent(context, imageTintColorListResourceId,
                drawableResourceId, buttonImage);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                resolutionUtil.horizontal(imageWidth), resolutionUtil.vertical(imageHeight));
            // Centering ignores layoutAlignLeft and layoutMargin. Otherwise the image is centered
            // vertically and pinned to the left or right edge, with the scaled margin on that side
            // only; for example, layoutMargin 30 with layoutAlignLeft true becomes leftMargin =
            // horizontal(30).
            if (layoutCenterInParent)
            {
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else
            {
                imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                if (layoutAlignLeft)
                {
                    imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    imageLayoutParams.leftMargin = resolutionUtil.horizontal(layoutMargin);
                } else
                {
                    imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    imageLayoutParams.rightMargin = resolutionUtil.horizontal(layoutMargin);
                }
            }
            buttonRect.addView(buttonImage, imageLayoutParams);
            buttonRect.setClickable(true);
            buttonRect.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Centers the image in the left area, where the margin of 0 has no effect.
     */
    public void setLeftButton(int drawableResourceId, int imageTintColorListResourceId,
                              int imageWidth, int imageHeight)
    {
        setButton(leftBtnRect, drawableResourceId, imageTintColorListResourceId,
            imageWidth, imageHeight, true, true, 0);
    }


    /**
     * With layoutCenterInParent false, the image is pinned to the left edge and inset by
     * layoutMargin.
     */
    public void setLeftButton(int drawableResourceId, int imageTintColorListResourceId,
                              int imageWidth, int imageHeight, boolean layoutCenterInParent,
                              int layoutMargin)
    {
        setButton(leftBtnRect, drawableResourceId, imageTintColorListResourceId,
            imageWidth, imageHeight, layoutCenterInParent, true, layoutMargin);
    }

    /**
     * Only stored here; the click listener installed in constructView forwards to whatever
     * listener is set at click time.
     */
    public void setOnLeftButtonClickListener(
        OnLeftButtonClickListener onLeftButtonClickListener)
    {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }
    /**
     * Without this listener the search button never sends or locks.
     */
    public void setOnBulidSendListener(
            OnBulidSendListener onBulidSendListener)
    {
        this.onBulidSendListener = onBulidSendListener;
    }

    public interface OnLeftButtonClickListener
    {
        void onClick();
    }
    public interface OnBulidSendListener
    {
        void send(String input);
    }
}
