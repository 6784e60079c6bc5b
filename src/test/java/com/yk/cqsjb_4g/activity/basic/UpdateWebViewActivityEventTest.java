package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yk.cqsjb_4g.AppTest;
import com.yk.cqsjb_4g.R;
import com.yk.cqsjb_4g.config.ServerInterface;
import com.yk.cqsjb_4g.view.LuckActionBottom;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The event page (job 10 with an event): its bottom bar, and joining as the page's script does. */
public class UpdateWebViewActivityEventTest extends AppTest {

    private UpdateWebViewActivity activity;

    /**
     * The browser's part of the page load: the page comes from the server, and each javascript: call the app makes
     * when the page finished (AApp.method(an attribute of the body)) is run against the page's body.
     */
    private void loadPage() throws Exception {
        WebView web = activity.findViewById(R.id.update_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        final String body = html.substring(html.indexOf("<body"), html.indexOf('>', html.indexOf("<body")));
        final Object app = shadowOf(web).getJavascriptInterface("AApp");
        WebView browser = new WebView(activity) {
            @Override
            public void loadUrl(String js) {
                Matcher call = Pattern.compile("AApp\\.(\\w+)\\(.*getAttribute\\('(\\w+)'\\)\\)").matcher(js);
                if (!call.find()) return;
                Matcher attr = Pattern.compile(" " + call.group(2) + "='([^']*)'").matcher(body);
                try {
                    if (attr.find()) app.getClass().getMethod(call.group(1), String.class).invoke(app, attr.group(1));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
        shadowOf(web).getWebViewClient().onPageFinished(browser, url);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventPageDialsTheOrganiserOpensCommentsAndTheUserJoinsThroughThePage() throws Exception {
        String userId = login("13800006201").getUserId();
        activity = Robolectric.buildActivity(UpdateWebViewActivity.class,
                new Intent().putExtra(UpdateWebViewActivity.EXTRA_URL, "/4g/activity/detail.html?id=502")).setup().get();
        loadPage();
        ViewGroup bar = (ViewGroup) ((LuckActionBottom) ((ViewGroup) activity.findViewById(R.id.update_web_bottom_content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-60000002", dial.getDataString());
        bar.getChildAt(1).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("502", comments.getStringExtra("EXTRA_ID"));
        // The page's join(): the user id from AApp.getDeviceOrId('userId'), then its request with the phone typed in.
        String id = ((JavaScriptObject) shadowOf((WebView) activity.findViewById(R.id.update_web_view)).getJavascriptInterface("AApp")).getDeviceOrId("userId");
        assertEquals(userId, id);
        String answer = new String(new URL("http://m.portal.example/4g/activity/join?id=502&tel=13800006201&userId=" + id).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("报名成功", answer);
        assertEquals("城市志愿者招募", post(ServerInterface.lucky.URL_JOIN_LIST, "userId", userId).getAsJsonArray("obj").get(0).getAsJsonObject().get("listTitle").getAsString());
    }
}
