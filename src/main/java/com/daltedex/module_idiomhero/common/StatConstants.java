/*
 * Holds the string names used when logging usage events: path values that group events, and key
 * values that name a single event such as a dialog shown or a button clicked. Both kinds are plain
 * strings and are kept apart only by their field names and comments. MATRIX_PATH and
 * MATRIX_PATH_GUESS are read from the app manifest through ManifestMetaInfoUtil when the class is
 * initialized, so the context from BaseUtil.getAppContext must already be available by then. Every
 * other entry is a fixed literal. The nested CHECKIN_KEYS class groups the check-in and
 * notification-permission keys.
 */
package com.daltedex.module_idiomhero.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

/**
 * 统计常量, key 及 MATRIX_PATH
 */

public class StatConstants {

    // 统计路径配置在manifest中
    public static final String MATRIX_PATH = ManifestMetaInfoUtil.getStatPath(BaseUtil.getAppContext());
    /**
     * Calls getStatPath a second time instead of reading MATRIX_PATH, then appends "_guess"; a
     * manifest path of "stat" would give "stat_guess". Only reading MATRIX_PATH or
     * MATRIX_PATH_GUESS runs these manifest reads. The literal-valued fields are Java constant
     * variables, so reading them does not initialize the class.
     */
    public static final String MATRIX_PATH_GUESS = ManifestMetaInfoUtil.getStatPath(BaseUtil.getAppContext()) + "_guess";
    // 幸运抽奖 活动
    public static final String PATH_RED_PACKET = "idiomhero_lottery";
    /**
     * The "path_chuangjianghu_" prefix is part of the stored value, as it is for several paths
     * below, while PATH_RED_PACKET above uses "idiomhero_lottery" with no such prefix. Renaming a
     * prefix changes the string that gets logged.
     */
    public static final String PATH_FANGCHENMI = "path_chuangjianghu_fangchenmi";

