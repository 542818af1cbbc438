package net.appstacks.common.latestrelease;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;

import net.appstacks.common.internal.logger.ASLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the appstacks latest-release SDK (not served by a registry). callback() fetches
 * this app's latest release, a JSON object {"version": versionCode}, with OkHttp from the release
 * server named by the setting "latestrelease.url" (a system property; default this machine,
 * http://localhost:8080/latest-release), and answers on the main thread; view() shows the update
 * dialog for the release last fetched.
 */
public class LatestRelease {

    private static volatile LatestRelease instance;

    private final OkHttpClient client;
    private final Options options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LatestReleaseInfo latest;

    private LatestRelease(Context context, Options options) {
        this.options = options;
        OkHttpClient.Builder builder = AndroidNetworking.getClient().newBuilder();
        if (options.cacheSizeMb > 0) {
            builder.cache(new Cache(new File(context.getCacheDir(), "latest_release"), options.cacheSizeMb * 1024L * 1024L));
        }
        this.client = builder.build();
    }

    public static void config(Context context, Options options) {
        instance = new LatestRelease(context.getApplicationContext(), options);
    }

    public static LatestRelease what() {
        return instance;
    }

    public void callback(Context context, final LatestReleaseCallback callback) {
        callback.onFetching();
        HttpUrl url = HttpUrl.get(System.getProperty("latestrelease.url", "http://localhost:8080/latest-release"))
                .newBuilder()
                .addQueryParameter("package", context.getPackageName())
                .addQueryParameter("key", options.key)
                .build();
        Request request = new Request.Builder().url(url)
                .cacheControl(new CacheControl.Builder().maxStale(options.maxStaleHours, TimeUnit.HOURS).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    final LatestReleaseInfo info = new LatestReleaseInfo(new JSONObject(r.body().string()).getInt("version"));
                    if (options.logging) {
                        ASLogger.d("LatestRelease", "latest version " + info.getVersion());
                    }
                    main.post(() -> {
                        latest = info;
                        callback.onFetchSuccess(info);
                    });
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    private void fail(LatestReleaseCallback callback, Throwable e) {
        if (options.logging) {
            ASLogger.d("LatestRelease", "fetch failed: " + e);
        }
        main.post(() -> callback.onFetchFailure(e));
    }

    /** Shows the dialog for the release last fetched; nothing before a fetch succeeded. */
    public void view(SimpleDialog dialog) {
        if (latest != null) {
            dialog.show(latest);
        }
    }

    public static boolean isUpdateAvailable(Context context, LatestReleaseInfo info) {
        return info != null && info.getVersion() > getAppVersionCode(context);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static class Options {
        final String key;
        final boolean logging;
        int cacheSizeMb;
        int maxStaleHours;

        /** key: the app's key at the release server; logging: log each fetch through ASLogger. */
        public Options(String key, boolean logging) {
            this.key = key;
            this.logging = logging;
        }

        /** Responses are kept in a disk cache of cacheSizeMb and reused for up to maxStaleHours. */
        public Options cache(int cacheSizeMb, int maxStaleHours) {
            this.cacheSizeMb = cacheSizeMb;
            this.maxStaleHours = maxStaleHours;
            return this;
        }
    }
}
