package com.calrevel.nativeadmanager;

/**
 * Hears of a native ad manager's events.
 */
public interface MatrixNativeAdManagerListener {
}