    /**
     * PATH_COUPON_CENTER carries no chuangjianghu prefix, unlike the four fields that follow it.
     */
    public static final String PATH_COUPON_CENTER = "path_coupon_center";
    public static final String PATH_HUI_YAN = "path_chuangjianghu_huiyan";
    /**
     * The field name and the stored value differ here ("money" in the value). Searching logged
     * data must use the value, not the name.
     */
    public static final String PATH_APPLICATION_WALL = "path_chuangjianghu_money";
    public static final String PATH_WULIN = "path_chuangjianghu_wulin";
    public static final String PATH_PASS = "path_chuangjianghu_pass";
    // 预加载广告
    public static final String PATH_PRELOAD_AD = "path_preload_ad";
    // 福利中心
    public static final String PATH_BENEFIT = "path_benefit_center";
    //------------- 皮肤的统计路径 ---------------
    public static final String SKIN_PATH = "idiomsword_skin";
    // 提现
    public static final String PATH_TIXIAN = "path_tixian";
    /**
     * PATH_ZHUI_GUANG has the same shape as PATH_TIXIAN, a bare "path_" plus a suffix, with no
     * product prefix.
     */
    public static final String PATH_ZHUI_GUANG = "path_zhui_guang";//追光
    // 签到
    public static final String PATH_CHECKIN = "path_checkin";
    // 中头弹窗
    public static final String PATH_ZT_DIALOG = "path_zt_dialog";
    // 解锁到100关
    public static final String PATH_UNLOCK_100 = "path_unlock_100";
    /**
     * PATH_HOMEPAGE stores exactly the same string as MATRIX_PATH_HOMEPAGE below. Editing only one
     * of them would split a single logged path into two.
     */
    public static final String PATH_HOMEPAGE = "path_chuangjianghu_homepage";
    // 金币获取
    public static final String MATRIX_PATH_COIN = "path_chuangjianghu_chance";
    // 首页按钮
    public static final String MATRIX_PATH_HOMEPAGE = "path_chuangjianghu_homepage";
    // 幸运抽奖 活动
    public static final String MATRIX_PATH_LOTTERY = "path_chuangjianghu_lottery";
    // 幸运抽奖页内的点击统计用的 path，与 MATRIX_PATH_LOTTERY 同值
    public static final String PATH_CHUANGJIANGHU_LOTTERY = MATRIX_PATH_LOTTERY;
    /**
     * KEY_CLICK_HINT_PROP_AD is a key, not a path, even though it sits right after the lottery
     * paths. KEY_CLICK_HINT_PROP_USE, with the matching name, is declared much further down.
     */
    public static final String KEY_CLICK_HINT_PROP_AD = "key_click_hint_prop_ad";
    // 当前页面打开幸运抽奖的活动页
    public static final String KEY_SHOW_LOTTERY_ENTRY = "key_show_lottery_entry";
    // 点击福利中心头像
    public static final String KEY_BENEFIT_ICON_CLICK = "key_benefit_icon_click";
    /**
     * 在游戏过程中进行统计  guess path
     */
    public static final String SHOW_EVERY_LEVEL = "show_every_level";
    /**
     * CLICK_CHANGE_IDIOM_BUTTON and CLICK_REMIND_BUTTON follow the naming of SHOW_EVERY_LEVEL
     * above, with no "key_" prefix in either the name or the value.
     */
    public static final String CLICK_CHANGE_IDIOM_BUTTON = "click_change_idiom_button";
    public static final String CLICK_REMIND_BUTTON = "click_remind_button";
    // 连战，关卡失败 统计
    public static final String SHOW_ALIVE_DIALOG = "show_alive_dialog";
    /**
     * Three keys cover one error dialog: its display and its two buttons, cancel and reconn. Each
     * suffix in the value matches its field name.
     */
    public static final String KEY_ERROR_DIALOG_SHOW = "key_error_dialog_show";
    public static final String KEY_ERROR_DIALOG_CANCEL_CLICK = "key_error_dialog_cancel_click";
    public static final String KEY_ERROR_DIALOG_RECONN_CLICK = "key_error_dialog_reconn_click";
    /**
     * GUESS_DONE_RESULT and GUESS_DONE_NO_CHANCE share the "guess_done_" prefix with
     * GUESS_DONE_CLICK_AGAIN and GUESS_DONE_CLICK_HOME, which are declared further down.
     */
    public static final String GUESS_DONE_RESULT = "guess_done_result";
    public static final String GUESS_DONE_NO_CHANCE = "guess_done_no_chance";
    /**
     * 机会弹窗
     */
    public static final String KEY_CHANCE_DIALOG_DISPLAY = "key_chance_dialog_display";
    /**
     * The coin button key has siblings declared later under the coin-dialog heading:
     * KEY_CHANCE_ADD_BY_VIDEO_CLK for the video option and KEY_CHANCE_DIALOG_CLOSE_CLK for
     * closing.
     */
    public static final String KEY_CHANCE_ADD_BY_COIN_CLK = "key_chance_add_by_coin_clk";
    /**
     * 抽奖弹窗的统计
     */
    public static final String LOTTERY_DIALOG_SHOW = "lottery_dialog_show";
    /**
     * 设置开关点击统计
     */
    public static final String KEY_CLICK_MUSIC_SWITCH = "key_click_music_switch";
    /**
     * 首页点击提现
     */
    public static final String KEY_CLICK_WITHDRAW = "key_click_withdraw";
    /**
     * KEY_CLICK_SOUND_SWITCH sits under the withdraw comment but has the same shape as
     * KEY_CLICK_MUSIC_SWITCH above. Both are "key_click_" plus a switch name.
     */
    public static final String KEY_CLICK_SOUND_SWITCH = "key_click_sound_switch";
    public static final String KEY_SHOW_DONE = "key_show_done";
    /**
     * 完成 点击再来一次
     * 完成 点击返回首页
     */
    public static final String GUESS_DONE_CLICK_AGAIN = "guess_done_click_again";
    /**
     * GUESS_DONE_CLICK_HOME is the second of the two buttons named in the comment above. The three
     * keys after it are plain "click_" keys with no "key_" prefix.
     */
    public static final String GUESS_DONE_CLICK_HOME = "guess_done_click_home";
    public static final String CLICK_PASS_GUESS = "click_pass_guess";
    public static final String CLICK_15S_TIME_BUTTON = "click_15s_time_button";
    public static final String CLICK_BACK_BTN = "click_back_btn";

