/*
 * Gives screen tests a fresh local API server for each test, plus helpers to drive the screens.
 * startServer runs before each test and points the api.host system property at the new server.
 * stopServer clears the property and shuts the server down afterwards. waitFor is the polling loop
 * the other helpers build on: it advances the main looper while background replies arrive. The
 * text collectors let assertions read what a list or layout shows.
 */
package com.sysavia.danmu;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.danmu.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run screens against the API stand-in: each test gets its own server on a free 127.0.0.1
 * port with a fresh copy of stubs/server/data.json, and the app's requests go to it through api.host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick a free port, so tests never collide on a fixed one.
        server = ApiServer.start(0, null);
        System.setProperty("api.host", server.url());
    }

    /** The texts of the shown TextViews under v, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An INVISIBLE or GONE view prunes its whole subtree. The walk is depth first, parents
        // before children.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the TextViews under the view, in layout order; only those with the id when id != 0. */
    protected static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        // Unlike the one-argument texts, this one does not check visibility, so hidden TextViews
        // are collected too.
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no request made after this point is sent to the closed
        // server's url.
        System.clearProperty("api.host");
        server.stop();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds; fails after about 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            // Each pass moves the looper's clock by 20 ms and the real clock by about 20 ms, so
            // posted delays and network threads both progress. The condition is checked after each
            // idle, so a condition that is already true returns on the first pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("still not so after 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a second pass: a screen that asks for page 1 twice at start has both replies by then. */
    protected void waitForBothFirstPages() {
        // The deadline is fixed before waiting. The looper keeps running for that second and
        // delivers any reply that arrives in it.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    /**
     * Asks for the list's second page while the server can't be reached, then taps the footer's retry with it back:
     * the list must end with the first page of 10, the second page of 2 and the end row.
     */
    protected void retryAFailedNextPage(RecyclerView list) {
        // Eleven items means the first page of ten plus one more row is in place before the
        // failure is staged.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Nothing listens on that port, so the next-page request fails and the footer shows its
        // retry text.
        System.setProperty("api.host", "http://127.0.0.1:1");
        list.scrollToPosition(10);
        waitFor(() -> texts(list, 0).contains("加载失败，请点我重试"));
        System.setProperty("api.host", server.url());
        // Every laid-out row carrying the retry text is tapped. The host was restored first, so
        // the retried request reaches the server.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), 0).contains("加载失败，请点我重试")) list.getChildAt(i).performClick();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 13); // page 2, not page 3, with the end row
    }

    /** Logs the user in as the login screen does: a new session on the server, and isFirst, uid, auth_key in the prefs. */
    protected String login(String uid) {
        // The key comes from the server itself, so it accepts the authenticated requests the test
        // makes.
        String key = server.session(uid);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.put(context, "isFirst", false);
        SharedPreferencesUtil.put(context, "uid", uid);
        SharedPreferencesUtil.put(context, "auth_key", key);
        return key;
    }
}
