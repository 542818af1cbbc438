/*
 * Stores the time of the last clean in a private SharedPreferences file and reports whether that
 * clean was within the last 30 minutes.
 */
package com.norretor.junkcleaner;

import android.content.Context;
import android.content.SharedPreferences;

public class JunkPref {

  public static final String JUNK_PREF = "JUNK_PREF";

  public SharedPreferences sharedPreferences;

  public JunkPref(Context context) {
    this.sharedPreferences = context.getSharedPreferences(JUNK_PREF, Context.MODE_PRIVATE);
  }

  public static JunkPref get(Context context) {
    return new JunkPref(context);
  }

  private long getTimeCleaned() {
    return sharedPreferences.getLong("time_cleaned", 0);
  }

  /**
   * Check if user is just cleaning junk
   */
  public boolean isJunkCleaned() {
    // The window is 30 × 60 × 1000 = 1,800,000 ms. With no stored time the default is 0, so the
    // difference is huge and the result is false.
    return System.currentTimeMillis() - getTimeCleaned() < 30 * 60 * 1000;
  }

  public void putTimeCleaned() {
    this.sharedPreferences.edit().putLong("time_cleaned", System.currentTimeMillis()).apply();
  }
}
