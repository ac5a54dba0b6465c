/*
 * Shows a splash ad through bbase.carrack() in a container the caller supplies, and forwards the
 * four splash callbacks to the caller's listener, skipping each one when that listener is null.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;

public class SplashAdPresenter extends AbsAdPresenter {
    public void showSplashAd(int tu, String language, Activity activity, ViewGroup container, final ISplashListener listener) {
        // Empties the container first so the splash is its only content; container must not be
        // null because it is used directly here.
        container.removeAllViews();
        // The caller's listener is wrapped rather than passed on, which is what lets it be null.
        bbase.carrack().showSplash(tu, language, activity, container, new ISplashListener() {
            @Override
            public void onPresent() {//广告展现
                if (listener != null) {
                    listener.onPresent();
                }
            }

            @Override
            public void onError() {//加载失败
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onClick() {  //广告点击
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSkipOrFinish() {//跳过或结束
                if (listener != null) {
                    listener.onSkipOrFinish();
                }
            }
        });
    }

}
