/*
 * Pools ValueAnimator wrappers, capped at 40, behind one process-wide instance. ofFloat and
 * ofPropertyValuesHolder take a wrapper from get and load new values into its animator. get hands
 * a free wrapper out as it was left, so cleanup happens in reset, which a caller uses to return
 * the wrapper: it strips listeners, cancels, empties values and clears the in-use flag.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ValueAnimatorCache {

    // 缓存上限，超出时移除最早的缓存
    private static final int MAX_LENGTH = 40;
    private final ArrayList<ValueAnimatorTarget> cache = new ArrayList<>(MAX_LENGTH / 2);
    private static volatile ValueAnimatorCache instance;

    @NonNull
    public static ValueAnimatorTarget ofFloat(float... values) {
        ValueAnimatorCache objectAnimatorCache = getInstance();
        ValueAnimatorTarget objectAnimatorTarget = objectAnimatorCache.get();
        ValueAnimator objectAnimator = objectAnimatorTarget.getValueAnimator();
        // This replaces earlier values only; duration, interpolator and other settings are
        // whatever the animator last had.
        objectAnimator.setFloatValues(values);
        return objectAnimatorTarget;
    }

    @NonNull
    public static ValueAnimatorTarget ofPropertyValuesHolder(Object object, PropertyValuesHolder... values) {
        ValueAnimatorCache objectAnimatorCache = getInstance();
        ValueAnimatorTarget objectAnimatorTarget = objectAnimatorCache.get();
        ValueAnimator objectAnimator = objectAnimatorTarget.getValueAnimator();
        objectAnimator.setTarget(object);
        objectAnimator.setValues(values);
        return objectAnimatorTarget;
    }

    private synchronized ValueAnimatorTarget create() {
        ValueAnimator valueAnimator = new ValueAnimator();
        ValueAnimatorTarget valueAnimatorTarget = new ValueAnimatorTarget(valueAnimator, false);
        cache.add(valueAnimatorTarget);
        // Adding the 41st wrapper removes the oldest at index 0 whether or not it is in use.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return valueAnimatorTarget;
    }


    public synchronized ValueAnimatorTarget reset(ValueAnimatorTarget valueAnimatorTarget) {
        // The argument must not be null: it is dereferenced at once, with no null check.
        ValueAnimator objectAnimator = valueAnimatorTarget.getValueAnimator();
        // 移除上次使用留下的监听器
        objectAnimator.removeAllUpdateListeners();
        objectAnimator.removeAllListeners();

        // 恢复默认状态
        objectAnimator.cancel();
        objectAnimator.setTarget(null);
        objectAnimator.setValues();
        // A reset animator runs for zero time until the next caller sets a duration, unlike a new
        // ValueAnimator, which defaults to 300 ms.
        objectAnimator.setDuration(0);
        objectAnimator.setFloatValues();
        valueAnimatorTarget.setUsing(false);
        return valueAnimatorTarget;
    }

    @NonNull
    public ValueAnimatorTarget get() {
        synchronized (this) {
            if (!cache.isEmpty()) {
                ValueAnimatorTarget available = null;
                for (ValueAnimatorTarget targetTemp : cache) {
                    if (!targetTemp.isUsing()) {
                        available = targetTemp;

                        targetTemp.setUsing(true);
                        break;
                    }
                }
                if (available == null) {
                    // 说明没有 可用的缓存
                    ValueAnimatorTarget newTarget = create();
                    newTarget.setUsing(true);
                    return newTarget;
                }
                return available;
            }
            ValueAnimatorTarget newTarget = create();
            newTarget.setUsing(true);
            return newTarget;
        }
    }

    private ValueAnimatorCache() {

    }

    public static ValueAnimatorCache getInstance() {
        // Double-checked locking; volatile makes the instance safe to read without the lock once
        // set.
        if (instance == null) {
            synchronized (ValueAnimatorCache.class) {
                if (instance == null) {
                    instance = new ValueAnimatorCache();
                }
            }
        }
        return instance;
    }
}
