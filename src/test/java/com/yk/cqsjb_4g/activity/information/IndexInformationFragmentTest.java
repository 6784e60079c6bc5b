/*
 * Tests the news tab of IndexActivity: its column indicator and pages, the weather for the saved
 * city, rebuilding after a detach and attach, and the sign icon. start() builds the activity and
 * calls Views.newsPager before any of the tab's views are read. Tests that change the saved city
 * depend on the @After method, which puts 重庆 back so the next test sees the default city.
 */
package com.yk.cqsjb_4g.activity.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.activity.basic.HtmlFragment;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.information.sign.SignActivity;
import com.yk.cqsjb_4g.activity.user.login.LoginActivity;
import com.yk.cqsjb_4g.util.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class IndexInformationFragmentTest extends AppTest {

    private static IndexActivity start() throws Exception {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The pager that newsPager returns is not needed here; the call is made so the tab is
        // brought up before the tests look at it.
        Views.newsPager(activity);
        return activity;
    }

    @After
    public void locateInTheDefaultCity() {
        // Runs after each test, so a city saved by one test does not carry into the next.
        LocationManager.getInstance().saveCityName("重庆");
    }

    @Test
    public void newsTabShowsTheConfigColumnsAndTheLocatedCitysWeather() throws Exception {
        // The city is saved before start() so that the weather request uses it; the city label
        // then shows it without the 区 suffix.
        LocationManager.getInstance().saveCityName("万州区");
        IndexActivity activity = start();
        final TextView temp = (TextView) activity.findViewById(R.id.information_action_temp);
        // The temperature arrives asynchronously, so an empty text means it has not come yet.
        waitUntil(() -> temp.getText().length() > 0);
        assertEquals("28℃/20℃", temp.getText().toString());
        assertEquals("万州", ((TextView) activity.findViewById(R.id.information_action_city)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.information_action_bar_weather_icon)).getDrawable());
        assertEquals(Arrays.asList("头条", "本地", "财经", "生活"), Views.texts(activity.findViewById(R.id.information_indicator)));
        // The second column is a LocalColumnFragment and the last an HtmlFragment, while the first
        // and third are news lists.
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.information_view_pager)).getAdapter();
        assertEquals(InformationListFragment.class, pages.getItem(0).getClass());
        assertEquals(LocalColumnFragment.class, pages.getItem(1).getClass());
        assertEquals(InformationListFragment.class, pages.getItem(2).getClass());
        assertEquals(HtmlFragment.class, pages.getItem(3).getClass());
    }

    @Test
    public void aRecreatedNewsTabShowsTheColumnsAgain() throws Exception {
        IndexActivity activity = start();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The news tab is page 0 of index_view_pager, found by its switcher tag.
        Fragment news = fm.findFragmentByTag("android:switcher:" + R.id.index_view_pager + ":0");
        // commitNow applies each transaction at once. The detach destroys the fragment's view and
        // the attach builds a new one, so the assertions check that the columns are set up again
        // on the new view.
        fm.beginTransaction().detach(news).commitNow();
        fm.beginTransaction().attach(news).commitNow();
        assertNotNull(((ViewPager) news.getView().findViewById(R.id.information_view_pager)).getAdapter());
        assertEquals(Arrays.asList("头条", "本地", "财经", "生活"), Views.texts(news.getView().findViewById(R.id.information_indicator)));
    }

    @Test
    public void signIconOpensLoginWhenLoggedOutAndSignInWhenLoggedIn() throws Exception {
        IndexActivity activity = start();
        activity.findViewById(R.id.information_action_bar_sign).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Same activity, now logged in: the icon's target is chosen at the time of the click.
        login("13800003001");
        activity.findViewById(R.id.information_action_bar_sign).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
