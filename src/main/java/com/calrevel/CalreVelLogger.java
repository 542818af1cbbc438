/*
 * Writes an ad-layer exception to the Android log under the tag "CalreVel". One shared instance is
 * created lazily under the class lock, and the context argument is not used.
 */
package com.calrevel;

import android.content.Context;
import android.util.Log;

/**
 * Logs the ad layer's errors.
 */
public class CalreVelLogger {
    private static CalreVelLogger instance;

    public static synchronized CalreVelLogger getInstance(Context context) {
        if (instance == null) {
            instance = new CalreVelLogger();
        }
        return instance;
    }

    public void log(Exception e) {
        Log.e("CalreVel", "error", e);
    }
}
