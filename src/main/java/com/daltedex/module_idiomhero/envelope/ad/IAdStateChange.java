/*
 * Runs the subclass's doReward at most once per instance; the flag makes later onReward calls
 * no-ops.
 */
package com.daltedex.module_idiomhero.envelope.ad;

public abstract class IAdStateChange {
    private boolean mHasDoReward = false;

    public void onReward() {
        if (!mHasDoReward) {
            mHasDoReward = true;
            doReward();
        }
    }

    public abstract void doReward();
}
