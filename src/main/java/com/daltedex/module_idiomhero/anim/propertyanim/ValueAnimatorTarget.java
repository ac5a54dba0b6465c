/*
 * Pairs one pooled ValueAnimator with the in-use flag ValueAnimatorCache checks when choosing a
 * wrapper.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ValueAnimator;

public class ValueAnimatorTarget {
    private ValueAnimator objectAnimator;
    /**
     * True while handed out by the cache; ValueAnimatorCache.reset sets it back to false.
     */
    private boolean using = false;

    public ValueAnimatorTarget(ValueAnimator objectAnimator, boolean using) {
        this.objectAnimator = objectAnimator;
        this.using = using;
    }

    public ValueAnimator getValueAnimator() {
        return objectAnimator;
    }

    public void setValueAnimator(ValueAnimator objectAnimator) {
        this.objectAnimator = objectAnimator;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
