/*
 * Keeps process-wide settings for the junk cleaner: a listener, an ad, an animation and an ad flow
 * value. Setters return the instance so calls can be chained. JunkActivity reads the ad flow and
 * the ad from the shared instance, and start opens that activity.
 */
package com.norretor.junkcleaner;

import android.content.Context;
import android.content.Intent;

import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AppAnimation;
import com.norretor.junkcleaner.anim.JunkAnimation;

public class JunkCleanManager {
  public volatile static JunkCleanManager instance;

  public JunkCleanerListener junkCleanerListener;
  public AnimAd animAd;
  public AppAnimation appAnimation;
  public int adFlow;

  public static JunkCleanManager get() {
    // The instance is created on the first call and returned on every call after that.
    if (instance == null) instance = new JunkCleanManager();
    return instance;
  }

  public JunkCleanManager setJunkCleanerListener(JunkCleanerListener listener) {
    this.junkCleanerListener = listener;
    return this;
  }

  public JunkCleanerListener getJunkCleanerListener() {
    return junkCleanerListener;
  }

  public JunkCleanManager setAnimAd(AnimAd animAd) {
    this.animAd = animAd;
    return this;
  }

  public AnimAd getAnimAd() {
    return animAd;
  }

  public JunkCleanManager setAppAnimation(AppAnimation appAnimation) {
    this.appAnimation = appAnimation;
    return this;
  }

  public AppAnimation getAppAnimation(Context context) {
    if (appAnimation == null) {
      // If no animation was set, a JunkAnimation is created with the given context and kept for
      // later calls.
      appAnimation = new JunkAnimation(context);
    }
    return appAnimation;
  }

  public JunkCleanManager setAdFlow(int adFlow) {
    this.adFlow = adFlow;
    return this;
  }

  public int getAdFlow() {
    // Defaults to 0; JunkActivity uses the ad only for 2 or 3.
    return adFlow;
  }

  public void start(Context context) {
    // NEW_TASK lets the activity be started from a context that is not an activity.
    context.startActivity(new Intent(context, JunkActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
