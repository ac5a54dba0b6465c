/*
 * Loader for SSP id 118. It answers every mediation request at once with a single embedded
 * material built around an AppStateTracker for a fixed decoded package name. It has no timeout and
 * no eCPM updates, so onTimeOut does nothing, and the requested count num is ignored.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import android.content.Context;

import com.game.matrix_idiomjianghu.StringDecoder;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.ArrayList;

public class EmbeddedMaterialLoader extends LoadImpl {
    public EmbeddedMaterialLoader(int placementIndex, String placementId, IMaterialLoaderType loaderType) {
        super(placementIndex, placementId, loaderType);
    }

    @Override
    public int getSSPId() {
        // This is the same number that ExtractorFactory maps to JsonFieldExtractor.
        return 118;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public void requestMediation(Context context, int num) {
        ArrayList<MaterialImpl> materials = new ArrayList<>();
        EmbeddedMaterialImpl embeddedMaterial = new ZGEmbeddedMaterial2(new AppStateTracker.Builder().setPackageName(StringDecoder.decode("Ow8G")).setActivity(null).build());
        // The sequence is taken from the list size before the add, so the single material gets
        // sequence 0.
        embeddedMaterial.sequence = materials.size();
        materials.add(embeddedMaterial);
        // Success is reported within the same requestMediation call.
        onLoadSucceed(materials);
    }
}
