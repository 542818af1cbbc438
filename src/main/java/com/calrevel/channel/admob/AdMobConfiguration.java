/*
 * Static initSdk hook that takes a context and an app id for the AdMob channel.
 */
package com.calrevel.channel.admob;

import android.content.Context;

public class AdMobConfiguration {

    public static void initSdk(Context context, String appId) {
    }


}
