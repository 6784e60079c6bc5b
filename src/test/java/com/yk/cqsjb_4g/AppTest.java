package com.yk.cqsjb_4g;

import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yk.cqsjb_4g.activity.basic.IndexActivity;
import com.yk.cqsjb_4g.activity.user.UserEntity;
import com.yk.cqsjb_4g.util.UserManager;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server on the hosts file's address, and the main looper run as a device runs it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 80 is used because the app's URLs name no port.
        StubServer.start(80);
    }

    /**
     * Runs the main looper until the condition holds: NoHttp answers on its own threads, then posts to the looper.
     * A condition that throws (a view not there yet) counts as not holding.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The timeout is 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (true) {
            try {
                if (condition.call()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting", last);
            // Sleeping gives the network threads time, and idling then runs the callbacks they
            // posted.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Starts the main screen as the splash does and taps tab index once the config has built the five tabs. */
    public static IndexActivity openTab(int index) throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.index_view_tab_action_bar);
        // The five tab views appear only after the config response has been handled.
        waitUntil(() -> tabs.getChildCount() == 5);
        tabs.getChildAt(index).performClick();
        return activity;
    }

    /** Runs the main looper for a while of the app's time, letting requests in flight finish. */
    public static void settle() throws Exception {
        // 40 rounds take about 1 s of wall time and 4 s of looper time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the steps while every connection the app opens fails, through a proxy whose name does not resolve. */
    public static void offline(Callable<?> steps) throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // An unresolved proxy host makes every connection fail without touching the
                // network.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.call();
        } finally {
            // The default is restored even when steps throw, so later tests are online again.
            ProxySelector.setDefault(direct);
        }
    }

    /** A form POST to the stand-in server, as the app sends it; returns the envelope. */
    public static JsonObject post(String url, String... params) throws Exception {
        // Every post starts with device=a; keys are sent as they are, and only values are
        // URL-encoded.
        StringBuilder body = new StringBuilder("device=a");
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers phone on the server (password "123456") and logs in as LoginActivity does on success. */
    public static UserEntity login(String phone) throws Exception {
        String user = "http://m.portal.example/interfaces/4g/userI.mvc?method=";
        post("http://m.portal.example/interfaces/4g/commonI.mvc?method=sendCode", "phone", phone);
        String code = StubServer.lastCode(phone);
        // A null code skips registration and goes straight to login.
        if (code != null) post(user + "register", "phone", phone, "code", code, "pw", "123456", "userId", "");
        JsonElement obj = post(user + "login", "phone", phone, "pw", "123456").get("obj");
        UserEntity entity = new Gson().fromJson(obj, UserEntity.class);
        UserManager.getInstance().setUser(entity);
        // The user is also saved so the app sees it as logged in.
        UserManager.getInstance().saveUser();
        return entity;
    }
}
