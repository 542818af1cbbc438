/*
 * Runs the cleaning screen: when the intent carries a junk size of at least 1 it plays the
 * animation supplied by JunkCleanManager, otherwise it goes straight to the done view. Both paths
 * reach showDoneView, whose check-mark animation either shows a preloaded ad or reports
 * completion. Completion goes to the manager's JunkCleanerListener through onFinish. onFinish is
 * reached from the done animation, from the ad's doNextTask callback, or from onResume after an ad
 * click.
 */
package com.norretor.junkcleaner.anim;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AppAnimationActivity;
import com.norretor.commons.anim.AppAnimationCallBack;
import com.norretor.commons.views.EnterCoolHookView;
import com.norretor.junkcleaner.JunkActivity;
import com.norretor.junkcleaner.JunkCleanManager;
import com.norretor.junkcleaner.JunkCleanerListener;
import com.norretor.junkcleaner.R;

public class JunkAnimActivity extends AppAnimationActivity {

    public final String TAG = "JunkAnimActivity";

    public View layoutAnim;
    public EnterCoolHookView viewDone;
    /**
     * Set to true only on the branch where no junk size was passed, and handed as-is to
     * onCleanCompleted.
     */
    public boolean isCleanedJunk = false;
    /**
     * Set by the ad's click callback so that coming back to this screen completes the flow in
     * onResume.
     */
    public boolean isAdClicked = false;
    /**
     * Stays null unless the ad flow is 1 or 3 and the manager returns an ad; showDoneView checks
     * for null before using it.
     */
    public AnimAd animAd;

    @Override
    public int getRootView() {
        return R.id.layout_anim;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_anim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdClicked)
            onFinish();
    }

    @Override
    public void onAnimationFinish() {
        super.onAnimationFinish();
        showDoneView();
    }

    private void initView() {
        viewDone = findViewById(R.id.view_done);
        layoutAnim = findViewById(R.id.layout_anim);

        // Preload the animation ad only for ad flows 1 and 3
        final JunkCleanManager junkCleanManager = JunkCleanManager.get();
        int adFlow = junkCleanManager.getAdFlow();
        boolean isAdFlowEnabled = adFlow == 1 || adFlow == 3;
        animAd = isAdFlowEnabled ? junkCleanManager.getAnimAd() : null;
        if (animAd != null) {
            animAd.loadAd(new AppAnimationCallBack.AnimAdTask() {
                @Override
                public void doNextTask() {
                    onFinish();
                }

                @Override
                public void onAdClick() {
                    isAdClicked = true;
                }
            });
        }
        // getLongExtra defaults to 0, so a missing extra is treated like nothing to clean; for
        // example 0 goes straight to the done view, while 2048 plays the animation.
        if (getIntent().getLongExtra(JunkActivity.JUNK_SIZE, 0) < 1) {
            Log.i(TAG, "initView: [1]");
            isCleanedJunk = true;
            showDoneView();
        } else {
            setAppAnimation(junkCleanManager.getAppAnimation(this));
        }
    }

    private void showDoneView() {
        layoutAnim.setVisibility(View.GONE);
        viewDone.setVisibility(View.VISIBLE);
        viewDone.setEnterCoolHookViewListener(new EnterCoolHookView.EnterCoolHookViewListener() {
            @Override
            public void onAnimEnd() {
                if (animAd != null && animAd.isAdLoaded())
                    animAd.showAd();
                else
                    onFinish();
            }
        });
    }

    private void onFinish() {
        final JunkCleanerListener junkCleanerListener = JunkCleanManager.get().getJunkCleanerListener();
        if (junkCleanerListener != null)
            junkCleanerListener.onCleanCompleted(this, isCleanedJunk);
    }
}
