package com.calrevel.interstitial;

/**
 * Hears of an interstitial ad's events.
 */
public interface MatrixInterstitialAdListener {
}
