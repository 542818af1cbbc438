/*
 * A step-by-step animation shown inside an AppAnimationActivity. setAppAnimation calls onCreate,
 * which inflates getLayoutId() into the host's root view. Delayed steps run on a main-thread
 * handler. finish makes the host call onDestroy, which drops every step still posted, so no
 * delayed step runs after the animation ends.
 */
package com.norretor.commons.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An animation played inside an AppAnimationActivity: its layout goes into the host's root view,
 * and finish() tells the host that it is over.
 */
public abstract class AppAnimation {
    public Context context;
    private AppAnimationActivity host;
    private View view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppAnimation(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public void onCreate(Activity activity) {
        // The activity must be an AppAnimationActivity; any other activity throws
        // ClassCastException here.
        host = (AppAnimationActivity) activity;
        ViewGroup root = activity.findViewById(host.getRootView());
        // Inflating without attaching, then adding, applies the root's layout params to the view.
        view = LayoutInflater.from(activity).inflate(getLayoutId(), root, false);
        root.addView(view);
    }

    public void onDestroy() {
        removeCallbacksAndMessages();
    }

    public View findViewById(int id) {
        // Works only after onCreate; before that, view is null.
        return view.findViewById(id);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacksAndMessages() {
        // A null token removes every callback and message posted through this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public Intent getIntent() {
        return host == null ? null : host.getIntent();
    }

    public void finish() {
        // Before onCreate there is no host, so finish does nothing.
        if (host != null) host.onAnimationFinish();
    }
}
