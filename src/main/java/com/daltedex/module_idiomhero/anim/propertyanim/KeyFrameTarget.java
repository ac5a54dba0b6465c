/*
 * Pairs one pooled Keyframe with the flag KeyFrameCache reads to tell whether it is handed out.
 */
package com.daltedex.module_idiomhero.anim.propertyanim;

import android.animation.Keyframe;

public class KeyFrameTarget {
    private Keyframe keyframe;
    /**
     * Set true when the cache hands this out; KeyFrameCache.reset sets it back to false.
     */
    private boolean using = false;

    public KeyFrameTarget(Keyframe keyframe, boolean using) {
        this.keyframe = keyframe;
        this.using = using;
    }

    public Keyframe getKeyframe() {
        return keyframe;
    }

    public void setKeyframe(Keyframe keyframe) {
        this.keyframe = keyframe;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
