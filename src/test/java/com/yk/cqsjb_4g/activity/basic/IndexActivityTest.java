/*
 * Robolectric tests of the main screen's start-up. It loads the column config from the server, or
 * from the cache when that fails, and builds one tab and one pager page per column. It also
 * compares versions and offers an update. All tests share one application and JVM, so the test
 * that replaces the default ProxySelector restores it in a finally block.
 */
package com.yk.cqsjb_4g.activity.basic;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.util.AppSettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivityTest extends AppTest {

    @Test
    public void mainScreenLoadsTheConfigAndBuildsFiveTabs() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.index_view_tab_action_bar);
        ViewPager pager = activity.findViewById(R.id.index_view_pager);
        // Tabs are built only once the config arrives, so the test waits for the last column's
        // title before counting.
        waitUntil(() -> texts(pager).contains("生活"));
        assertEquals(5, tabs.getChildCount());
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(texts(pager).containsAll(Arrays.asList("头条", "本地", "财经", "生活")));
        assertEquals(View.GONE, activity.findViewById(R.id.index_view_bar).getVisibility());
        // Tapping the fifth tab must move the pager to the same position.
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void offlineStartUsesTheCachedConfigOrSaysTheNetworkIsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app treat the device as offline, so it shows the network
        // toast and builds no tabs.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals("网络异常，请检查网络设置后，重新打开", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) first.findViewById(R.id.index_view_tab_action_bar)).getChildCount());

        // Fills the cache with the config the server returns now; the second start then builds all
        // five tabs from it with no network.
        AppSettingManager.getInstance().saveCache(app, post(ServerInterface.setting.URL_CONFIG).toString());
        IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = second.findViewById(R.id.index_view_pager);
        // Work posted during setup has to run before the tabs are counted.
        settle();
        assertEquals(5, ((ViewGroup) second.findViewById(R.id.index_view_tab_action_bar)).getChildCount());
        assertTrue(texts(pager).containsAll(Arrays.asList("头条", "本地", "财经", "生活")));
    }

    @Test
    public void configReplyWithoutItsResultFallsBackToTheCachedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingManager.getInstance().saveCache(app, post(ServerInterface.setting.URL_CONFIG).toString());
        // The config request alone goes through a proxy that answers success with no obj.
        final HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        proxy.createContext("/", ex -> {
            // The request body is read in full before the reply is sent.
            ex.getRequestBody().readAllBytes();
            byte[] reply = "{\"state\":\"200\",\"error\":\"\",\"time\":0}".getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written, and closing the exchange ends the
            // reply.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        proxy.start();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the exact config URL goes through the proxy; every other request goes
                // direct to the server.
                return Arrays.asList(uri.toString().equals(ServerInterface.setting.URL_CONFIG)
                        ? new Proxy(Proxy.Type.HTTP, proxy.getAddress()) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            ViewGroup tabs = activity.findViewById(R.id.index_view_tab_action_bar);
            // Five tabs can come only from the cached config here, because the live reply carries
            // no obj.
            waitUntil(() -> tabs.getChildCount() == 5);
        } finally {
            // Restored even when the wait fails, so later tests reach the server directly again.
            ProxySelector.setDefault(direct);
            proxy.stop(0);
        }
    }

    @Test
    public void newerVersionPromptDownloadsTheApkAndStartsItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A version code of 0 makes any version above 0 that the server reports count as newer,
        // which brings up the update prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否立即更新？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Accepting starts the download; the install intent comes only after it finishes, so the
        // test waits for it.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("cqsjb_4g.apk", apk.getName());
        try (InputStream served = new URL("http://m.portal.example/4g/apk/cqsjb_4g.apk").openStream()) {
            // The downloaded file must be exactly as long as what the server serves at the APK's
            // URL.
            assertEquals(served.readAllBytes().length, apk.length());
        }
    }

    /**
     * Collects the text of every TextView under view, depth first, hidden ones included, so titles
     * on pager pages that are off screen count too, unlike ShownText.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
