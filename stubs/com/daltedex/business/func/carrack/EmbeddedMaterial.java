// Stand-in for the maker's bbase ad manager (com.daltedex.business.func.carrack): the SDK is not in the repo; ads here are local, with no network.
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;

/**
 * A native ad for the host app itself, so that nothing is fetched: its title is the app's label,
 * its description the package name, its icon and banner the app's icon (an android.resource URI),
 * and its media type 1 (an app to open), which is installed.
 */
class EmbeddedMaterial extends Material implements IEmbeddedMaterial {
    private static final String TAG = "CarrackManager";

    private final String mTitle;
    private final String mPackageName;
    private final String mIconUrl;
    final int mIconRes;
    private OnMaterialClickListener mClickListener;

    EmbeddedMaterial(Context context, int tu) {
        super(tu);
        ApplicationInfo info = context.getApplicationInfo();
        mTitle = String.valueOf(info.loadLabel(context.getPackageManager()));
        mPackageName = context.getPackageName();
        mIconRes = info.icon != 0 ? info.icon : android.R.drawable.sym_def_app_icon;
        mIconUrl = "android.resource://" + (info.icon != 0 ? mPackageName : "android") + "/" + mIconRes;
    }

    void setClickListener(OnMaterialClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mPackageName;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public String getBannerUrl() {
        return mIconUrl;
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public boolean callToAction(View view) {
        if (isDestroyed()) {
            return false;
        }
        Log.i(TAG, "call to action, tu=" + getMediationSpace() + " open " + mPackageName);
        if (mClickListener != null) {
            mClickListener.onMaterialClick();
        }
        return true;
    }

    @Override
    public void onImpressionForCallToAction(View view) {
        Log.i(TAG, "impression, tu=" + getMediationSpace());
    }
}
