/*
 * Checks under Robolectric how a native ad built from MatrixNativeAd.Builder picks a channel from
 * its priority string, creates that channel's ad, styles and shows the shared MatrixNativeAdView,
 * and passes callbacks on to the app's listener. Each test starts from TestChannel.setUp, which
 * registers AdMob and the test network, and a Recorder turns listener calls into strings so their
 * order can be compared. Later tests drive loading by calling the created ad's own listener
 * directly, as a network would.
 */
package com.calrevel;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrevel.channel.admob.AdMobNativeCalreVel;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.Banner2Style;
import com.calrevel.nativead.template.Infeed3NewStyle;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.options.CalreVelOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MatrixNativeAdTest {
    private Application app;
    private MatrixNativeAdView view;
    private TestChannel.Recorder recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the shared event log and initialises both channels, so no test sees events or
        // registrations left by the one before.
        TestChannel.setUp(app);
        // One view is shared by every ad a test builds, so each later build restyles the same
        // view.
        view = new MatrixNativeAdView(app);
        recorder = new TestChannel.Recorder();
    }

    /**
     * Fills a builder with both channels' options, the given priority string and the INFEED_1
     * template; admobOn and tstOn set each channel's enabled flag so tests can see which channel
     * load picks.
     */
    private MatrixNativeAd.Builder builder(String priority, boolean admobOn, boolean tstOn) {
        MatrixNativeAd.Builder b = new MatrixNativeAd.Builder(app);
        b.setAdMobOptions(((AdMobNativeOptions.Builder) new AdMobNativeOptions.Builder()
                .setEnabled(admobOn).setAdUnitId("gad-unit")).setDeviceList(Collections.singletonList("DEV")).build());
        // The test network's options go straight into the builder's options map, keyed by its
        // Channel.
        b.options.put(TestChannel.TST, TestChannel.options(tstOn));
        b.setAdPriority(priority);
        b.setTemplateStyle(TemplateStyle.INFEED_1);
        b.setAdView(view, null);
        b.setListener(recorder);
        return b;
    }

    private TextView title() {
        return view.findViewById(R.id.tv_ad_title);
    }

    /**
     * Re-initialising with only AdMob makes getChannel("tst") null, so an ad whose priority names
     * only tst fails at load with the single code 20181215 even though its options are enabled.
     */
    @Test
    public void initializeRecordsTheSetUpChannels() {
        CalreVel.initialize(app, new CalreVelOptions.Builder().withAdMob("ca-app-pub").build());
        assertSame(Channel.ADMOB, CalreVel.getChannel("gad"));
        assertNull(CalreVel.getChannel("tst"));
        // a channel that was not set up does not serve, even with options
        MatrixNativeAd ad = builder("tst", true, true).build();
        ad.load();
        assertEquals(Arrays.asList("failed 20181215"), recorder.calls);
    }

    /** The builder filled as SplashActivity.configNativeAd fills it. */
    @Test
    public void splashBuilderShowsTemplateThenLoadsAdMobByReflection() {
        // The template is applied at build time: title and CTA colours are already set, and the
        // loading view is still hidden, before load is called.
        MatrixNativeAd.Builder b = new MatrixNativeAd.Builder(app);
        b.setEnabled(true);
        AdMobNativeOptions admob = ((AdMobNativeOptions.Builder) new AdMobNativeOptions.Builder()
                .setEnabled(true)
                .setAdUnitId("ca-app-pub-1/2"))
                .setDeviceList(Collections.singletonList("DEV"))
                .build();
        b.setAdMobOptions(admob);
        b.setAdPriority("gad");
        b.setTemplateStyle(TemplateStyle.INFEED_3_NEW);
        b.setAdPlacementName("splash");
        MatrixNativeAd ad = b.setAdView(view, null).build();

        assertTrue(ad.templateStyle instanceof Infeed3NewStyle);
        assertEquals(ContextCompat.getColor(app, R.color.ad_matrix_color_black), title().getCurrentTextColor());
        TextView cta = view.findViewById(R.id.tv_ad_cta);
        assertEquals(ContextCompat.getColor(app, R.color.ad_matrix_cta_blue),
                ((GradientDrawable) cta.getBackground()).getColor().getDefaultColor());
        assertEquals(View.GONE, view.loadingView.getVisibility());

        // Load shows the whole view and the loading view while the content stays invisible until
        // an ad arrives.
        ad.load();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, view.contentView.getVisibility());
        assertTrue(ad.ad instanceof AdMobNativeCalreVel);
        // The created ad reports to the MatrixNativeAd itself, not to the app's listener, which is
        // why the recorder is still empty.
        assertSame(ad, ad.ad.listener);
        assertEquals("ca-app-pub-1/2", ad.ad.adUnitId);
        assertTrue(admob.isHasMediaView());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void loadCreatesTheChannelAdAndCallsItsLoad() {
        // With priority "tst" load creates one TestAd and calls its load once with the unit id
        // from TestChannel.options.
        MatrixNativeAd ad = builder("tst", true, true).build();
        ad.load();
        assertSame(TestChannel.TST, ad.channel);
        assertEquals(1, ((TestChannel.TestAd) ad.ad).loads);
        assertEquals(Arrays.asList("load tst-unit"), TestChannel.events);
    }

    /**
     * The overriding listener reads the title inside onAdLoaded; seeing "Native title" there
     * proves the mapper ran first, and a GONE loading view shows it was hidden before the app
     * hears of the ad.
     */
    @Test
    public void onAdLoadedMapsBeforeTheAppListener() {
        MatrixNativeAd ad = builder("tst", true, true).build();
        ad.setListener(new TestChannel.Recorder() {
            @Override
            public void onAdLoaded(GenericNativeAd loaded) {
                calls.add("loaded");
                TestChannel.events.add("listener saw " + title().getText());
                assertEquals(View.GONE, view.loadingView.getVisibility());
            }
        });
        ad.load();
        // Calls back as the network would; this listener is the MatrixNativeAd, which then maps
        // and forwards.
        ad.ad.listener.onAdLoaded(ad.ad);
        assertTrue(ad.isAdLoaded);
        assertEquals(Arrays.asList("load tst-unit", "map", "listener saw Native title"), TestChannel.events);
        // INFEED_1's white title and body sit on a dark row
        assertEquals(ContextCompat.getColor(app, R.color.ad_matrix_color_black),
                ((ColorDrawable) ((View) title().getParent().getParent()).getBackground()).getColor());
    }

    /**
     * A disabled builder hides the view and creates no ad, and a priority naming only the
     * unregistered "fan" channel hides it too; the shared recorder gets one failure code from
     * each, in that order.
     */
    @Test
    public void failureCodesThatHideTheView() {
        MatrixNativeAd off = builder("tst", true, true).setEnabled(false).build();
        off.load();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(off.ad);

        // Shown again by hand so the second GONE comes from the second load alone.
        view.setVisibility(View.VISIBLE);
        MatrixNativeAd none = builder("fan", true, true).build();
        none.load();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(Arrays.asList("failed 20181214", "failed 20181215"), recorder.calls);
    }

    /**
     * "tst, gad" with a space still gives two channels. When tst fails the ad moves on to gad and
     * the app hears nothing; only when the last channel fails does the listener get that failure's
     * code 3, and the view stays visible.
     */
    @Test
    public void channelFailureTriesTheNextChannelAndKeepsTheView() {
        MatrixNativeAd ad = builder("tst, gad", true, true).build();
        ad.load();
        assertSame(TestChannel.TST, ad.channel);
        ad.ad.listener.onAdFailedToLoad(ad.ad, TestChannel.TST, "no fill", 3);
        assertTrue(ad.ad instanceof AdMobNativeCalreVel);
        assertTrue(recorder.calls.isEmpty());
        ad.ad.listener.onAdFailedToLoad(ad.ad, Channel.ADMOB, "no fill", 3);
        assertEquals(Arrays.asList("failed 3"), recorder.calls);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /**
     * With both channels on, gad, listed first, wins; with gad off, tst is taken; with both off no
     * ad is made and one failure, 20181215, is reported.
     */
    @Test
    public void priorityOrderAndEnabledSwitches() {
        MatrixNativeAd ad = builder("gad,tst", true, true).build();
        ad.load();
        assertSame(Channel.ADMOB, ad.channel);

        ad = builder("gad,tst", false, true).build();
        ad.load();
        assertSame(TestChannel.TST, ad.channel);

        ad = builder("gad,tst", false, false).build();
        ad.load();
        assertNull(ad.ad);
        assertEquals(Arrays.asList("failed 20181215"), recorder.calls);
    }

    @Test
    public void customStyleWinsOverTheTemplate() {
        // A customised Banner2Style given through setCustomStyle replaces INFEED_1 on both the ad
        // and the view, and its green title colour reaches the inflated title.
        Banner2Style custom = new Banner2Style(app);
        custom.getTitleOptions().setTextColor(0xFF00FF00);
        MatrixNativeAd ad = builder("tst", true, true).setCustomStyle(custom).build();
        assertSame(custom, ad.templateStyle);
        assertSame(custom, view.templateStyle);
        assertEquals(0xFF00FF00, title().getCurrentTextColor());
    }

    /**
     * Walks the lifecycle: reset destroys the ad, clears the loaded and clicked flags and empties
     * the title; reload makes a new ad, loads it once and shows loading again; destroy destroys
     * that ad, drops the listener and empties the view. Only "loaded" and "clicked" reach the
     * recorder, so none of these steps reports to it.
     */
    @Test
    public void resetReloadAndDestroy() {
        MatrixNativeAd ad = builder("tst", true, true).build();
        ad.load();
        TestChannel.TestAd first = (TestChannel.TestAd) ad.ad;
        first.listener.onAdLoaded(first);
        first.listener.onAdClicked(first);
        assertTrue(ad.isAdClicked());
        assertEquals("Native title", title().getText().toString());

        ad.reset();
        assertTrue(first.destroyed);
        assertNull(ad.ad);
        assertFalse(ad.isAdLoaded);
        assertFalse(ad.isAdClicked());
        assertEquals("", title().getText().toString());

        ad.reload();
        TestChannel.TestAd second = (TestChannel.TestAd) ad.ad;
        assertNotSame(first, second);
        assertEquals(1, second.loads);
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());

        ad.destroy();
        assertTrue(second.destroyed);
        assertNull(ad.getListener());
        assertEquals(0, view.getChildCount());
        assertEquals(Arrays.asList("loaded", "clicked"), recorder.calls);
    }
}
