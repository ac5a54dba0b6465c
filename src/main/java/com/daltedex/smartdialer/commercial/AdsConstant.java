/*
 * Holds shared ad constants: content type strings, platform ids and the Android OS code, plus two
 * ints computed once, when the class is first loaded, from the manifest tu prefix read through the
 * application context. The startup value is that prefix plus 26, so a prefix of 1000 gives 1026.
 * If reading the prefix throws, the class fails to initialize.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.smartdialer.TPApplication;

public class AdsConstant {
    public static final String UTF_8 = "UTF-8";

    public static final String WEB_ADS_TAG = "webads";

    public static final String COMMERCIAL_TYPE_TXT = "TXT";
    public static final String COMMERCIAL_TYPE_IMG = "IMG";
    public static final String COMMERCIAL_TYPE_IMG_VIDEO = "IMG|VIDEO";

    // 1 for android
    public static final int COMMERCIAL_ANDROID_OS = 1;

    public static final int PLATFORM_ID_NONE = 0;
    public static final int PLATFORM_ID_DAVINCI = 1;
    public static final int PLATFORM_ID_BAIDU = 100;
    public static final int PLATFORM_ID_TENCENT = 101;
    public static final int PLATFORM_ID_TOUTIAO = 107;
    public static final int PLATFORM_ID_NAGA = 118;

    /**
     * 应用 tu 前缀
     */
    public static final int MATRIX_FATE_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(TPApplication.getAppContext());

    /**
     * 开屏广告 tu
     */
    public static final int TYPE_STARTUP_ADS = MATRIX_FATE_TU_PREFIX + 26;
}
