package com.calrevel.nativead;

/**
 * Extra options for an ad view, handed to it with its template style.
 */
public class MatrixNativeAdViewOptions {
}
