/*
 * Extends the other ads module's fetch callbacks with a click notification.
 */
package com.daltedex.smartdialer.commercial.ads.listener;

public interface IAdListener extends com.daltedex.module_idiomhero.commercial.ads.listener.IFetchAdListener {
    void onAdClick();
}
