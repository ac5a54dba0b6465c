/*
 * String keys under which app settings and cached values are kept in preferences. Changing a key's
 * string value leaves any data already stored under the old string unreachable, so only add new
 * keys or keep the old values.
 */
package com.daltedex.smartdialer.pref;

public class PrefKeys
{
    // red packet
    public static final String RED_PACKET_CENTER = "red_packet_center";
    public static final String RED_PACKET_PST = "red_packet_pst";
    public static final String RED_PACKET_S  = "red_packet_s";
    public static final String RED_PACKET_ADN = "red_packet_adn";

    public static final String TMAIN_SLIDE_CREATE_TIME = "tmain_slide_create_time";

    // check if bbase sdk init
    public static final String BBASE_SDK_ACTIVE = "bbase_sdk_active";
    public static final String BBASE_TOKEN_INIT = "bbase_token_init";

    public static final String PLUGIN_DECODE_KEY = "plugin_decode_key";

    // apk update install
    public static final String APP_INSTALL_UPDATE_START_TIME = "app_install_update_start_time";
    public static final String FIRST_TIME_TO_INSTALL = "first_time_to_install";

    public static final String FIRST_LAUNCH = "first_launch";

    public static final String TIME_STYLE_24 = "time_style_24";

    /**
     * The stored string (tp_app_start_date) differs from the constant name, so search by the
     * string value when tracing where this date is written or read.
     */
    public static final String START_DATE = "tp_app_start_date";

    public static final String RECENT_API_CALL = "recent_api_call";
    public static final String RECENT_API_RESULT = "recent_api_result";
    public static final String RECENT_API_RESPONSE = "recent_api_response";
    public static final String RECENT_API_TOKEN = "recent_api_token";

    /**
     * Stored as last_up_experiment_time, without the word result that the constant name carries.
     */
    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = "last_up_experiment_time";

    public static final String LAST_FETCH_AD_DURATION = "last_fetch_ad_duration";
    public static final String SERVER_AD_DURATION = "server_ad_duration";
    /**
     * Read by NetHandler.getUserAgent, which gets an empty string when nothing has been saved
     * under this key.
     */
    public static final String WEBVIEW_USER_AGENT = "webview_user_agent";

    //预取模块相关
    public static final String PREFETCH_ADS_RESPONSE_STRING = "prefetch_ads_response_string_";
    /**
     * Like PREFETCH_ADS_RESPONSE_STRING above, this key and the next two end in an underscore,
     * unlike the last two prefetch keys.
     */
    public static final String PREFETCH_ADS_CK = "prefetch_ads_ck_";
    public static final String PREFETCH_ADS_ETIME = "prefetch_ads_etime_";
    public static final String PREFETCH_ADS_BACKUP_LIST = "prefetch_ads_backup_list_";
    public static final String PREFETCH_RETRY_URL = "prefetch_retry_url";
    public static final String PREFETCH_SYS_VER = "prefetch_sys_ver";
}
