package com.yk.cqsjb_4g.activity.basic;

import android.content.Intent;
import android.webkit.WebView;

import com.yk.cqsjb_4g.R;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the browser engine's part, which Robolectric's WebView lacks: fetches the loaded page from the stand-in server,
 * reports its title and the end of the load to the activity's clients, and runs what the page's script would.
 */
public final class WebPage {
    private WebPage() {
    }

    /** Loads the last URL the view was given; returns the page's HTML. */
    public static String load(WebView web) throws Exception {
        // The URL is whatever loadUrl last received, read from the shadow. A view that was never
        // given a URL yields null, and the URL constructor then throws.
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            // The body is decoded as UTF-8 whatever charset the response declares.
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A page without a <title> element hands the chrome client a null title. The title is
        // reported before onPageFinished.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, find(html, "<title>([^<]*)</title>"));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return html;
    }

    /** The page's AApp object (JavaScriptObject). */
    public static JavaScriptObject bridge(WebView web) {
        // Returns null if nothing was registered under "AApp". The cast throws if the registered
        // object is of another class.
        return (JavaScriptObject) shadowOf(web).getJavascriptInterface("AApp");
    }

    /** Opens a detail page as a news row does (EXTRA_URL), loads it and answers onPageFinished's five AApp calls from the body's attributes. */
    public static UpdateWebViewActivity openDetail(String url) throws Exception {
        UpdateWebViewActivity activity = Robolectric.buildActivity(UpdateWebViewActivity.class,
                new Intent().putExtra(UpdateWebViewActivity.EXTRA_URL, url)).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.update_web_view);
        String html = load(web);
        JavaScriptObject js = bridge(web);
        js.showSource(body(html, "headImg"));
        js.showId(body(html, "newsId"));
        js.showTel(body(html, "tel"));
        js.showType(body(html, "contentType"));
        js.showBottom(body(html, "iscomment"));
        return activity;
    }

    /** document.body.getAttribute(name) of the page. */
    private static String body(String html, String name) {
        // Only single-quoted attributes preceded by a space in the first <body> tag match;
        // double-quoted or absent attributes give null. Example: <body class='x' newsId='107'>
        // with "newsId" gives "107".
        return find(html, "<body[^>]* " + name + "='([^']*)'");
    }

    /**
     * Returns group 1 of the first match, or null when nothing matches, so the regex needs at
     * least one capturing group. The pattern is compiled on every call.
     */
    public static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        return m.find() ? m.group(1) : null;
    }
}
