package com.calrevel.banner;

/**
 * Hears of a banner ad's events.
 */
public interface MatrixBannerAdListener {
}
