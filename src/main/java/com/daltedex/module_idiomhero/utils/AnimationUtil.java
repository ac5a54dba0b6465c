/*
 * Collects one-shot and looping animations for game views, mostly property animators on scale,
 * rotation, translation and alpha, plus a few view-system ScaleAnimation factories. The start...
 * and exc... methods null-check the view and start the animation themselves. rotateView and the
 * init... methods return an unstarted animation for the caller. Each shake method restarts the
 * same animator two seconds after each run ends, and checks that the Activity is alive both before
 * the first start and before every restart, so the loop ends once the Activity is gone.
 */
package com.daltedex.module_idiomhero.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 游戏动画类
 */
public class AnimationUtil {
    /**
     * 旋转 view的旋转
     */
    public static ObjectAnimator rotateView(View view) {
        // Makes a full 0 to 360 degree turn every 800 ms, restarting from 0 and never ending on
        // its own, so the caller must start it and cancel it to stop it.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);//2个参数分别为起止旋转角度
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        return rotateAnimator;
    }

    /**
     * 旋转
     */
    public static void startRotateView(View view) {
        if (null == view) {
            return;
        }
        rotateView(view).start();
    }

    /**
     * 平移
     */
    public static void startTranslate(View view, float x, float y) {
        if (null == view) {
            return;
        }
        // Translation starts at the view's current getX() and getY() and ends at x and y. Alpha
        // rises from 0 to 1 in the same 800 ms decelerating run, so the view fades in as it
        // slides.
        float dx1 = view.getX();
        float dy1 = view.getY();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", dx1, x);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", dy1, y);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX, pvhY);
        animator.setInterpolator(new DecelerateInterpolator(1.2f));
        animator.setDuration(800);
        animator.start();
    }

    /**
     * 原地放大缩小
     */
    public static void startIdiomScale(View view) {
        if (null == view) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // Keyframes 1, 1.05, 1 give a gentle 5% pulse. play(scaleX).with(scaleY) runs both axes
        // together over the 1000 ms set on the AnimatorSet.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1.00f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1.00f);

        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 成功从0开始放大，动画
     */
    public static void startSuccessScale(View view) {
        if (null == view) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // Starting from 0, the view appears from nothing, overshoots to 1.2 and settles at 1 over
        // 800 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 1.0f);

        animatorSet.setDuration(800);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 缩放动画
     */
    public static void startScaleForHero(View view) {
        if (view == null) return;
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes are spaced evenly, so the extra 0.9 adds an undershoot after the 1.1
        // overshoot, giving a bounce before settling at 1 within 800 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.1f, 0.9f, 1.00f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.1f, 0.9f, 1.00f);

        animatorSet.setDuration(800);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 淡入动画
     */
    public static void startLightAlpha(View view) {
        if (view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 初始化一个缩放动画
     */
    public static ScaleAnimation initScaleAnim() {
        // Unlike the animator methods, this returns a view-system animation. It grows to 1.1 about
        // the center in 500 ms and reverses forever.
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);

        return scaleAnim;
    }

    /**
     * 从0放大后回弹动画
     */
    public static void startScaleForCombo(View view) {
        if (view == null) return;

        AnimatorSet animatorSet = new AnimatorSet();
        // A fast 300 ms pop from 0 up to triple size and back to 1.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 3.0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 3.0f, 1f);

        animatorSet.setDuration(300);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 宠物屏幕上移动
     *
     * @param initValue 起始的横向位置
     */
    public static void startPetsTranslate(View view, int level, int initValue) {
        if (view == null) return;

        // Slides from initValue to -level * (initValue / 3) using integer division. For example,
        // initValue 900 and level 2 run from 900 to -600 over 2 * 8000 + 2000 = 18000 ms at
        // constant speed, then jump back to 900 and repeat. A higher level lengthens both the path
        // and the duration; level 0 ends at 0 after 2000 ms.
        ObjectAnimator object = ObjectAnimator.ofFloat(view, "translationX", initValue, -level * (initValue / 3));
        object.setDuration(level * 8000 + 2000);
        object.setInterpolator(new LinearInterpolator());
        object.setRepeatCount(ObjectAnimator.INFINITE);
        object.setRepeatMode(ObjectAnimator.RESTART);
        object.start();

    }

    /**
     * 抖动动画
     */
    public static void excShakeLotteryIcon(final View view, final Activity activity) {
        if (!ContextUtil.activityIsAlive(activity) || view == null) {
            return;
        }

        // Keyframes -20, 10, 0 pixels over 120 ms. A repeat count of 8 with REVERSE gives 9
        // passes, about 1080 ms of shaking, before the end listener schedules the next burst.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", -20, 10, 0);
        animation.setDuration(120);
        animation.setRepeatCount(8);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.clearAnimation();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Activity may have finished during the 2000 ms delay. When it has,
                        // the animator is not restarted and the loop ends.
                        if (ContextUtil.activityIsAlive(activity)) {
                            animation.start();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animation.start();
    }

    /**
     * 抖动动画
     */
    public static void excShakeLotteryDot(final View view, final Activity activity) {
        if (!ContextUtil.activityIsAlive(activity) || view == null) {
            return;
        }

        // Rocks 30 degrees each way and back over 500 ms. Repeat count 3 gives 4 passes, about
        // 2000 ms, followed by the same 2000 ms pause-and-restart loop as the icon shake.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", 0f, 30f, 0f, -30f, 0f);
        // Pivoting at the bottom edge makes the view swing from its base. The height is read once
        // here, so a view still at zero height pivots at its top.
        view.setPivotY(view.getHeight());
        animation.setRepeatCount(3);
        animation.setDuration(500);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.clearAnimation();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(activity)) {
                            animation.start();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animation.start();
    }

    /**
     * 初始化一个缩放动画 弹跳动画
     */
    public static ScaleAnimation initScaleAnimForStarCount() {
        // Grows to 1.5 about the center in 300 ms. Repeat count 4 with REVERSE gives five passes,
        // about 1500 ms in all.
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(4);

        return scaleAnim;
    }
}