    /**
     * 开福利活动的统计
     */
    public static final String KEY_BENEFIT_ICON_SHOW = "key_benefit_icon_show";
    /**
     * The benefit entrance dialog gets three keys, show, close and click, each with the suffix of
     * its field name.
     */
    public static final String KEY_BENEFIT_ENTRANCE_DIALOG_SHOW = "key_benefit_entrance_dialog_show";
    public static final String KEY_BENEFIT_ENTRANCE_DIALOG_CLOSE = "key_benefit_entrance_dialog_close";
    public static final String KEY_BENEFIT_ENTRANCE_DIALOG_CLICK = "key_benefit_entrance_dialog_click";
    public static final String KEY_BENEFIT_HISTORY_SHOW = "key_benefit_history_show";
    /**
     * The lottery access dialog follows the same show / click / close pattern as the benefit
     * entrance dialog above it.
     */
    public static final String LOTTERY_ACCESS_DIALOG_SHOW = "lottery_access_dialog_show";
    public static final String LOTTERY_ACCESS_DIALOG_CLICK = "lottery_access_dialog_click";
    public static final String LOTTERY_ACCESS_DIALOG_CLOSE = "lottery_access_dialog_close";
    /**
     * 幸运抽奖统计 首页入口
     */
    public static final String LOTTERY_HOME_ACCESS_CLICK = "lottery_home_access_click";
    // 活动
    public static final String LOTTERY_ACTIVITY_SHOW = "lottery_activity_show";
    public static final String LOTTERY_ACTIVITY_RULE = "lottery_activity_rule";
    public static final String LOTTERY_ACTIVITY_DRAW = "lottery_activity_draw";
    /**
     * The value of LOTTERY_ACTIVITY_EXCHANGE_CLICK ends in "exchange" with no "_click". Search
     * logged data by the stored string.
     */
    public static final String LOTTERY_ACTIVITY_EXCHANGE_CLICK = "lottery_activity_exchange";
    /**
     * 额外抽奖券弹窗
     */
    public static final String SHOW_EXTRA_TICKET_DIALOG = "SHOW_EXTRA_TICKET_DIALOG";
    /**
     * The extra-ticket values are upper-case and spell out the field name exactly, unlike the
     * lower-case values around them. Changing the case changes the logged key.
     */
    public static final String CLICK_EXTRA_TICKET_DOUBLE_FINISH = "CLICK_EXTRA_TICKET_DOUBLE_FINISH";
    public static final String CLICK_EXTRA_TICKET_DOUBLE_WATCHAD = "CLICK_EXTRA_TICKET_DOUBLE_WATCHAD";
    public static final String SHOW_EXTRA_TICKET_DOUBLE_DIALOG = "SHOW_EXTRA_TICKET_DOUBLE_DIALOG";
    public static final String CLICK_EXTRA_TICKET_WATCHAD = "CLICK_EXTRA_TICKET_WATCHAD";
    public static final String CLICK_EXTRA_TICKET_CANCEL = "CLICK_EXTRA_TICKET_CANCEL";
    /**
     * 进入答题页面 dialog - dialog_enter_guess_pager
     */
    public static final String CLICK_ENTER_GUESS_PAGER = "click_enter_guess_pager";
    /**
     * CLICK_ALIVE_BTN and CLICK_ALIVE_CLOSE_BTN share the "alive" word with SHOW_ALIVE_DIALOG,
     * declared earlier under the consecutive-battle comment.
     */
    public static final String CLICK_ALIVE_BTN = "click_alive_btn";
    public static final String CLICK_ALIVE_CLOSE_BTN = "click_alive_close_btn";
    public static final String SHOW_GAIN_CHANCE_DIALOG = "show_gain_chance_dialog";
    /**
     * CURRENT_PRIZE_COUNT is named like a quantity, yet like every other entry it holds only a
     * string name.
     */
    public static final String CURRENT_PRIZE_COUNT = "current_prize_count";
    public static final String PRIZE_DIALOG_SHOW = "prize_dialog_show";
    /**
     * The field name PRIZE_DIALOG_ClOSE contains a lower-case "l", while the value is all
     * lower-case. Code must use the field name as written.
     */
    public static final String PRIZE_DIALOG_ClOSE = "prize_dialog_close";
    public static final String TIP_DIALOG_SHOW = "tip_dialog_show";
    public static final String TIP_DIALOG_CLOSE = "tip_dialog_close";
    public static final String LOTTERY_DIALOG_NORMAL = "lottery_dialog_normal";
    public static final String LOTTERY_DIALOG_VIP = "lottery_dialog_vip";
    public static final String LOTTERY_LUCKPAN_SHOW_VIDEO = "lottery_luckpan_show_video";
    public static final String LOTTERY_DIALOG_CLOSE = "lottery_dialog_close";

