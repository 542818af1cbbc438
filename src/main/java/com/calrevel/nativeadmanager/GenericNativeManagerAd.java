package com.calrevel.nativeadmanager;

import android.content.Context;

/**
 * Base of a channel's manager that loads several native ads of type T at once.
 */
public abstract class GenericNativeManagerAd<T> {
    public Context context;
    public String adUnitId;
    public boolean enabled;
    public MatrixNativeAdManagerListener listener;
    public int adNum;

    public GenericNativeManagerAd(Context context, String adUnitId, boolean enabled, MatrixNativeAdManagerListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.enabled = enabled;
        this.listener = listener;
    }

    public abstract void load();

    public void destroy() {
        listener = null;
    }
}
