/*
 * Holds the PropertyValuesHolder currently lent out by PropertyValuesHolderCache together with its
 * in-use flag; on reuse the cache swaps in a new holder through the setter.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.PropertyValuesHolder;

public class PropertyValuesHolderTarget {
    private PropertyValuesHolder propertyValuesHolder;
    /**
     * True while the cache has handed this out; get sets it and reset clears it, and get skips
     * wrappers that have it set.
     */
    private boolean using = false;

    public PropertyValuesHolderTarget(PropertyValuesHolder propertyValuesHolder, boolean using) {
        this.propertyValuesHolder = propertyValuesHolder;
        this.using = using;
    }

    public PropertyValuesHolder getPropertyValuesHolder() {
        return propertyValuesHolder;
    }

    public void setPropertyValuesHolder(PropertyValuesHolder propertyValuesHolder) {
        this.propertyValuesHolder = propertyValuesHolder;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
