package com.calrevel.channel.admob;

/**
 * This is anonymous class(#1 in AdMobNativeManagerCalreVel), see {@link AdMobNativeManagerCalreVel}.
 */
public class AdMobNativeManagerCalreVel$1 {

    /**
     * Back-reference to the enclosing native manager ad instance.
     */
    public final AdMobNativeManagerCalreVel calreVel;

    public AdMobNativeManagerCalreVel$1(AdMobNativeManagerCalreVel calreVel) {
        this.calreVel = calreVel;
    }

}
