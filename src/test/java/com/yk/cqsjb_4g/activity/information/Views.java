package com.yk.cqsjb_4g.activity.information;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: reads a view tree as the user sees it, and makes the list gestures. */
public final class Views {

    /** The news tab's column pager of the main screen, once the config built it. */
    public static ViewPager newsPager(final IndexActivity activity) throws Exception {
        // The pager's adapter is set only once the config has been built, so it is looked up again
        // after the wait.
        AppTest.waitUntil(() -> ((ViewPager) activity.findViewById(R.id.information_view_pager)).getAdapter() != null);
        return (ViewPager) activity.findViewById(R.id.information_view_pager);
    }

    /** The texts of the visible TextViews under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children, because the recursion
        // stops here.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out, so a blank label never counts as a match.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first view of the type under view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, the view before its children and earlier children first.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView under view showing the text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row of the list's adapter position (headers not counted), scrolled to as the user would. */
    public static View row(ListView list, int position) {
        // Header rows shift positions. With one header, adapter position 0 is list position 1.
        int at = position + list.getHeaderViewsCount();
        list.setSelection(at);
        // Lets the list lay out after setSelection so the selected row has a child view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Children are indexed from the first visible row. At list position 5 with position 3
        // first visible, this is child 2.
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** The list's rows, headers and footers not counted. */
    public static int rows(ListView list) {
        // The adapter's count includes headers and footers. A count of 6 with one of each gives 4
        // rows. The adapter must already be set.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The user scrolls the list under view to its end and lets go. */
    public static void scrollToEnd(View view) throws Exception {
        ListView list = find(view, ListView.class);
        // The listener is read from the platform list's private field and called directly, without
        // any real scrolling.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int count = list.getAdapter().getCount();
        // With first visible 0 and visible count equal to the total, the last row is in view.
        listener.onScroll(list, 0, count, count);
        // Going idle afterwards matches the user lifting the finger at the end.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list under view down far enough to refresh it. */
    public static void pullDown(View view) throws Exception {
        // Calling the listener skips the drag, so only the listener decides whether the spinner
        // turns on.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(find(view, SwipeRefreshLayout.class))).onRefresh();
    }
}
