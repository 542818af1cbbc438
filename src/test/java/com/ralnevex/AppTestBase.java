/*
 * Gives Robolectric tests a local HTTP server, a way to wait for background fetches, and a search
 * for views by type and text. serve starts a MockWebServer whose dispatcher answers config paths
 * with one body and every other path with the other. It then publishes both URLs as system
 * properties, so it must run before the code under test reads them. stopServer clears the
 * properties and shuts the server down after each test. waitAnswered builds on waitFor by pumping
 * the main looper until the server has seen enough requests and the networking client has no call
 * in flight.
 */
package com.ralnevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import org.junit.After;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Local config and release servers for the stand-ins, and view look-ups. */
public abstract class AppTestBase {

    /**
     * Stays null unless serve runs, which is why stopServer checks it before shutting down.
     */
    protected MockWebServer server;

    /** Serves the remote config and the latest release (null: 404) and points the settings here. */
    protected void serve(final String config, final String release) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths starting with "/rxconfig" get the config body; every other path,
                // including "/latest-release", gets the release body.
                String body = request.getPath().startsWith("/rxconfig") ? config : release;
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The URLs carry the host and port of the started server, so they are set only after
        // start.
        System.setProperty("rxconfig.url", server.url("/rxconfig").toString());
        System.setProperty("latestrelease.url", server.url("/latest-release").toString());
    }

    @After
    public void stopServer() throws IOException {
        // Both properties are cleared even when serve never ran, because clearing an unset
        // property does nothing.
        System.clearProperty("rxconfig.url");
        System.clearProperty("latestrelease.url");
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the main looper until the condition holds; the fetches answer from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second limit starts at the first call, and the condition is tested before the
        // deadline, so a condition that holds on the last pass still returns.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs main-thread tasks, such as callbacks posted by fetch threads,
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The 20 ms pause gives worker threads time to deliver responses between passes.
            Thread.sleep(20);
        }
    }

    /** Waits until the server answered n requests and their callbacks ran. */
    protected void waitAnswered(int n) throws InterruptedException {
        // A request count alone is not enough, because the server counts a request before the
        // client has finished with the reply; zero running calls means none is still in flight.
        // The >= lets extra requests pass.
        waitFor(() -> server.getRequestCount() >= n
                && AndroidNetworking.getClient().dispatcher().runningCallsCount() == 0);
        // One more idle runs any main-thread callback posted by the last call just before it
        // stopped counting as running.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /**
     * Pre-order depth-first search: a parent is tested before its children, and earlier children
     * win. A null text matches any view of the type; otherwise the view must be a TextView whose
     * text is exactly equal. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
