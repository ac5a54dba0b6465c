/*
 * Adds reward, video-completion, close and show callbacks for popup and reward ads.
 */
package com.daltedex.module_idiomhero.commercial.ads.listener;

public interface IRewardPopListener extends IAdListener {

    void onReward();

    void onVideoComplete();

    void onAdClose();

    void onAdShow();
}
