/*
 * Checks that values fetched by RxConfigApp reach the splash's native ad. RxConfigApp.fetch only
 * enqueues an OkHttp call, and its callback stores each node in preferences on another thread. So
 * each test polls RxPreference with waitFor until the fetched value shows, and only then builds
 * SplashActivity. The first test serves an AdMob unit and priority in node1 and the native ("nt")
 * splash type in node2, then checks the builder from configNativeAd and a visible
 * MatrixNativeAdView; the second switches the placement off and expects that view GONE.
 */
package com.ralnevex.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrevel.Channel;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.options.GenericOptions;
import com.ralnevex.AppTestBase;
import com.ralnevex.config.RxPreference;
import com.rxconfig.app.RxConfigApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends AppTestBase {

    @Test
    public void nativeAdPlacementIsBuiltFromFetchedConfig() throws Exception {
        serve("{\"node1\": {\"netPriority\": \"gad\", \"gad_nt_splash\": \"unit-from-server\"},"
                + " \"node2\": {\"extra_ad_splash_type\": \"nt\"}}", null);
        RxConfigApp.fetch();
        // Polling for the served unit id, rather than sleeping, makes sure node1 is stored before
        // the activity is built.
        waitFor(() -> "unit-from-server".equals(RxPreference.get().getAdMobUnitId("nt_splash", "")));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MatrixNativeAd.Builder b = splash.configNativeAd();
        GenericOptions admob = b.options.get(Channel.ADMOB);
        assertEquals("unit-from-server", admob.getAdUnitId());
        assertTrue(admob.isEnabled());
        assertTrue(b.enabled);
        assertEquals("gad", b.priority);
        assertEquals("splash", b.placementName);
        assertEquals(View.VISIBLE, find(splash, MatrixNativeAdView.class, null).getVisibility());
    }

    @Test
    public void placementSwitchedOffInConfigHidesTheAd() throws Exception {
        serve("{\"node1\": {}, \"node2\": {\"extra_nt_splash_live\": false}}", null);
        RxConfigApp.fetch();
        waitFor(() -> !RxPreference.get().isLivePlacement("nt_splash_live"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, find(splash, MatrixNativeAdView.class, null).getVisibility());
    }
}
