/*
 * A done check that animates progress from 0 to 1 over DURATION once the view is attached and
 * visible. In the first half, a circle is swept from the top; in the second half, the check mark
 * is traced inside it. The animator is created at most once per view, so showing or attaching the
 * view again does not replay it. Detaching cancels the animator, and the listener is then not
 * called.
 */
package com.norretor.commons.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The done check: once shown, a circle is drawn round, then the check mark inside it, and the
 * listener hears onAnimEnd().
 */
public class EnterCoolHookView extends View {
    /**
     * Milliseconds for the whole animation: the first half draws the circle and the second half
     * draws the check.
     */
    private static final long DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path hook = new Path();
    private final Path hookPart = new Path();
    private float progress;
    private ValueAnimator animator;
    private EnterCoolHookViewListener listener;

    public EnterCoolHookView(Context context) {
        this(context, null);
    }

    public EnterCoolHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 6 dp wide, converted to pixels by the screen density.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnterCoolHookViewListener(EnterCoolHookViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching and becoming visible can each be the moment both conditions first hold, so
        // both check.
        startIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        startIfShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling sets the flag below; ValueAnimator still calls onAnimationEnd afterwards, and
        // the flag keeps the listener from firing.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    private void startIfShown() {
        // getVisibility reads only this view's own flag, not its ancestors'.
        if (animator != null || !isAttachedToWindow() || getVisibility() != VISIBLE) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only when the animation runs to the end and a listener is set.
                if (!cancelled && listener != null) listener.onAnimEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing is a centred square, inset by the stroke width so the stroke is not clipped.
        // For example, 200×300 px at density 2 gives a 12 px stroke, left 12, top 62 and side d =
        // 176.
        float size = Math.min(getWidth(), getHeight());
        float inset = paint.getStrokeWidth();
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        float d = size - 2 * inset;
        oval.set(left, top, left + d, top + d);
        // first half: the circle; second half: the check mark
        canvas.drawArc(oval, -90, 360 * Math.min(1f, progress * 2), false, paint);
        if (progress > 0.5f) {
            // The path is rebuilt on each frame from the current oval, so it follows size changes.
            hook.reset();
            hook.moveTo(left + d * 0.27f, top + d * 0.52f);
            hook.lineTo(left + d * 0.45f, top + d * 0.70f);
            hook.lineTo(left + d * 0.75f, top + d * 0.36f);
            PathMeasure measure = new PathMeasure(hook, false);
            hookPart.reset();
            // Only the first part of the path is drawn, with a length fraction of (progress − 0.5)
            // × 2, so progress 0.75 draws half the check.
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2, hookPart, true);
            canvas.drawPath(hookPart, paint);
        }
    }

    public interface EnterCoolHookViewListener {
        void onAnimEnd();
    }
}
