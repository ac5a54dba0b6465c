/*
 * Four no-argument callbacks, one for each video event named by a method.
 */
package com.daltedex.module_idiomhero.commercial.listener;

public interface IVideoRewardCallback {
    void onVideoComplete();

    void onVideoFull();

    void onVideoClosed();

    void onVideoFailed();
}
