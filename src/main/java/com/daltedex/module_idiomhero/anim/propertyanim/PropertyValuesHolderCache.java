/*
 * Shares one cache of PropertyValuesHolder wrappers across the process so keyframe-based holders
 * can be handed out and returned. ofKeyframe takes a wrapper from get, which gives it a holder
 * built from the given name and keyframes, then applies that name and those keyframes to it. A
 * wrapper is in use from get until reset, which strips converter, evaluator and name and marks it
 * free.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

/**
 * Pool of PropertyValuesHolder wrappers, capped at 40 with oldest-first eviction. A reused wrapper
 * gets a holder made from the new name and keyframes, as a float holder keeps computing from the
 * keyframes it was made with whatever setKeyframes sets later.
 */
public class PropertyValuesHolderCache {

    // 缓存上限，超出时移除最早的缓存
    private static final int MAX_LENGTH = 40;
    /**
     * Every pooled wrapper in insertion order, starting with room for 20; reads and writes happen
     * under this instance's lock.
     */
    private final ArrayList<PropertyValuesHolderTarget> cache = new ArrayList<>(MAX_LENGTH / 2);
    private static volatile PropertyValuesHolderCache instance;

    @NonNull
    public static PropertyValuesHolderTarget ofKeyframe(String propertyName, Keyframe... values) {
        PropertyValuesHolderCache propertyValuesHolderCache = getInstance();
        PropertyValuesHolderTarget propertyValuesHolderTarget = propertyValuesHolderCache.get(propertyName, values);
        PropertyValuesHolder propertyValuesHolder = propertyValuesHolderTarget.getPropertyValuesHolder();
        propertyValuesHolder.setPropertyName(propertyName);
        propertyValuesHolder.setKeyframes(values);
        return propertyValuesHolderTarget;
    }

    @NonNull
    private synchronized PropertyValuesHolderTarget createOfKeyframe(String propertyName, Keyframe... values) {
        TLog.i("Dev", "PropertyValuesHolderTarget createOfKeyframe");
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(propertyName, values);
        PropertyValuesHolderTarget propertyValuesHolderTarget = new PropertyValuesHolderTarget(propertyValuesHolder, false);
        cache.add(propertyValuesHolderTarget);
        // Adding the 41st wrapper drops the one at index 0, keeping 40; the dropped wrapper is not
        // reset and stays with whoever holds it.
        if (cache.size() > MAX_LENGTH) {
            cache.remove(0);
        }
        return propertyValuesHolderTarget;
    }


    @Nullable
    public synchronized PropertyValuesHolderTarget reset(@Nullable PropertyValuesHolderTarget propertyValuesHolderTarget) {
        if (propertyValuesHolderTarget == null) {
            return null;
        }
        PropertyValuesHolder propertyValuesHolder = propertyValuesHolderTarget.getPropertyValuesHolder();
        // setConverter exists only from API level 21, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 21) {
            propertyValuesHolder.setConverter(null);
        }
        propertyValuesHolder.setEvaluator(null);
        // Clears the name so a freed holder no longer refers to the last property it animated.
        propertyValuesHolder.setPropertyName(null);
        propertyValuesHolderTarget.setUsing(false);
        return propertyValuesHolderTarget;
    }

    @NonNull
    public PropertyValuesHolderTarget get(String propertyName, Keyframe... values) {
        synchronized (this) {
            if (!cache.isEmpty()) {
                PropertyValuesHolderTarget available = null;
                for (PropertyValuesHolderTarget targetTemp : cache) {
                    if (!targetTemp.isUsing()) {
                        available = targetTemp;
                        targetTemp.setUsing(true);
                        // The wrapper's previous holder is replaced here, not reused; a caller
                        // still holding that old holder keeps it, unaffected by this wrapper's new
                        // one.
                        targetTemp.setPropertyValuesHolder(PropertyValuesHolder.ofKeyframe(propertyName, values));
                        break;
                    }
                }
                // Every wrapper is busy, so a new one is built from the same name and keyframes
                // and added to the pool.
                if (available == null) {
                    // 说明没有 可用的缓存
                    PropertyValuesHolderTarget newTarget = createOfKeyframe(propertyName, values);
                    newTarget.setUsing(true);
                    return newTarget;
                }
                return available;
            }
            PropertyValuesHolderTarget newTarget = createOfKeyframe(propertyName, values);
            newTarget.setUsing(true);
            return newTarget;
        }
    }

    private PropertyValuesHolderCache() {

    }

    public static PropertyValuesHolderCache getInstance() {
        // Double-checked locking on the class; the volatile field publishes the finished instance.
        if (instance == null) {
            synchronized (PropertyValuesHolderCache.class) {
                if (instance == null) {
                    instance = new PropertyValuesHolderCache();
                }
            }
        }
        return instance;
    }
}
