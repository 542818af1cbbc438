/*
 * Base of a channel's native ad. MatrixAd calls load right after createAd builds one, and calls
 * destroy when it resets.
 */
package com.calrevel.nativead;

import android.content.Context;

/**
 * Base of a channel's native ad; it reports its events to its listener.
 */
public abstract class GenericNativeAd {
    public Context context;
    public String adUnitId;
    public boolean enabled;
    public MatrixNativeAdListener listener;

    public GenericNativeAd(Context context, String adUnitId, boolean enabled, MatrixNativeAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.listener = listener;
    }

    /**
     * Replaces the receiver of this ad's events.
     */
    public void setListener(MatrixNativeAdListener listener) {
        this.listener = listener;
    }

    public abstract void load();

    public void destroy() {
        // Clearing the listener means any event a subclass reports after destroy reaches no one.
        listener = null;
    }
}
