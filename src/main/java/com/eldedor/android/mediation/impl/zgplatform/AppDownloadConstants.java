/*
 * Holds fixed settings: a debug flag that is off, a default level of 1, a null default value, and
 * three keys that StringDecoder decodes once when the class is loaded.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import com.game.matrix_idiomjianghu.StringDecoder;

public final class AppDownloadConstants {
    public static final boolean DEBUG = false;
    public static final int DEFAULT_LEVEL = 1;
    public static final String DEFAULT_VALUE = null;
    public static final String PRIMARY_ENCODED_KEY = StringDecoder.decode("KwoBQgJPNRoGBQg7Sw0CC1I4BhZCCS0BBQ0bSTgBXAUJOAlCFgg=");
    public static final String SECONDARY_ENCODED_KEY = StringDecoder.decode("OgAACQ5TMg==");
    public static final String TERTIARY_ENCODED_KEY = StringDecoder.decode("eUtc");
}
