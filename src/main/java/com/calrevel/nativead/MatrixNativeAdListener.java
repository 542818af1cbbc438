/*
 * Receives a native ad's events. MatrixAd passes on a failure only once no channel is left, or
 * when load cannot start.
 */
package com.calrevel.nativead;

import com.calrevel.Channel;

public interface MatrixNativeAdListener {
    void onAdClicked(GenericNativeAd ad);

    void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String errorMessage, int errorCode);

    void onAdImpression(GenericNativeAd ad);

    void onAdLoaded(GenericNativeAd ad);
}
