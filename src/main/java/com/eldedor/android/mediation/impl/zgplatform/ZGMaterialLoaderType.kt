/*
 * Loader type for this platform: each createLoadImpl call returns a new ZGLoadImpl for the given
 * id and placement with this type attached, and the size argument is ignored.
 */
package com.eldedor.android.mediation.impl.zgplatform

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl

class ZGMaterialLoaderType internal constructor(private val platform: IPlatform, basePlatform: IPlatform, name: String, typeId: Int) : BaseMaterialLoaderType(basePlatform, name, typeId) {
    override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
        return ZGLoadImpl(id, placement, this)
    }
}
