// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONObject;

import java.util.List;

/** An ad platform (SSP) the SDK mediates: the loader types it offers for each ad form, null for none. */
public interface IPlatform {

    String getVersion();

    String getName();

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getSplashType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getNotificationType();

    IAdmUtils getAdmUtils();

    IInstallToastHelper getInstallToastHelper();

    boolean checkInitConfig(Context context, JSONObject config);

    boolean initialize(Context context, IPlatformUniform uniform);
}
