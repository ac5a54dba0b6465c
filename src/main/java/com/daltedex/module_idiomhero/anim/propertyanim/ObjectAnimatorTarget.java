/*
 * Pairs one pooled ObjectAnimator with the in-use flag ObjectAnimatorCache checks when looking for
 * a free wrapper.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.ObjectAnimator;

public class ObjectAnimatorTarget {
    private ObjectAnimator objectAnimator;
    /**
     * True from the moment the cache hands this out until reset is called on it.
     */
    private boolean using = false;

    public ObjectAnimatorTarget(ObjectAnimator objectAnimator, boolean using) {
        this.objectAnimator = objectAnimator;
        this.using = using;
    }

    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public void setObjectAnimator(ObjectAnimator objectAnimator) {
        this.objectAnimator = objectAnimator;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
