/*
 * Sets up process-wide state at app start. It installs MultiDex, configures HTTP clients for
 * networking and image loading, then initializes preferences, remote config, release checks, ad
 * SDKs and the platform manager in a fixed order. The instance is exposed statically through ctx,
 * and it also holds file and archive lists and a library-load flag that other code reads and
 * writes.
 */
package com.ralnevex.rar;

import android.app.Application;
import android.content.Context;

import com.calrevel.CalreVel;
import com.calrevel.channel.admob.AdMobConfiguration;
import com.calrevel.options.CalreVelOptions;
import com.norretor.commons.AppPlatformManager;
import com.norretor.runtimepermission.pref.PermissionPrefManager;
import com.ralnevex.config.RxPreference;
import com.ralnevex.utils.AppPreference;
import com.rxconfig.app.RxConfigApp;
import com.unzippro.rarzipnew.superunrar.R;

import java.util.ArrayList;

import net.appstacks.common.internal.logger.ASLogger;
import net.appstacks.common.latestrelease.LatestRelease;
import net.idik.lib.cipher.so.CipherClient;

import com.androidnetworking.AndroidNetworking;
import okhttp3.OkHttpClient;
import com.squareup.picasso.OkHttp3Downloader;
import androidx.multidex.MultiDex;
import com.squareup.picasso.Picasso;

public class App extends Application {

    /**
     * Public lists shared between screens through the App instance; nothing in this class fills
     * them.
     */
    public ArrayList<ListItem> fileList;
    public ArrayList<ListItem> arcList;
    public ArrayList<ListItem> arcListResult;

    public boolean libLoadError;

    /**
     * Set at the start of onCreate, so ctx returns null before then.
     */
    public static App appContext;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so MultiDex is installed before any other setup.
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();

        appContext = this;

        // The HTTP clients are set up before the other SDKs, so that later initializers can use
        // them.
        initOkhttpClient();
        ASLogger.plant(new ASLogger.DebugTree());

        AppPreference.init(this);
        PermissionPrefManager.init(this);
        // Must run before initCalreVel, because RxPreference.init reads RxConfigApp while it is
        // being built.
        initSDK();
        initLatestRelease();
        initConsentSdk();
        initCalreVel();
        AppPlatformManager.init(this);
        AppPlatformManager.getInstance().setEnableLogging(true);

        // Resets the main-screen resume counter to zero on each process start.
        AppPreference.getInstance().setNumberResumeMain(0);
    }

    public final void initOkhttpClient() {
        AndroidNetworking.initialize(this, new OkHttpClient.Builder().build());
        // Builds a Picasso with an OkHttp downloader and a listener that prints the stack trace of
        // each failed image load.
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new OkHttp3Downloader(new OkHttpClient.Builder().build()));
        builder.listener((picasso, uri, exception) -> exception.printStackTrace());
        builder.build();
    }

    public final void initSDK() {
        // The app code comes from CipherClient.devKey, the same key that initLatestRelease passes.
        RxConfigApp.initialize(new RxConfigApp.Options(this).appCode(CipherClient.devKey()));
    }

    public final void initLatestRelease() {
        LatestRelease.config(this, new LatestRelease.Options(CipherClient.devKey(), true).cache(10, 12));
    }

    /**
     * Has no body, so calling it does nothing.
     */
    public final void initConsentSdk() {
    }

    public final void initCalreVel() {
        CalreVel.initialize(this, new CalreVelOptions.Builder()
                .withAdMob(getString(R.string.admob_app_id))
                .build());
        AdMobConfiguration.initSdk(this, getString(R.string.admob_app_id));
        // Runs after both ad SDKs are set up; until this line RxPreference.get returns null.
        RxPreference.init(this);
    }

    public static App ctx() {
        return appContext;
    }

}