    // for wulin
    public static final String KEY_WULIN_PAGE_SHOW = "key_wulin_page_show";
    /**
     * In the two reward-prepare values the stored word is "rewrd", while the dialog keys two lines
     * below spell "reward". Search logged data by the exact stored string.
     */
    public static final String KEY_WULIN_REWARD_PREPARE_SHOW = "key_wulin_rewrd_prepare_show";
    public static final String KEY_WULIN_REWARD_PREPARE_CLICK = "key_wulin_rewrd_prepare_click";
    public static final String KEY_WULIN_REWARD_DIALOG_START_CLICK = "key_wulin_reward_dialog_start_click";
    public static final String KEY_WULIN_REWARD_DIALOG_SHOW = "key_wulin_reward_dialog_show";
    /**
     * Although these are prefixed VALUE_, they are plain strings like the KEY_ entries. The kill
     * and timeup dialogs each get show, close and restart values.
     */
    public static final String VALUE_WULIN_KILL_DIALOG_CLOSE = "value_wulin_kill_dialog_close";
    public static final String VALUE_WULIN_KILL_DIALOG_RESTART = "value_wulin_kill_dialog_restart";
    public static final String VALUE_WULIN_KILL_DIALOG_SHOW = "value_wulin_kill_dialog_show";
    public static final String VALUE_WULIN_TIMEUP_DIALOG_CLOSE = "value_wulin_timeup_dialog_close";
    public static final String VALUE_WULIN_TIMEUP_DIALOG_RESTART = "value_wulin_timeup_dialog_restart";
    public static final String VALUE_WULIN_TIMEUP_DIALOG_SHOW = "value_wulin_timeup_dialog_show";

    // 金币弹窗
    public static final String KEY_CHANCE_DIALOG_CLOSE_CLK = "key_chance_dialog_close_clk";
    /**
     * KEY_CHANCE_ADD_BY_VIDEO_CLK completes the coin-dialog set with KEY_CHANCE_ADD_BY_COIN_CLK
     * and KEY_CHANCE_DIALOG_CLOSE_CLK.
     */
    public static final String KEY_CHANCE_ADD_BY_VIDEO_CLK = "key_chance_add_by_video_clk";

    /**
     * The value of KEY_FEATURE_UNLOCK_BY_COIN ends in "_clk", which the field name omits.
     */
    public static final String KEY_FEATURE_UNLOCK_BY_COIN = "key_feature_unlock_by_coin_clk";
    /**
     * 抽奖签到弹窗展示
     */
    public static final String KEY_LOTTERY_SIGN_DIALOG_SHOW = "lottery_sign_dialog_show";

