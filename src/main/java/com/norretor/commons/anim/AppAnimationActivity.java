package com.norretor.commons.anim;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that plays an AppAnimation in the view getRootView() names.
 */
public abstract class AppAnimationActivity extends AppCompatActivity implements AppAnimationCallBack {
    public AppAnimation appAnimation;

    public abstract int getRootView();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public void setAppAnimation(AppAnimation animation) {
        appAnimation = animation;
        appAnimation.onCreate(this);
    }

    /**
     * Called by the animation's finish(); stops what it still runs.
     */
    @Override
    public void onAnimationFinish() {
        if (appAnimation != null) appAnimation.onDestroy();
    }

    @Override
    public void onDestroy() {
        if (appAnimation != null) appAnimation.onDestroy();
        super.onDestroy();
    }
}
