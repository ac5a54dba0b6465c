/*
 * Builds view-system tween animations for looping bobs, swings and pulses, and drives a pulse
 * cycle that repeats itself on a view. The factory methods return configured but unstarted
 * Animation objects, so the caller must attach or start them. animationScale(View) and
 * minScaleOnce hand off to each other from their end listeners. They keep their loop counter as a
 * String in the view's tag, so the tag is shared state: a non-String or non-numeric tag makes the
 * listener throw.
 */
package com.daltedex.module_idiomhero.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimateUtils {
    
    /**
     * Offsets are absolute pixels. The view rises translate pixels above its place, then REVERSE
     * brings it back, forever; for example, translate 20 gives a 20-pixel bob each way, each
     * lasting duration ms.
     */
    public static Animation animationUpDown(int translate, long duration) {
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0 - translate);


        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Sweeps from -translate to +translate pixels and back, so the full swing is twice translate;
     * for example, 15 gives a 30-pixel swing.
     */
    public static Animation animationLeftRight(int translate, long duration) {
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0 - translate,
                Animation.ABSOLUTE, 0 + translate,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        return animation;
    }


    /**
     * 初始化一个缩放动画
     */
    public static ScaleAnimation initScaleAnim() {
        // Grows to 2.2 times the width and 2.1 times the height around the view's center in 100
        // ms, then REVERSE shrinks it back, repeating without end.
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 2.2f, 1f, 2.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        return scaleAnim;
    }

    /**
     * 初始化一个缩放动画
     */
    public static ScaleAnimation animationScale(boolean big, long duration) {
        // Passing true yields a shrink to 0.9 and false a growth to 1.1. A duration of zero or
        // less falls back to 250 ms per half cycle.
        float val = big ? 0.9f : 1.1f;
        if (duration <= 0) {
            duration = 250;
        }
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, val, 1f, val, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        return scaleAnim;
    }

    /**
     * One 250 ms grow to 1.1 and one 250 ms return (repeat count 1 with REVERSE) make a single
     * large pulse. Its end listener resets the tag counter to "0" and starts the small pulses.
     */
    public static void animationScale(View view) {
        final View viewTarget = view;
        //初始化一个缩放动画
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        scaleAnim.setDuration(250);
        //为放大动画添加监听器，并在监听中启动缩小动画
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewTarget.setTag("0");
                minScaleOnce(viewTarget);
            }
        });
        view.setAnimation(scaleAnim);

    }

    //缩小一次
    private static void minScaleOnce(final View view) {

        //初始化一个缩放动画
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.02f, 1f, 1.02f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // Each small pulse goes to 1.02, 200 ms each way. On end, the listener chains itself while
        // the count is below 3. Starting from "0" it runs at counts 0, 1, 2 and 3, so four small
        // pulses follow each large one before animationScale runs again. A null tag counts as "0".
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        scaleAnim.setDuration(200);
        //为缩小动画添加监听器，并在监听中判断是否该再次启动放大动画
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //判断放大缩小是否完成一次，如果完成再次启动放大动画
                Object tag = view.getTag();
                int count = Integer.parseInt(tag != null ? (String) tag : "0");
                if (count < 3) {
                    view.setTag((count + 1) + "");
                    minScaleOnce(view);
                } else {
                    view.setTag(0 + "");
                    animationScale(view);
                }
            }
        });
        view.setAnimation(scaleAnim);
    }


}
