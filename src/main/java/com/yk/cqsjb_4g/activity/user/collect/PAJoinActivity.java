/*
 * Shows the list for one published event through a PAJoinFragment. The event is identified by the
 * id passed in the ARG_EVENT_ID extra. When an entry's dial action fires, the activity calls the
 * base dial method with that entry's phone number. The header reuses the published-events title.
 */
package com.yk.cqsjb_4g.activity.user.collect;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.BaseActivity;
import com.yk.cqsjb_4g.util.ResolutionUtil;
import com.yk.cqsjb_4g.view.SimpleActionBar;

public class PAJoinActivity extends BaseActivity {

    /**
     * Intent extra key under which callers such as MyPAActivity put the event id.
     */
    public static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    private View emptyView;
    private String eventId;

    @Override
    protected View bindHead() {
        return mActionBar = SimpleActionBar.newSimpleActionBar(this, 179);
    }

    @Override
    protected int bindContent() {
        return R.layout.activity_pajoin;
    }

    @Override
    protected void initView() {
        // Read before attachList, which passes it to the fragment; it is null if the extra was not
        // supplied.
        eventId = getIntent().getStringExtra(ARG_EVENT_ID);

        mActionBar.setBackgroundResource(R.color.white);
        mActionBar.setReturnButton(new SimpleActionBar.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                cancelRequest();
            }
        });
        mActionBar.setTitle(R.string.my_publish_activity);

        emptyView = findViewById(R.id.activity_pa_join_activity_ll_empty);
        // The 149 by 180 empty image is scaled horizontally for width and vertically for height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ResolutionUtil.getInstance().horizontal(149),
                ResolutionUtil.getInstance().vertical(180)
        );
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParam(R.id.activity_pa_join_activity_iv_empty, params);

        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = ResolutionUtil.getInstance().vertical(90);
        setLayoutParam(R.id.activity_pa_join_activity_tv_empty, params);
        setTextSize(R.id.activity_pa_join_activity_tv_empty, ResolutionUtil.getInstance().vertical(44));

        attachList();
    }

    private void attachList() {
        // The fragment is created through newInstance so it receives the event id it needs for its
        // request.
        PAJoinFragment listFragment = PAJoinFragment.newInstance(eventId);
        listFragment.setEmptyView(emptyView);
        listFragment.setOnDialListener(onDialListener);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.activity_pa_join_activity_ll_list_container, listFragment).commit();
    }

    private PAJoinListAdapter.OnDialListener onDialListener = new PAJoinListAdapter.OnDialListener() {
        @Override
        public void onDial(PAJoinListEntity data) {
            // Hands the entry's telephone value to the base class's dial method.
            dial(data.getTel());
        }
    };

}
