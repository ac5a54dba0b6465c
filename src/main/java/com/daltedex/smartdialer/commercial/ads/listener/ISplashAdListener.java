/*
 * Adds present and skip callbacks to the other module's ad listener.
 */
package com.daltedex.smartdialer.commercial.ads.listener;

public interface ISplashAdListener extends com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener {
    void onPresent();

    void onSkip();
}
