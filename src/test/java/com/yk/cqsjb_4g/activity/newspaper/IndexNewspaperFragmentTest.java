/*
 * Checks the newspaper tab at index 2 of the main screen. Its web view loads the paper page, and
 * when that page finishes it runs a script call carrying the city name. The page's AApp bridge
 * opens an end-side county drawer, and picking a county reloads the paper for it. The second test
 * covers link routing and the reload a recreated tab view performs. slide steps the drawer
 * animation by hand.
 */
package com.yk.cqsjb_4g.activity.newspaper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.view.StaticListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexNewspaperFragmentTest extends AppTest {

    @Test
    public void newspaperPassesTheCityAndTheDrawerPickLoadsThatCountysPaper() throws Exception {
        IndexActivity activity = openTab(2);
        // Runs pending work so the tab's first load has been issued.
        settle();
        WebView web = (WebView) activity.findViewById(R.id.fragment_index_newspaper_web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://m.newspaper.example/4g/phone/phone.html", shadow.getLastLoadedUrl());
        // The shadow web view runs no page, so onPageFinished is called by hand; the script call
        // it injects then shows up as the last loaded URL.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals("javascript:getPhonePaper('重庆')", shadow.getLastLoadedUrl());

        // The page's AApp.openSide() opens the county drawer.
        Object aApp = shadow.getJavascriptInterface("AApp");
        // getMethod finds only public methods; setAccessible lets invoke work even when the
        // bridge's class is not public.
        Method openSide = aApp.getClass().getMethod("openSide");
        openSide.setAccessible(true);
        openSide.invoke(aApp);
        // The drawer layout is the first child of the activity's content frame.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        slide(drawer);
        StaticListView filter = (StaticListView) activity.findViewById(R.id.layout_drawer_navigation_slv);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // The county drawer lists 12 entries.
        assertEquals(12, filter.getAdapter().getCount());

        findText(filter, "渝中").performClick();
        // The drawer is stepped again so the close finishes before its state is checked.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals("渝中", ((TextView) activity.findViewById(R.id.layout_drawer_navigation_tv_la)).getText().toString());
        assertEquals("javascript:getPhonePaper('渝中')", shadow.getLastLoadedUrl());
    }

    @Test
    public void ownPagesStayInTheTabOtherPagesOpenInTheBrowserAndANewViewLoadsThePaperAgain() throws Exception {
        IndexActivity activity = openTab(2);
        settle();
        WebView web = (WebView) activity.findViewById(R.id.fragment_index_newspaper_web);
        ShadowWebView shadow = shadowOf(web);
        // false means the web view loads the link itself; true means the fragment handled it, here
        // with an ACTION_VIEW intent.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.newspaper.example/4g/news/detail.html?id=1"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.site.example/about.html"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://m.site.example/about.html", next.getDataString());

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof IndexNewspaperFragment).findFirst().get();
        // Detaching and re-attaching destroys and recreates the fragment's view; commitNow runs
        // each step synchronously, so the new view has issued its load before the assertion.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        web = (WebView) tab.getView().findViewById(R.id.fragment_index_newspaper_web);
        assertEquals("http://m.newspaper.example/4g/phone/phone.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Runs the drawer's slide: Robolectric does not draw, so the drag helper is stepped here as each frame would. */
    private static void slide(DrawerLayout drawer) throws Exception {
        // 20 steps of 50 ms give one second of simulated time, with computeScroll advancing the
        // drag helper once per step as a drawn frame would.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the argument exactly,
     * or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