    // 投放统计部分
    public static final String KEY_SHOW_TOU_XIAN_DIALOG = "key_show_tou_xian_dialog";
    /**
     * KEY_CLICK_TOU_XIAN_X goes with KEY_SHOW_TOU_XIAN_DIALOG above, and both values keep the
     * "tou_xian" word from their names.
     */
    public static final String KEY_CLICK_TOU_XIAN_X = "key_click_tou_xian_x";
    public static final String KEY_SHOW_FINISH = "key_show_finish";
    // 返回顶部
    public static final String KEY_SHOW_BACK_TO_TOP = "key_show_back_to_top";
    public static final String KEY_CLICK_BACK_TO_TOP = "key_click_back_to_top";
    // 皮肤统计
    public static final String SKIN_COIN_BUY_CLICK = "SKIN_COIN_BUY_CLICK";
    /**
     * The skin keys, like the extra-ticket ones, store upper-case values identical to their field
     * names. SKIN_PATH above holds the path they belong to by comment.
     */
    public static final String SKIN_COIN_BUY_SUCCESS = "SKIN_COIN_BUY_SUCCESS";
    public static final String SKIN_HOME_ENTRY_CLICK = "SKIN_HOME_ENTRY_CLICK";
    public static final String SKIN_PLAY_ENTRY_CLICK = "SKIN_PLAY_ENTRY_CLICK";
    public static final String SKIN_SHOW_CHANGE_DIALOG = "SKIN_SHOW_CHANGE_DIALOG";
    public static final String SKIN_CHANGE_DIALOG_IMAGE_CLICK = "SKIN_CHANGE_DIALOG_IMAGE_CLICK";
    public static final String SKIN_CHANGE_DIALOG_PREVIEW_SHOW = "SKIN_CHANGE_DIALOG_PREVIEW_SHOW";
    public static final String SKIN_CHANGE_DIALOG_PREVIEW_CLICK = "SKIN_CHANGE_DIALOG_PREVIEW_CLICK";
    public static final String SKIN_CHANGE_DIALOG_CLOSE_CLICK = "SKIN_CHANGE_DIALOG_CLOSE_CLICK";
    public static final String SKIN_CHANGE_DIALOG_CHANGE_CLICK = "SKIN_CHANGE_DIALOG_CHANGE_CLICK";
    public static final String SKIN_CHANGE_DIALOG_TAB_SHOW = "SKIN_CHANGE_DIALOG_TAB_SHOW";
    public static final String SKIN_CHANGE_DIALOG_TAB_CLICK = "SKIN_CHANGE_DIALOG_TAB_CLICK";
    public static final String SKIN_CHANGE_DIALOG_RECOVER_CLICK = "SKIN_CHANGE_DIALOG_RECOVER_CLICK";
    public static final String SKIN_UNLOCK_DIALOG_SHOW = "SKIN_UNLOCK_DIALOG_SHOW";
    public static final String SKIN_UNLOCK_DIALOG_START_CLICK = "SKIN_UNLOCK_DIALOG_START_CLICK";
    public static final String SKIN_UNLOCK_DIALOG_CLOSE_CLICK = "SKIN_UNLOCK_DIALOG_CLOSE_CLICK";
    public static final String SKIN_UNLOCK_DIALOG_VIDEO_CLICK = "SKIN_UNLOCK_DIALOG_VIDEO_CLICK";
    // 任务相关统计
    public static final String KEY_CLICK_FREE_GET = "KEY_CLICK_FREE_GET";
    /**
     * Levels 5, 29 and 39 each get a GET, a GO and a PROGRESS key. The star tasks 30, 45 and 99
     * below get only GO and PROGRESS.
     */
    public static final String KEY_CLICK_TASK_LEVEL5_GET = "KEY_CLICK_TASK_LEVEL5_GET";
    public static final String KEY_CLICK_TASK_LEVEL29_GET = "KEY_CLICK_TASK_LEVEL29_GET";
    public static final String KEY_CLICK_TASK_LEVEL39_GET = "KEY_CLICK_TASK_LEVEL39_GET";
    public static final String KEY_CLICK_WATCH_VIDEO_GO = "KEY_CLICK_WATCH_VIDEO_GO";
    public static final String KEY_CLICK_TASK_LEVEL5_GO = "KEY_CLICK_TASK_LEVEL5_GO";
    public static final String KEY_CLICK_TASK_LEVEL29_GO = "KEY_CLICK_TASK_LEVEL29_GO";
    public static final String KEY_CLICK_TASK_LEVEL39_GO = "KEY_CLICK_TASK_LEVEL39_GO";
    public static final String KEY_CLICK_TASK_LEVEL5_PROGRESS = "KEY_CLICK_TASK_LEVEL5_PROGRESS";
    public static final String KEY_CLICK_TASK_LEVEL29_PROGRESS = "KEY_CLICK_TASK_LEVEL29_PROGRESS";
    public static final String KEY_CLICK_TASK_LEVEL39_PROGRESS = "KEY_CLICK_TASK_LEVEL39_PROGRESS";
    public static final String KEY_CLICK_TASK_STAR30_GO = "KEY_CLICK_TASK_STAR30_GO";
    public static final String KEY_CLICK_TASK_STAR45_GO = "KEY_CLICK_TASK_STAR45_GO";
    public static final String KEY_CLICK_TASK_STAR99_GO = "KEY_CLICK_TASK_STAR99_GO";
    public static final String KEY_CLICK_TASK_STAR30_PROGRESS = "KEY_CLICK_TASK_STAR30_PROGRESS";
    public static final String KEY_CLICK_TASK_STAR45_PROGRESS = "KEY_CLICK_TASK_STAR45_PROGRESS";
    public static final String KEY_CLICK_TASK_STAR99_PROGRESS = "KEY_CLICK_TASK_STAR99_PROGRESS";
    /**
     * The wulin task has GO and PROGRESS keys only. KEY_CLICK_HOME_WULIN_GO is a separate GO key
     * whose name marks the home page.
     */
    public static final String KEY_CLICK_TASK_WULIN_GO = "KEY_CLICK_TASK_WULIN_GO";
    public static final String KEY_CLICK_TASK_WULIN_PROGRESS = "KEY_CLICK_TASK_WULIN_PROGRESS";
    public static final String KEY_CLICK_HOME_WULIN_GO = "KEY_CLICK_HOME_WULIN_GO";
    // 幸运抽奖页：九天签到、更多抽奖、兑换、规则、看视频
    public static final String KEY_CLICK_VIEW_NINE_DAY = "KEY_CLICK_VIEW_NINE_DAY";
    public static final String KEY_CLICK_LOTTERY_MORE = "KEY_CLICK_LOTTERY_MORE";
    public static final String KEY_CLICK_MATE30_ALREADY_GIFT_TIMES = "KEY_CLICK_MATE30_ALREADY_GIFT_TIMES";
    public static final String KEY_CLICK_IPHONE11_ALREADY_GIFT_TIMES = "KEY_CLICK_IPHONE11_ALREADY_GIFT_TIMES";
    /**
     * The field name spells "vIEW" with a lower-case "v", while the stored value is all upper-case
     * "KEY_CLICK_VIEW_GUIZE".
     */
    public static final String KEY_CLICK_vIEW_GUIZE = "KEY_CLICK_VIEW_GUIZE";
    public static final String KEY_CLICK_MATE30_GIFT = "KEY_CLICK_MATE30_GIFT";
    public static final String KEY_CLICK_HUAYANG_GIFT = "KEY_CLICK_HUAYANG_GIFT";
    public static final String KEY_CLICK_WATCH_VIDEO_MORE = "KEY_CLICK_WATCH_VIDEO_MORE";
    /**
     * From here on the values return to lower-case and repeat their field names.
     */
    public static final String KEY_CLICK_UNLOCK_TITLE = "key_click_unlock_title";
    public static final String KEY_CLICK_UNLOCK_AD_RANK = "key_click_unlock_ad_rank";
    public static final String KEY_CLICK_UNLOCK_AD_EVENT_PAGE = "key_click_unlock_ad_event_page";
    public static final String KEY_CLICK_SETTING = "key_click_setting";
    public static final String KEY_CLICK_QUDATI = "key_click_qudati";
    public static final String KEY_CLICK_HERO = "key_click_hero";
    /**
     * KEY_CLICK_HOME_ATCHALLENGE, KEY_CLICK_HOME_ATDONE and KEY_CLICK_NEXT_ATDONE keep the joined
     * "at" words exactly as they are in the names.
     */
    public static final String KEY_CLICK_HOME_ATCHALLENGE = "key_click_home_atchallenge";
    public static final String KEY_CLICK_HOME_ATDONE = "key_click_home_atdone";
    public static final String KEY_CLICK_NEXT_ATDONE = "key_click_next_atdone";
    public static final String KEY_CLICK_HINT_PROP_USE = "key_click_hint_prop_use";
    public static final String KEY_CLICK_PROGRESS_DIALOG_AD = "key_click_progress_dialog_ad";
    public static final String KEY_SHOW_GAME_PAGE = "key_show_game_page";
    public static final String KEY_WULIN_CONGRATS_DIALOG_SHOW = "key_wulin_congrats_dialog_show";
    /**
     * The wulin congrats dialog gets show, double and collect keys, distinct from the wulin reward
     * and kill keys above.
     */
    public static final String KEY_WULIN_CONGRATS_DIALOG_DOUBLE = "key_wulin_congrats_dialog_double";
    public static final String KEY_WULIN_CONGRATS_DIALOG_COLLECT = "key_wulin_congrats_dialog_collect";
    public static final String KEY_CLICK_GOTO_WITHDRAW = "key_click_goto_withdraw";
    public static final String KEY_SHOW_HOME = "key_show_home";
    public static final String KEY_SHOW_MORE_CLICK = "key_show_more_click";
    public static final String KEY_SHOW_TOAST = "key_show_toast";
    /**
     * KEY_DIALOG_TARGET_SHOW and KEY_CLICK_DIALOG_TARGET_START_GAME both use the "dialog_target"
     * word for the same dialog's display and start button.
     */
    public static final String KEY_DIALOG_TARGET_SHOW = "key_dialog_target_show";
    public static final String KEY_CLICK_DIALOG_TARGET_START_GAME = "key_click_dialog_target_start_game";
    // 挑战成功
    public static final String KEY_CHALLENGE_SUCCESS = "key_challenge_success";

    /**
     * The fields of CHECKIN_KEYS are static but not final, so they are not constant variables.
     * Reading one initializes CHECKIN_KEYS on first use. Initializing this nested class does not
     * initialize StatConstants, so it does not run the manifest reads.
     */
    public static final class CHECKIN_KEYS {
        //提示系统权限弹窗被关闭
        public static String KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK = "key_open_notification_dialog_close_clk";
        //签到按钮点击
        public static String KEY_CHECKIN_BTN_CLK = "key_checkin_btn_clk";
        //提示系统权限弹窗展示
        public static String KEY_OPEN_NOTIFICATION_DIALOG_SHOW = "key_open_notification_dialog_show";
        //提示系统权限弹窗被同意
        public static String KEY_OPEN_NOTIFICATION_DIALOG_OPEN_CLK = "key_open_notification_dialog_open_clk";
        //通知权限点击
        public static String KEY_NOTIFICATION_CLK = "key_notification_clk";
        //通知权限展示
        public static String KEY_NOTIFICATION_SHOW = "key_notification_show";
        //获取日历权限的打点统计
        public static String KEY_GET_CALENDAR_PERMISSION = "key_get_calendar_permission";
    }
}
