/*
 * Keeps one process-wide pool of Keyframe wrappers so float keyframes can be reused instead of
 * allocated each time. ofFloat asks the singleton's get for a free wrapper, which is marked in use
 * under the pool lock, then writes the requested fraction and value into its Keyframe. A wrapper
 * stays marked until the caller passes it to reset, which zeroes the keyframe and frees it for a
 * later get.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

public class KeyFrameCache {


    // 缓存上限，超出时移除最早的缓存
    private static final int MAX_LENGTH = 150;
    /**
     * Every pooled wrapper, free or not, in insertion order; it starts with room for 75 and is
     * only touched under this instance's lock.
     */
    private final ArrayList<KeyFrameTarget> cache = new ArrayList<>(MAX_LENGTH / 2);
    private static volatile KeyFrameCache instance;

    @NonNull
    public static KeyFrameTarget ofFloat(float fraction, float valueFloat) {
        // On the reuse path get ignores these numbers, so they are written here on both paths.
        KeyFrameTarget keyFrameTarget = getInstance().get(fraction, valueFloat);
        Keyframe keyframe = keyFrameTarget.getKeyframe();
        keyframe.setFraction(fraction);
        keyframe.setValue(valueFloat);
        return keyFrameTarget;
    }

    @NonNull
    private synchronized KeyFrameTarget createOfFloat(float fraction, float valueFloat) {
        TLog.i("Dev", "KeyFrameTarget create");
        Keyframe keyframe = Keyframe.ofFloat(fraction, valueFloat);
        KeyFrameTarget propertyValuesHolderTarget = new KeyFrameTarget(keyframe, false);
        cache.add(propertyValuesHolderTarget);
        // With the cap of 150, adding the 151st wrapper drops the one at index 0 and leaves 150;
        // the dropped wrapper still works for whoever holds it but get never finds it again.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return propertyValuesHolderTarget;
    }


    @Nullable
    public synchronized KeyFrameTarget reset(@Nullable KeyFrameTarget keyFrameTarget) {
        if (keyFrameTarget == null) {
            return null;
        }
        Keyframe keyframe = keyFrameTarget.getKeyframe();
        keyframe.setFraction(0);
        keyframe.setValue(0);
        // Clearing the interpolator keeps the next user from inheriting the easing the last one
        // set.
        keyframe.setInterpolator(null);
        keyFrameTarget.setUsing(false);
        return keyFrameTarget;
    }

    @NonNull
    public KeyFrameTarget get(float fraction, float valueFloat) {
        synchronized (this) {
            if (!cache.isEmpty()) {
                KeyFrameTarget available = null;
                // Takes the first free wrapper in insertion order and marks it before leaving the
                // lock, so two threads cannot claim the same one.
                for (KeyFrameTarget targetTemp : cache) {
                    if (!targetTemp.isUsing()) {
                        available = targetTemp;
                        targetTemp.setUsing(true);
                        break;
                    }
                }
                if (available == null) {
                    // 说明没有 可用的缓存
                    KeyFrameTarget newTarget = createOfFloat(fraction, valueFloat);
                    newTarget.setUsing(true);
                    return newTarget;
                }
                return available;
            }
            KeyFrameTarget newTarget = createOfFloat(fraction, valueFloat);
            newTarget.setUsing(true);
            return newTarget;
        }
    }

    private KeyFrameCache() {

    }

    public static KeyFrameCache getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (KeyFrameCache.class) {
                if (instance == null) {
                    instance = new KeyFrameCache();
                }
            }
        }
        return instance;
    }
}
