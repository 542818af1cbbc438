package com.rxconfig.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidnetworking.AndroidNetworking;

import net.appstacks.common.internal.logger.ASLogger;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the RxConfig remote-config SDK (not served by a registry). fetch() asks the config
 * server named by the setting "rxconfig.url" (a system property; default this machine,
 * http://localhost:8080/rxconfig) with OkHttp, off the main thread, for a JSON object of nodes,
 * each an object of key/value pairs, e.g. {"node1": {"netPriority": "gad"}, "node2": {...}}.
 * Each node is kept as fetched in its own preferences file; a failed fetch keeps what is stored,
 * so the readers' defaults stay in force.
 */
public class RxConfigApp {

    static final String PREFS = "rxconfig";
    static final long FETCH_INTERVAL_MS = 60 * 60 * 1000L;

    private static volatile RxConfigApp instance;

    final Context context;
    final String appCode;

    RxConfigApp(Options options) {
        this.context = options.context;
        this.appCode = options.appCode;
    }

    public static void initialize(Options options) {
        instance = new RxConfigApp(options);
    }

    public static RxConfigApp get() {
        return instance;
    }

    /** A fetch is due when none succeeded yet, or the last one is older than an hour. */
    public static boolean mustFetch() {
        long last = instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("fetched_at", 0);
        return System.currentTimeMillis() - last > FETCH_INTERVAL_MS;
    }

    public static void fetch() {
        final Context context = instance.context;
        HttpUrl url = HttpUrl.get(System.getProperty("rxconfig.url", "http://localhost:8080/rxconfig"))
                .newBuilder()
                .addQueryParameter("app", instance.appCode)
                .addQueryParameter("package", context.getPackageName())
                .build();
        AndroidNetworking.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ASLogger.d("RxConfigApp", "fetch failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    JSONObject nodes = new JSONObject(r.body().string());
                    for (Iterator<String> names = nodes.keys(); names.hasNext(); ) {
                        String name = names.next();
                        JSONObject node = nodes.getJSONObject(name);
                        SharedPreferences.Editor editor = prefs(context, name).edit().clear();
                        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            editor.putString(key, String.valueOf(node.get(key)));
                        }
                        editor.commit();
                    }
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("fetched_at", System.currentTimeMillis()).commit();
                } catch (Exception e) {
                    ASLogger.d("RxConfigApp", "fetch failed: " + e);
                }
            }
        });
    }

    public RxConfigNode getNode1() {
        return new RxConfigNode("node1");
    }

    public static RxConfigNode getNode(Context context, String name) {
        return new RxConfigNode(name);
    }

    static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(PREFS + "_" + name, Context.MODE_PRIVATE);
    }

    public static class Options {
        final Context context;
        String appCode;

        public Options(Context context) {
            this.context = context.getApplicationContext();
        }

        public Options appCode(String appCode) {
            this.appCode = appCode;
            return this;
        }
    }
}
