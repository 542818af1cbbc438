/*
 * Holds what a channel's banner needs to load: its context, ad unit id, on/off flag and event
 * listener. A subclass supplies load().
 */
package com.calrevel.banner;

import android.content.Context;

/**
 * Base of a channel's banner ad.
 */
public abstract class GenericBannerAd {
    public Context context;
    public String adUnitId;
    public boolean enabled;
    public MatrixBannerAdListener listener;

    public GenericBannerAd(Context context, String adUnitId, boolean enabled, MatrixBannerAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.listener = listener;
    }

    public abstract void load();
}
