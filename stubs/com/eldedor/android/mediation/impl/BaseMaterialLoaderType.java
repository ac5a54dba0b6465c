// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

/**
 * Base of the platforms' loader types. The platform, name and type id tell the SDK's ad config
 * which loader it names; the stand-in has no such config.
 */
public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {

    public BaseMaterialLoaderType(IPlatform platform, String name, int typeId) {
    }
}
