/*
 * Adds ad-disabled and ad-click callbacks to the fetch result callbacks.
 */
package com.daltedex.module_idiomhero.commercial.ads.listener;

public interface IAdListener extends IFetchAdListener {

    void onAdDisable();

    void onAdClick();
}
