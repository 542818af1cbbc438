/*
 * AdMob's interstitial options, with only the fields every channel shares.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericOptions;

public class AdMobInterstitialOptions extends GenericOptions {
}
