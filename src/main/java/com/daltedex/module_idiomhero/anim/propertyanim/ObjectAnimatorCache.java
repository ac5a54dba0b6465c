/*
 * Keeps a process-wide pool of ObjectAnimator wrappers, capped at 40, so animations can reuse
 * animators. ofFloat and ofPropertyValuesHolder take a wrapper from get, then point its animator
 * at the target object and load the new values. get runs reset on a free wrapper before handing it
 * out, so listeners and timing from an earlier use are dropped. A caller releases a wrapper by
 * passing it to reset, which also cancels the running animation.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class ObjectAnimatorCache {

    // 缓存上限，超出时移除最早的缓存
    private static final int MAX_LENGTH = 40;
    private final ArrayList<ObjectAnimatorTarget> cache = new ArrayList<>(MAX_LENGTH / 2);
    private static volatile ObjectAnimatorCache instance;

    @NonNull
    public static ObjectAnimatorTarget ofPropertyValuesHolder(Object object, PropertyValuesHolder... values) {
        ObjectAnimatorCache objectAnimatorCache = getInstance();
        ObjectAnimatorTarget objectAnimatorTarget = objectAnimatorCache.get();
        ObjectAnimator objectAnimator = objectAnimatorTarget.getObjectAnimator();
        objectAnimator.setTarget(object);
        // setValues replaces the whole holder list, so nothing from the previous use is animated
        // alongside these holders.
        objectAnimator.setValues(values);
        return objectAnimatorTarget;
    }

    @NonNull
    public static ObjectAnimatorTarget ofFloat(Object object, String propertyName, float... values) {
        ObjectAnimatorCache objectAnimatorCache = getInstance();
        ObjectAnimatorTarget objectAnimatorTarget = objectAnimatorCache.get();
        ObjectAnimator objectAnimator = objectAnimatorTarget.getObjectAnimator();
        objectAnimator.setTarget(object);
        objectAnimator.setFloatValues(values);
        objectAnimator.setPropertyName(propertyName);
        return objectAnimatorTarget;
    }

    private synchronized ObjectAnimatorTarget create() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        ObjectAnimatorTarget objectAnimatorTarget = new ObjectAnimatorTarget(objectAnimator, false);
        cache.add(objectAnimatorTarget);
        // With the cap of 40, adding the 41st wrapper drops the oldest at index 0; if it was still
        // in use its holder keeps it, but the pool no longer tracks it.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return objectAnimatorTarget;
    }


    public synchronized ObjectAnimatorTarget reset(ObjectAnimatorTarget objectAnimatorTarget) {
        if (objectAnimatorTarget == null) {
            return null;
        }
        ObjectAnimator objectAnimator = objectAnimatorTarget.getObjectAnimator();
        if (objectAnimator == null) {
            return null;
        }
        // 移除上次使用留下的监听器
        objectAnimator.removeAllListeners();
        objectAnimator.removeAllUpdateListeners();

        // 恢复默认状态
        objectAnimator.cancel();
        objectAnimator.setTarget(null);
        // An empty holder list means a reused animator animates no leftover property if the next
        // caller sets no values.
        objectAnimator.setValues();
        objectAnimator.setDuration(0);
        objectAnimator.setRepeatCount(0);
        objectAnimator.setAutoCancel(false);
        objectAnimator.setCurrentPlayTime(0);
        // A fresh LinearInterpolator means each reset animator starts with linear timing.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(0);
        objectAnimatorTarget.setUsing(false);
        return objectAnimatorTarget;
    }

    @NonNull
    public ObjectAnimatorTarget get() {
        synchronized (this) {
            if (!cache.isEmpty()) {
                ObjectAnimatorTarget available = null;
                for (ObjectAnimatorTarget targetTemp : cache) {
                    if (!targetTemp.isUsing()) {
                        available = targetTemp;
                        // maybe has other listener
                        reset(targetTemp);
                        targetTemp.setUsing(true);
                        break;
                    }
                }
                // Reached when every pooled wrapper is in use; the pool then grows by one, subject
                // to the cap.
                if (available == null) {
                    // 说明没有 可用的缓存
                    ObjectAnimatorTarget newTarget = create();
                    newTarget.setUsing(true);
                    return newTarget;
                }
                return available;
            }
            ObjectAnimatorTarget newTarget = create();
            newTarget.setUsing(true);
            return newTarget;
        }
    }

    private ObjectAnimatorCache() {
    }

    public static ObjectAnimatorCache getInstance() {
        // Double-checked locking; volatile makes the new instance visible to threads that skip the
        // lock.
        if (instance == null) {
            synchronized (ObjectAnimatorCache.class) {
                if (instance == null) {
                    instance = new ObjectAnimatorCache();
                }
            }
        }
        return instance;
    }
}
