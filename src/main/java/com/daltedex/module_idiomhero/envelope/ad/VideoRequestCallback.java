/*
 * Base callback for reward-video outcomes whose reward, skip and error hooks only log by default,
 * so subclasses override just the ones they need.
 */
package com.daltedex.module_idiomhero.envelope.ad;

import com.daltedex.base.tplog.TLog;

public abstract class VideoRequestCallback {

    public void onReward(){
        TLog.i(VideoRequestCallback.class, "onReward ");
    }

    public void onAdSkipped(){
        TLog.i(VideoRequestCallback.class, "onAdSkipped ");
    }

    public void onAdError(){
        TLog.i(VideoRequestCallback.class, "onAdError ");
    }
}
