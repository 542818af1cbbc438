/*
 * Plays a fixed five-second cleaning scene inside an AppAnimation: a sweeper image bobbing
 * endlessly, sixteen junk icons rising and fading at staggered times, and a size counter running
 * from the intent's JUNK_SIZE down to zero. onCreate stores the activity before initView, because
 * every new view, scaling call and display query goes through it. initView starts all three
 * effects and posts finish() after 5000 ms. onDestroy cancels the endless sweeper animator and
 * clears posted callbacks so nothing fires after teardown.
 */
package com.norretor.junkcleaner.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretor.commons.anim.AppAnimation;
import com.norretor.commons.utils.DisplayUtil;
import com.norretor.commons.utils.FormatterUtils;
import com.norretor.junkcleaner.JunkActivity;
import com.norretor.junkcleaner.R;

import java.util.Random;

public class JunkAnimation extends AppAnimation {

    public Activity activity;
    /**
     * Kept as a field because its repeat count is infinite, so onDestroy must be able to cancel
     * it.
     */
    public ObjectAnimator sweeperAnimObject;

    public JunkAnimation(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_junk_animation;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public void onDestroy() {
        if (sweeperAnimObject != null) sweeperAnimObject.cancel();
        removeCallbacksAndMessages();
    }

    private void initView() {
        final ImageView ivSweeper = (ImageView) findViewById(R.id.iv_sweeper);
        final RelativeLayout rlAnimRoot = (RelativeLayout) findViewById(R.id.rl_icon_anim_root);
        final TextView itemTitle = (TextView) findViewById(R.id.tv_cleaning_anim_size);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Each flying icon picks one of these ten images at random; the last is the platform's
        // default app icon.
        int[] junkItemResourceIds = {
                R.drawable.junk_cleaner_0,
                R.drawable.junk_cleaner_1,
                R.drawable.junk_cleaner_2,
                R.drawable.junk_cleaner_3,
                R.drawable.junk_cleaner_4,
                R.drawable.junk_cleaner_5,
                R.drawable.junk_cleaner_6,
                R.drawable.junk_cleaner_7,
                R.drawable.junk_cleaner_8,
                android.R.drawable.sym_def_app_icon
        };

        sweeperAnim(ivSweeper);

        // launch the flying junk icons with staggered start delays
        final Random random = new Random();
        final int screenHeight = DisplayUtil.getScreenHeight(activity);
        // i runs from 0 to 15, so 16 icons start at 0, 300, 600 and so on up to 4500 ms.
        for (int i = 0; i <= 15; i++) {
            runCleanerAnim(rlAnimRoot, random, junkItemResourceIds, screenHeight, i * 300);
        }

        showCleanJunkSize(itemTitle);
        // Ends the scene at 5000 ms, the same length as the size counter.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }

    private void runCleanerAnim(final ViewGroup container, final Random random,
                                final int[] resourceId, final int maxStartY, long delay) {
        final ImageView view = new ImageView(activity);
        // nextInt(length) yields 0 to 9 here, so any entry of the array can be picked.
        final int imageResourceId = resourceId[random.nextInt(resourceId.length)];
        view.setImageResource(imageResourceId);
        container.addView(view);

        // size
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // addView has already attached default layout params, so getLayoutParams is not null here.
        params.height = DisplayUtil.getDensity(activity, 60);
        params.width = DisplayUtil.getDensity(activity, 60);
        view.setLayoutParams(params);

        // Horizontal start is the scaled 40 plus a random value below the scaled 240; startY is
        // maxStartY, which initView passes as the screen height, so icons begin at the bottom
        // edge.
        int startX = DisplayUtil.getDensity(activity, 40) + random.nextInt(DisplayUtil.getDensity(activity, 240));
        int startY = maxStartY;
        // Half of the scaled 60 icon size is subtracted so the image sits centred on startX when
        // placed with setX.
        int startXOffset = (startX - (DisplayUtil.getDensity(activity, 60) / 2));

        final int endX = DisplayUtil.getDensity(activity, 150);
        // All icons head for a common x of scaled 150 and rise by scaled 416 from where they
        // start.
        final int endY = maxStartY - DisplayUtil.getDensity(activity, 416);

        view.setX(startXOffset);
        view.setY(startY);

        PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat("translationX", startX, endX);
        PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("translationY", startY, endY);
        // One animator drives alpha from 1 to 0 and both translations together, so each icon fades
        // out as it moves.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, fadeOut, moveX, moveY);
        animator.setInterpolator(new AccelerateInterpolator(1.8f));
        // nextInt(1500) + 1500 gives a duration from 1500 to 2999 ms, so icons travel at different
        // speeds.
        animator.setDuration(random.nextInt(1500) + 1500);
        animator.setStartDelay(delay);
        animator.start();
    }

    private void showCleanJunkSize(final TextView textView) {
        Intent intent = getIntent();
        // Without an intent the label keeps its layout text and no counter runs.
        if (intent == null) {
            return;
        }
        long clearSize = intent.getLongExtra(JunkActivity.JUNK_SIZE, 0);
        textView.setText(FormatterUtils.formatShortFileSize2(activity, clearSize));

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(clearSize, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // getAnimatedValue returns a boxed Float; unboxing and then casting to long
                    // drops the fraction, so 1536.7 shows as 1536.
                    long number = (long) (float) animation.getAnimatedValue();
                    textView.setText(FormatterUtils.formatShortFileSize2(activity, number));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        valueAnimator.setDuration(5000);
        // Accelerate-decelerate makes the count fall slowly at the start and end and fastest in
        // the middle.
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    private void sweeperAnim(ImageView sweeper) {
        sweeperAnimObject = ObjectAnimator.ofFloat(sweeper, "translationY", new float[]{
                0, DisplayUtil.getDensity(activity, 20)
        });
        sweeperAnimObject.setDuration(1000);
        sweeperAnimObject.setInterpolator(new AccelerateDecelerateInterpolator());
        // Infinite reverse repeats move the sweeper down by scaled 20 and back up, one leg per
        // 1000 ms, until onDestroy cancels it.
        sweeperAnimObject.setRepeatCount(ObjectAnimator.INFINITE);
        sweeperAnimObject.setRepeatMode(ObjectAnimator.REVERSE);
        sweeperAnimObject.start();
    }
}
