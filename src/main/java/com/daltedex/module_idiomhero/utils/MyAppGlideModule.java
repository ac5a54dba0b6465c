/*
 * Annotated Glide module that adjusts Glide's global setup. Below API level 23, on devices whose
 * manufacturer equals MANUFACTURER_HUAWEI (ignoring case), it replaces the connectivity monitor
 * with NoConnectivityMonitorFactory.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    private static final String MANUFACTURER_HUAWEI = "huawei";

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        if (needDisableNetCheck()) {
            Log.i("glide", "huawei 5.0 disable net monitor");
            builder.setConnectivityMonitorFactory(new NoConnectivityMonitorFactory());
        }
    }

    private boolean needDisableNetCheck() {
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.MANUFACTURER
                .equalsIgnoreCase(MANUFACTURER_HUAWEI);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from looking for modules declared in the manifest, so only
        // annotated modules apply.
        return false;
    }
}
