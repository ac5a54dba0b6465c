/*
 * Shows one embedded icon ad inside a container that can be declared in XML, and asks for a new
 * one every five minutes while the host is resumed. bind stores the activity, requests an ad at
 * once and starts a Timer. Each tick moves to the Handler's thread and requests again only when
 * isVisible is true, which the resume and pause callbacks toggle. The view is hidden before each
 * request and shown only once an embedded result arrives, with Glide loading its icon. onDestroy
 * cancels the timer and task and releases the presenter.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支持在xml中使用的主页NagaIcon广告
 */
public class HomePageNaga extends AdContainer implements LifecycleObserver {

    private static final String TAG = "HomePageNaga";

    /**
     * Used for the liveness check and as the Glide context; cleared in onDestroy so later ticks
     * stop early.
     */
    private Activity mAttachedActivity;

    private Timer adTimer;
    private IconAdTask adTask;
    /**
     * Built on the constructing thread, so timer ticks are posted back to that thread's Looper
     * instead of doing ad work on the Timer thread.
     */
    private Handler iconHandler;
    /**
     * Starts false, so ticks before the first ON_RESUME do nothing.
     */
    private boolean isVisible;

    private AdCustomMaterialView adCustomMaterialView;

    private IEmbeddedMaterial mMaterial;
    private EmbededAdPresenter embededAdPresenter;

    /**
     * All three constructors set up the same timer, task, handler and flag; none starts the timer.
     */
    public HomePageNaga(Context context) {
        super(context);
        adTimer = new Timer();
        adTask = new IconAdTask();
        iconHandler = new Handler();
        isVisible = false;
    }

    public HomePageNaga(Context context, AttributeSet attrs) {
        super(context, attrs);
        adTimer = new Timer();
        adTask = new IconAdTask();
        iconHandler = new Handler();
        isVisible = false;
    }

    public HomePageNaga(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adTimer = new Timer();
        adTask = new IconAdTask();
        iconHandler = new Handler();
        isVisible = false;
    }

    /**
     * Call once: scheduling the same TimerTask twice makes Timer throw IllegalStateException.
     */
    public void bind(Activity activity){
        mAttachedActivity = activity;

        showNagaIconAd();

        if (adTimer != null){
            // Period 1000*60*5 = 300000 ms, five minutes; the first tick at delay 0 repeats the
            // request above only if the view is already marked visible. After onDestroy adTimer is
            // null and nothing is scheduled.
            adTimer.schedule(adTask,0,1000 * 60 * 5);
        }
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    void onResume(@NonNull LifecycleOwner source) {
        isVisible = true;
        TLog.i(TAG, "onResume");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    void onPause(@NonNull LifecycleOwner source) {
        isVisible = false;
        TLog.i(TAG, "onPause");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy(@NonNull LifecycleOwner source) {
        TLog.i(TAG, "onDestroy");
        // A tick already posted to the handler then returns at the first check of showNagaIconAd.
        mAttachedActivity = null;

        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }

        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    /**
     * Returns without touching visibility when the activity is null or dead, or when the
     * risk-control check for this slot returns true; otherwise reuses the lazily built view and
     * presenter.
     */
    private void showNagaIconAd(){
        if (mAttachedActivity == null)
            return;
        if (!ContextUtil.activityIsAlive(mAttachedActivity))
            return;

        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_HOME_NAGA_ICON_TU)){
            return;
        }

        if (adCustomMaterialView == null){
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }

        if (embededAdPresenter == null){
            embededAdPresenter = new EmbededAdPresenter(AdConstants.AD_HOME_NAGA_ICON_TU);
        }

        // Stays gone unless an embedded result arrives, so a failed or other-typed fetch leaves it
        // hidden.
        HomePageNaga.this.setVisibility(GONE);

        embededAdPresenter.showEmbededAd(HomePageNaga.this, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // The old material is freed before the liveness check, so it is released even when
                // the new result is dropped.
                if (mMaterial != null){
                    mMaterial.destroy();
                    mMaterial = null;
                }

                if (!ContextUtil.activityIsAlive(mAttachedActivity)){
                    return;
                }

                if (material instanceof IEmbeddedMaterial){
                    HomePageNaga.this.setVisibility(VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;

                    ImageView customIV = adCustomMaterialView.getCustomIV();
                    // The default icon shows both while loading and when the load fails.
                    if (customIV != null){
                        Glide.with(mAttachedActivity)
                                .load(mMaterial.getIconUrl())
                                .placeholder(R.drawable.ic_naga_default)
                                .error(R.drawable.ic_naga_default)
                                .into(customIV);
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                HomePageNaga.this.setVisibility(GONE);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            // run executes on the Timer's background thread; the isVisible read and the request
            // happen on the handler's thread.
            iconHandler.post(() -> {
                if (isVisible){
                    showNagaIconAd();
                }
            });
        }
    }
}
