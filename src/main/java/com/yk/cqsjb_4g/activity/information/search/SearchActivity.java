/*
 * Search screen whose action bar holds a keyword field, a clear icon and a search button, with
 * results shown in a SearchListFragment child. Column and county ids arrive as intent extras and
 * go unchanged to every search along with the current keyword. A text watcher turns the button on
 * and shows the clear icon only while the field has text. The button or the keyboard's search
 * action hides the keyboard and passes the query to the list fragment.
 */
package com.yk.cqsjb_4g.activity.information.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.util.TintUtil;
import com.yk.cqsjb_4g.util.ViewUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class SearchActivity extends BaseActivity {

    /**
     * Keys for the intent extras read in initView; if an extra is absent, getStringExtra yields
     * null and that null is passed on to the search.
     */
    public static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";
    public static final String ARG_COUNTY_ID = "ARG_COUNTY_ID";

    private EditText etKeyword;
    private TextView btnSearch;
    private ImageView btnClear;
    private SearchListFragment listFragment;

    private String columnId;
    private String countyId;

    @Override
    protected View bindHead() {
        mActionBar = SimpleActionBar.newMultipleModeActionBar(this, 953);
        return mActionBar;
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        columnId = getIntent().getStringExtra(ARG_COLUMN_ID);
        countyId = getIntent().getStringExtra(ARG_COUNTY_ID);
        mActionBar.setBackgroundColor(Color.WHITE);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
        // Inflated without attaching, then placed on the right side of the action bar by
        // addRightView.
        View searchButtonContainer = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_search, mActionBar, false);
        mActionBar.addRightView(searchButtonContainer, 94, 16, 1);

        btnSearch = new TextView(this);
        btnSearch.setText(R.string.search);
        btnSearch.setBackground(null);
        btnSearch.setClickable(true);
        btnSearch.setTextColor(getResources().getColorStateList(R.color.color_search_button));
        btnSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResolutionUtil.getInstance().vertical(50));
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearch();
            }
        });
        mActionBar.addRightView(btnSearch,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL,
                56, //56 中间间隔
                38); // 38 屏幕右边间隔

        // btnClear must be found before setSearchEnabled below, which uses both buttons; etKeyword
        // is not used there, so it can be looked up afterwards.
        btnClear = (ImageView) searchButtonContainer.findViewById(R.id.layout_actionbar_search_iv_clear);
        Drawable clearDrawable = TintUtil.tintDrawable(SearchActivity.this, R.color.color_search_clear_button, R.drawable.icon_clear);
        btnClear.setImageDrawable(clearDrawable);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which disables the button and hides this
                // icon.
                etKeyword.setText("");
            }
        });
        // The field starts empty, so the screen opens with search off and no clear icon.
        setSearchEnabled(false);

        etKeyword = (EditText) searchButtonContainer.findViewById(R.id.layout_actionbar_search_et);
        etKeyword.addTextChangedListener(textWatcher);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch();
                }
                // Returning true consumes every editor action, including the ones that do not
                // search.
                return true;
            }
        });

        // Icon, field and clear icon sizes are scaled through ResolutionUtil to match the action
        // bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResolutionUtil.getInstance().vertical(40), ResolutionUtil.getInstance().vertical(40));
        layoutParams.topMargin = layoutParams.bottomMargin = ResolutionUtil.getInstance().vertical(27);
        layoutParams.leftMargin = ResolutionUtil.getInstance().horizontal(33);
        setLayoutParam(R.id.layout_actionbar_search_iv, layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = layoutParams1.rightMargin = ResolutionUtil.getInstance().horizontal(38);
        setLayoutParam(R.id.layout_actionbar_search_et, layoutParams1);
        setTextSize(R.id.layout_actionbar_search_et, ResolutionUtil.getInstance().vertical(40));

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ResolutionUtil.getInstance().vertical(41), ResolutionUtil.getInstance().vertical(41));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.rightMargin = ResolutionUtil.getInstance().horizontal(35);
        setLayoutParam(R.id.layout_actionbar_search_iv_clear, layoutParams2);

        // The result list is attached after the action bar is built.
        attachList();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the field does not change width as
     * text comes and goes.
     */
    private void setSearchEnabled(boolean value) {
        if (value) {
            btnSearch.setEnabled(true);
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnSearch.setEnabled(false);
            btnClear.setVisibility(View.INVISIBLE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any character counts, spaces included, so a field holding only spaces still enables
            // search.
            setSearchEnabled(s.length() > 0);
        }
    };

    /**
     * A fragment restored with a recreated screen is kept; otherwise a new one is added to the
     * container.
     */
    private void attachList() {
        // Looked up by its container id, so after recreation the restored fragment is kept rather
        // than a second one being added.
        listFragment = (SearchListFragment) getSupportFragmentManager().findFragmentById(R.id.activity_search_ll_container);
        if (listFragment != null) {
            return;
        }
        listFragment = new SearchListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .add(R.id.activity_search_ll_container, listFragment)
                .commit();
    }

    private void requestSearch() {
        ViewUtil.hideKeyboard(SearchActivity.this, etKeyword);
        // The keyboard is hidden before the list reloads for the trimmed-or-raw text that ViewUtil
        // returns.
        listFragment.search(columnId, countyId, ViewUtil.getEditText(etKeyword));
    }

}
