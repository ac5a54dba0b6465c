/*
 * Passes tracker download events on to the material's app download listener. That listener is
 * looked up at each event, so one set after construction still receives them. Idle and reset both
 * become onIdle, installed becomes onInstalled, and opened is dropped. The packageName argument is
 * never used.
 */
package com.eldedor.android.mediation.impl.zgplatform;

class MaterialDownloadListener implements AppStateTracker.DownloadListener {
    final ZGEmbeddedMaterial2 material;

    MaterialDownloadListener(ZGEmbeddedMaterial2 material) {
        this.material = material;
    }

    @Override
    public void onIdle(String packageName) {
        if (this.material.getAppDownloadListener() != null) {
            this.material.getAppDownloadListener().onIdle();
        }
    }

    @Override
    public void onReset(String packageName) {
        if (this.material.getAppDownloadListener() != null) {
            this.material.getAppDownloadListener().onIdle();
        }
    }

    @Override
    public void onInstalled(String packageName) {
        if (this.material.getAppDownloadListener() != null) {
            this.material.getAppDownloadListener().onInstalled();
        }
    }

    @Override
    public void onOpened(String packageName) {
    }
}
