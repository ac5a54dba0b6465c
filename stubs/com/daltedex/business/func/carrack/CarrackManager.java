// Stand-in for the maker's bbase ad manager (com.daltedex.business.func.carrack): the SDK is not in the repo; ads here are local, with no network.
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.zgplatform.ZGPlatform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ad manager, as a stand-in: a request is filled at once from the device, or not at all when
 * the device is offline (no fill). A request marks its slot (tu) as loaded; a show takes the
 * loaded ad, or makes one. An embedded ad comes from the first platform that fills, else from the
 * house ads; the only platform in the repo is the zg one. All callbacks
 * come on the main thread, one message each, so a destroyed material stops the rest:
 * a rewarded video reports fetched, shown, rewarded, video complete, closed and dismissed;
 * a popup reports fetched, then closed; an embedded ad fills the app's layout with its title,
 * description and icon and reports clicks on it.
 */
public class CarrackManager {
    private static final String TAG = "CarrackManager";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Integer> mLoadedTus = new HashSet<>();
    private List<IMaterialLoaderType> mEmbeddedTypes;

    public CarrackManager() {
    }

    public interface OnCheckCanLoadCallBack {
        void OnTokenFail();

        void OnError();

        void OnSuccess();
    }

    public interface OnIncentiveMaterialFetchCallback {
        void onFailed();

        void onSuccess(IIncentiveMaterial material);
    }

    public interface OnPopupMaterialFetchCallback {
        void onFailed();

        void onSuccess(IPopupMaterial material);
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onFailed();

        void onSuccess(IEmbeddedMaterial material);
    }

    /** Loading needs the account token: without one the callback gets OnTokenFail. */
    public void checkCanLoad(final OnCheckCanLoadCallBack callBack) {
        final boolean hasToken = !TextUtils.isEmpty(bbase.getToken());
        mMainHandler.post(() -> {
            if (hasToken) {
                callBack.OnSuccess();
            } else {
                callBack.OnTokenFail();
            }
        });
    }

    /** The stand-in always has ads to give. */
    public boolean allowRequestMaterial() {
        return true;
    }

    public void requestMaterialBySourceName(final int tu, final LoadMaterialCallBack callBack, HashMap<String, Object> params) {
        Log.i(TAG, "request tu=" + tu + (params == null ? "" : " " + params));
        if (!NetworkUtil.isNetworkAvailable()) {
            mMainHandler.post(() -> {
                if (callBack != null) {
                    callBack.onFailed();
                }
            });
            return;
        }
        synchronized (mLoadedTus) {
            mLoadedTus.add(tu);
        }
        mMainHandler.post(() -> {
            if (callBack != null) {
                callBack.onFinished();
            }
        });
    }

    /** The loaded embedded ad of tu, or null when none was requested. */
    public IEmbeddedMaterial fetchEmbeddedMaterial(int tu) {
        return takeLoaded(tu) ? new EmbeddedMaterial(bbase.app(), tu) : null;
    }

    public void showIncentive(final int tu, final IIncentiveMaterialListener incentiveListener,
                              final OnMaterialClickListener clickListener, final OnMaterialCloseListener closeListener,
                              final OnIncentiveMaterialFetchCallback fetchCallback, final OnMaterialShownListener shownListener,
                              final IIncentiveVideoListener videoListener) {
        takeLoaded(tu);
        final IncentiveMaterial material = new IncentiveMaterial(tu);
        Log.i(TAG, "show reward video tu=" + tu);
        post(material, () -> {
            if (fetchCallback != null) fetchCallback.onSuccess(material);
        });
        post(material, () -> {
            if (shownListener != null) shownListener.onMaterialShown();
        });
        post(material, () -> {
            if (incentiveListener != null) incentiveListener.onRewarded(1f, "video");
        });
        post(material, () -> {
            if (videoListener != null) videoListener.onVideoComplete();
        });
        post(material, () -> {
            if (closeListener != null) closeListener.onMaterialClose();
        });
        post(material, () -> {
            if (incentiveListener != null) incentiveListener.onDismissed();
        });
    }

    public void showMaterialByPopup(final int tu, final OnMaterialClickListener clickListener,
                                    final OnMaterialCloseListener closeListener, final OnPopupMaterialFetchCallback fetchCallback) {
        takeLoaded(tu);
        final PopupMaterial material = new PopupMaterial(tu);
        Log.i(TAG, "show popup tu=" + tu);
        post(material, () -> {
            if (fetchCallback != null) fetchCallback.onSuccess(material);
        });
        post(material, () -> {
            if (closeListener != null) closeListener.onMaterialClose();
        });
    }

