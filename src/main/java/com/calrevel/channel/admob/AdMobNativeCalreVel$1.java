package com.calrevel.channel.admob;

/**
 * This is anonymous class(#1 in AdMobNativeCalreVel), see {@link AdMobNativeCalreVel}.
 */
public class AdMobNativeCalreVel$1 {

    /**
     * Back-reference to the enclosing native ad instance.
     */
    public final AdMobNativeCalreVel calreVel;

    public AdMobNativeCalreVel$1(AdMobNativeCalreVel calreVel) {
        this.calreVel = calreVel;
    }

}
