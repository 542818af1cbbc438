/*
 * Base of a channel's interstitial ad, which a subclass loads and then shows. It keeps the
 * context, ad unit id, on/off flag and listener.
 */
package com.calrevel.interstitial;

import android.content.Context;

/**
 * Base of a channel's interstitial ad.
 */
public abstract class GenericInterstitialAd {
    public Context context;
    public String adUnitId;
    public boolean enabled;
    public MatrixInterstitialAdListener listener;

    public GenericInterstitialAd(Context context, String adUnitId, boolean enabled, MatrixInterstitialAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.listener = listener;
    }

    public abstract void load();

    public abstract void show();

    public void destroy() {
        // With the listener cleared, events a subclass reports after destroy go nowhere.
        listener = null;
    }
}
