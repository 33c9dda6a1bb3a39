/*
 * Plays a fade-in combined with an upward slide on a view. Each start resets the view's transform,
 * adds two property animators to one shared AnimatorSet and sets a fixed 1000 ms duration. It then
 * applies any interpolator or positive start delay, wires the optional callback and starts the
 * set. The chained setters only store values, so they must be called before start for
 * startAnimation to pick them up.
 */
package com.eltevel.tdwebviewsdk.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

public class DialogAnimator {
    protected AnimatorSet animatorSet;
    protected long duration;
    private long startDelay;
    private Interpolator interpolator;

    public AnimationCallback listener;

    public DialogAnimator() {
        this.duration = 500;
        this.animatorSet = new AnimatorSet();
        this.duration = 1000;
    }

    public void setupAnimators(final View view) {
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        // Both animators spread their keyframes evenly over the duration. Alpha goes from 0 to 1
        // in the first third and then holds at 1. translationY starts 250 dp below, which is 750
        // px at density 3, then overshoots to -30 px, settles back through 10 px and ends at 0.
        // Only the first offset is scaled by density.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f),                   // Add fade
                ObjectAnimator.ofFloat(view, "translationY",
                        250f * displayMetrics.density, -30f, 10f, 0) // Slide into view
        );
    }

    protected void startAnimation(final View view) {
        // Clears any alpha, scale, translation or rotation left by an earlier run, so the
        // keyframes start from a known state.
        resetView(view);
        setupAnimators(view);

        duration = 1000;
        animatorSet.setDuration(duration);

        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }

        // Only a positive delay is handed to the set; zero or a negative value leaves the set's
        // delay as it already is.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }

        // Drops the listener of an earlier start, so each start calls back once.
        animatorSet.removeAllListeners();
        if (listener != null) {
            // Forwards each of the four AnimatorSet events to the callback held in the listener
            // field.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }
            });
        }

        animatorSet.start();
    }

    /**
     * Puts the view back to full opacity, unit scale, and zero translation and rotation on every
     * axis; DialogMore also calls it when it has no animator.
     */
    static public void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    /**
     * The desired duration of the startAnimation.
     *
     * @param duration in milliseconds
     * @return this
     */
    public DialogAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * The desired delay before the animation should start
     *
     * @return this
     */
    public DialogAnimator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public DialogAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * @return this
     */
    public DialogAnimator setListener(AnimationCallback listener) {
        this.listener = listener;
        return this;
    }

    public void start(View view) {
        startAnimation(view);
    }

    /**
     * Receives the lifecycle events of the AnimatorSet, which is passed as the animation argument.
     */
    public interface AnimationCallback {
        public void onAnimationStart(Animator animation);

        public void onAnimationRepeat(Animator animation);

        public void onAnimationEnd(Animator animation);

        public void onAnimationCancel(Animator animation);
    }
}
