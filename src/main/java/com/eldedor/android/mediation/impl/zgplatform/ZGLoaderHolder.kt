/*
 * Caches one ZGMaterialLoaderType, built on the first call with the given platform as both of its
 * platforms and type id 1; later calls return that cached object whatever platform they pass.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.game.matrix_idiomjianghu.StringDecoder
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

object ZGLoaderHolder {
    private var loaderType: IMaterialLoaderType? = null

    fun getLoaderType(platform: IPlatform): IMaterialLoaderType {
        if (loaderType == null) {
            loaderType = ZGMaterialLoaderType(platform, platform, StringDecoder.decode("Mg0ZBQhVNgEVMw0rCgI="), 1)
        }
        return loaderType!!
    }
}
