/*
 * Adds skip and present callbacks for splash ads to the ad listener.
 */
package com.daltedex.module_idiomhero.commercial.ads.listener;

public interface ISplashAdListener extends IAdListener {

    void onSkip();

    void onPresent();
}
