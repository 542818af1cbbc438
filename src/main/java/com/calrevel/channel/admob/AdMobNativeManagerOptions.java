/*
 * AdMob's options for a multi-ad manager; adNum stays zero unless assigned.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericOptions;

public class AdMobNativeManagerOptions extends GenericOptions {
    public int adNum;

    public int getAdNum() {
        return adNum;
    }
}
