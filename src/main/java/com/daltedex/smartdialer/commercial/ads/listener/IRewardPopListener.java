/*
 * Adds reward, show, close and video-complete callbacks to the other module's ad listener.
 */
package com.daltedex.smartdialer.commercial.ads.listener;

public interface IRewardPopListener extends com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener {
    void onReward();

    void onAdShow();

    void onAdClose();

    void onVideoComplete();
}
