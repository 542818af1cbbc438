/*
 * Provides a second ad network for the tests, registered beside AdMob through a Channel that names
 * its ad, options and mapper classes. Its ad counts loads and destroys and logs to a shared events
 * list, its mapper logs and writes the ad's text into the title, and Recorder turns each listener
 * callback into a string. events is static, so setUp must clear it before each test.
 */
package com.calrevel;

import android.content.Context;
import android.widget.TextView;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.options.CalreVelOptions;
import com.calrevel.options.GenericOptions;

import java.util.ArrayList;
import java.util.List;

/** A second ad network for the tests: its ad records what is asked of it, its mapper fills the title. */
public class TestChannel {
    /**
     * "tst" is the key priority strings name and CalreVel.getChannel looks up; the classes are
     * given by name.
     */
    public static final Channel TST = new Channel("tst", TestAd.class.getName(),
            GenericOptions.class.getName(), TestMapper.class.getName());
    public static final List<String> events = new ArrayList<>();

    /** Sets up AdMob, as the app does, and the test network. */
    public static void setUp(Context context) {
        events.clear();
        CalreVelOptions options = new CalreVelOptions.Builder().withAdMob("ca-app-test").build();
        // The channel and its app id are added after build, so initialize sees both it and AdMob.
        options.channels.put(TST, "tst-app");
        CalreVel.initialize(context, options);
    }

    public static GenericOptions options(boolean enabled) {
        // Sets unit id and enabled flag through a builder, then returns the builder's options
        // object.
        return new GenericOptions.Builder(new GenericOptions()).setAdUnitId("tst-unit").setEnabled(enabled).options;
    }

    public static class TestAd extends GenericNativeAd {
        public int loads;
        public boolean destroyed;

        public TestAd(Context context, GenericOptions options, MatrixNativeAdListener listener) {
            super(context, options.getAdUnitId(), options.isEnabled(), listener);
        }

        @Override
        public void load() {
            loads++;
            events.add("load " + adUnitId);
        }

        /**
         * This string is what the mapper writes as the title, which the tests read back as "Native
         * title".
         */
        public Object getNativeAd() {
            return "Native title";
        }

        @Override
        public void destroy() {
            destroyed = true;
            // Marks the ad first, then runs the base destroy.
            super.destroy();
        }
    }

    public static class TestMapper extends MatrixNativeAdMapper {
        public TestMapper(Context context, MatrixNativeAdView adView) {
            super(context, adView);
        }

        @Override
        public void map() {
            // Logs "map" before writing, so the event order shows mapping came before the app
            // listener.
            events.add("map");
            ((TextView) adView.findViewById(R.id.tv_ad_title)).setText((String) nativeAd);
        }
    }

    /** Records every callback the app's listener hears. */
    public static class Recorder implements MatrixNativeAdListener {
        /**
         * Callbacks append here in the order they arrive; failures record only their code.
         */
        public final List<String> calls = new ArrayList<>();

        public void onAdClicked(GenericNativeAd ad) { calls.add("clicked"); }

        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int code) { calls.add("failed " + code); }

        public void onAdImpression(GenericNativeAd ad) { calls.add("impression"); }

        public void onAdLoaded(GenericNativeAd ad) { calls.add("loaded"); }
    }
}