    /** Takes the loaded ad of tu (or makes one), fills view with it and puts view into container. */
    public void showEmbeddedUseBBase(final int tu, final BBaseMaterialViewCompat container, final ICustomMaterialView view,
                                     final OnMaterialClickListener clickListener, final OnEmbeddedMaterialFetchCallback fetchCallback) {
        takeLoaded(tu);
        loadEmbedded(tu, 0, new OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(IEmbeddedMaterial material) {
                showEmbeddedUseBBase(material, container, view, clickListener);
                if (fetchCallback != null) fetchCallback.onSuccess(material);
            }
        });
    }

    /** Asks the platforms' embedded loaders from index on; when none fills, a house ad does. */
    private void loadEmbedded(final int tu, final int index, final OnEmbeddedMaterialFetchCallback callback) {
        if (mEmbeddedTypes == null) {
            IPlatform platform = new ZGPlatform();
            platform.initialize(bbase.app(), null);
            mEmbeddedTypes = platform.getEmbeddedType();
        }
        if (index == mEmbeddedTypes.size()) {
            final EmbeddedMaterial material = new EmbeddedMaterial(bbase.app(), tu);
            post(material, () -> callback.onSuccess(material));
            return;
        }
        // The ad config would give the platform's placement; the stand-in has none
        mEmbeddedTypes.get(index).createLoadImpl(index, "", null).load(bbase.app(), tu, 1, new LoadImpl.LoadListener() {
            @Override
            public void onLoaded(List<? extends MaterialImpl> materials) {
                mMainHandler.post(() -> callback.onSuccess((IEmbeddedMaterial) materials.get(0)));
            }

            @Override
            public void onFailed(String reason) {
                Log.i(TAG, "no fill from platform " + index + ": " + reason);
                loadEmbedded(tu, index + 1, callback);
            }
        });
    }

    /** Fills view with material and puts view into container (when there is one); call on the main thread. */
    public void showEmbeddedUseBBase(IEmbeddedMaterial material, BBaseMaterialViewCompat container, ICustomMaterialView view,
                                     OnMaterialClickListener clickListener) {
        if (material instanceof EmbeddedMaterial) {
            ((EmbeddedMaterial) material).setClickListener(clickListener);
        }
        if (view == null) {
            return;
        }
        setText(view.getTitleView(), material.getTitle());
        setText(view.getDescriptionView(), material.getDescription());
        if (view.getIconView() instanceof ImageView && material instanceof EmbeddedMaterial) {
            ((ImageView) view.getIconView()).setImageResource(((EmbeddedMaterial) material).mIconRes);
        }
        final View root = view.getRootView();
        if (root == null) {
            return;
        }
        root.setOnClickListener(v -> material.callToAction(v));
        if (container != null) {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            container.removeAllViews();
            container.addView(root);
        }
        material.onImpressionForCallToAction(root);
    }

    /** A splash screen that presents and finishes at once. */
    public void showSplash(int tu, String language, Activity activity, ViewGroup container, final ISplashListener listener) {
        takeLoaded(tu);
        final PopupMaterial material = new PopupMaterial(tu);
        Log.i(TAG, "show splash tu=" + tu + " language=" + language);
        post(material, listener::onPresent);
        post(material, listener::onSkipOrFinish);
    }

    public void destroy(IMaterial material) {
        if (material != null) {
            material.destroy();
        }
    }

    /** Drops what is loaded for tu. */
    public void finish(int tu) {
        takeLoaded(tu);
    }

    /** Frequency control on or off for tu. The stand-in fills every request, so it is only logged. */
    public void setNeedFunctionConfig(int tu, boolean need) {
        Log.i(TAG, "function config tu=" + tu + " " + need);
    }

    /**
     * Size of the server-rendered template for tu. The stand-in renders into the app's own
     * layout, so the size is only logged.
     */
    public void setTemplateSize(int tu, float width) {
        setTemplateSize(tu, width, 0);
    }

    public void setTemplateSize(int tu, float width, float height) {
        Log.i(TAG, "template size tu=" + tu + " " + width + "x" + height);
    }

    private boolean takeLoaded(int tu) {
        synchronized (mLoadedTus) {
            return mLoadedTus.remove(tu);
        }
    }

    private void post(final Material material, final Runnable step) {
        mMainHandler.post(() -> {
            if (!material.isDestroyed()) {
                step.run();
            }
        });
    }

    private static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
