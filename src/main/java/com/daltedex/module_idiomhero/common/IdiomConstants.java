/*
 * Shared keys, asset paths, addresses and numeric limits for the module. Most members are
 * compile-time string constants. EXTERNAL_FILES_DIR, PRIVACY_URL and USER_POLICY_URL are instead
 * computed from the application context once, when the class is first initialised. That context
 * must therefore exist before any member of this class is touched.
 */
package com.daltedex.module_idiomhero.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.R;

public class IdiomConstants {

    public static final String KEY_PHONE_WEB_URL = "https://dialer.cdn.example/web/matrix_project/idiom_master/play_rank/index.html";
    public static final String GLOBAL_REAL_NAME = "global_real_name";
    public static final String HERO_LOTTIE_PATH = "hero/lottie.zip";
    public static final String HERO_LOTTIE_JSON_DATA = "hero/lottie_json_data.json";
    public static final String HERO_LOTTIE_VERSION_PATH = "hero/lottie_version.json";



    /**
     * Each of these three app keys has a matching visit-time key below, sharing its prefix, so the
     * two values are stored side by side.
     */
    public static final String ZHUI_TOU_APP = "zhuitou_last_app";
    public static final String ZHUI_GUANG_APP = "zhuiguang_last_app";
    public static final String ZHUI_GUANG_BOOMB_APP = "zhuiguang_boomb_last_app";

    public static final String ZHUI_GUANG_TIME = "zhuiguang_last_visit_time";
    public static final String ZHUI_TOU_TIME = "zhuitou_last_visit_time";
    public static final String ZHUI_GUANG_BOOMB_TIME = "zhuiguang_boomb_last_visit_time";

    /**
     * Also passed as a switch key to IdiomHeroEntry.canShow when gating the 100 red-packet
     * feature.
     */
    public static final String UNLOCK_100 = "100bouns_open";
    public static final String ZHUI_GUANG_BOOMB_COINS_NUM = "zhui_guang_boomb_coins_num";


    public static final String GUESS_TODAY_DATE = "GUESS_TODAY_DATE";
    public static final String GUESS_IDIOM_CHANCE = "GUESS_IDIOM_CHANCE";
    public static final String PLAY_SHORT = "PLAY_SHORT";
    public static final String PLAY_BGM = "PLAY_BGM";

    public static final String CHECKIN_INFO = "checkin_info";

    public static final String SHOW_CHANGE_SKIN_TAG = "SHOW_CHANGE_SKIN_TAG";
    public static final String KEY_SKIN_UNLOCK = "key_skin_unlock";

    public static final String TASK_ID_WATCH_VIDEO_ENVEPLOP_NEW = "watch_creative_video_2";


    public static final String KEY_SHOULD_SHOW_UNLOCK_SKIN = "KEY_SHOULD_SHOW_UNLOCK_SKIN";

    public static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";

    public static final String SHOW_GUESS_DOT = "SHOW_GUESS_DOT";

    public static final String GLOBAL_IDENTITY_CARD = "global_identity_card";

    public static final String KEY_SHOW_GUIDE_MSG = "KEY_SHOW_GUIDE_MSG";

    /**
     * Used as the default when no other count of extra items is given.
     */
    public static final int DEFAULT_EXTRA_TICKET_NUMBER = 4; // 默认会给的额外的道具

    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    public static final String KEY_FIRST_DONE = "KEY_FIRST_DONE";
    public static final String KEY_FIRST_SHAKE = "KEY_FIRST_SHAKE";
    public static final String KEY_FIRST_UPGRADE = "KEY_FIRST_UPGRADE";
    public static final String KEY_FIRST_UNLOCK = "KEY_FIRST_UNLOCK";
    public static final String KEY_FIRST_SHOW_TITLE = "KEY_FIRST_SHOW_TITLE";

    /**
     * Only a prefix: a per-level suffix is appended to form each actual key.
     */
    public static final String KEY_FAILED_LEVEL_UPLOAD_PREFIX = "key_fail_level_upload_prefix_";

    /**
     * Evaluated once at class load. getExternalFilesDir returns null when shared storage is
     * unavailable, so both the context and that result are checked before the fixed fallback path
     * is used. The field is not final, so code may reassign it later.
     */
    public static String EXTERNAL_FILES_DIR = BaseUtil.getAppContext() != null && BaseUtil.getAppContext().getExternalFilesDir(null) != null ? BaseUtil.getAppContext().getExternalFilesDir(null).getAbsolutePath() : "/storage/emulated/0/Android/data/com.game.matrix_idiomsword/files";

    /**
     * The trailing slash lets relative API paths be appended directly.
     */
    public static final String SERVER_HOST = "http://api.example/";

    /**
     * The name gives the unit as minutes.
     */
    public static final int DEFAULT_TICKET_COUNTTIME_MIN = 300; // 默认免费道具增长时间
    public static final String KEY_HAS_LOTTERY_PRIZE = "has_lottery_prize";

    public static final String LOTTERY_SIGNED_IN_LOTTERY_ACTIVITY = "lottery_signed_in_lottery_activity";

    public static final String LOTTERY_SIGN_DAY_FREFIX = "lottery_sign_day_frefix";

    public static final String KEY_COIN_REWARD_NUM_START = "KEY_COIN_REWARD_NUM_START";

    public static final String KEY_COIN_REWARD_NUM = "KEY_COIN_REWARD_NUM";

    public static final String KEY_COIN_REWARD_NUM_FETCHED = "KEY_COIN_REWARD_NUM_FETCHED";

    /**
     * Upper bound on the coin count.
     */
    public static final int MAX_COINS_NUM = 980000; // 最大钱币个数

    public static final String KEY_MONEY_TREE_TASK = "KEY_MONEY_TREE_TASK";

    /**
     * Read from string resources at class load. Unlike EXTERNAL_FILES_DIR, this has no null check
     * or fallback, so the app context must already be set.
     */
    public static final String PRIVACY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    public static final String USER_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
}
