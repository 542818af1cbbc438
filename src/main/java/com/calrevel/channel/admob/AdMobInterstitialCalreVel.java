/*
 * Interstitial ad for the AdMob channel that overrides the load, show and destroy lifecycle of
 * GenericInterstitialAd.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;

public class AdMobInterstitialCalreVel extends GenericInterstitialAd {

    public AdMobInterstitialCalreVel(Context context, AdMobInterstitialOptions options, MatrixInterstitialAdListener listener) {
        // The options supply only the unit id and the enabled flag.
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    @Override
    public void load() {
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
        // Base destroy still runs, so its cleanup is kept.
        super.destroy();
    }
}
