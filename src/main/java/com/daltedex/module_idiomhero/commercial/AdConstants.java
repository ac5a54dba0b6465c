/*
 * Defines the ad placement ids used across the module, plus a few string keys and values. Each id
 * is a fixed offset added to one prefix, which is read from the app's manifest meta info when the
 * class is initialized, so the ids differ between builds only through that prefix. RiskControlUtil
 * compares against some of these ids, and getZGTU returns one of the component ids.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

public class AdConstants {
    /**
     * Read once during class initialization, so BaseUtil must already be able to supply the
     * application context by then. Because the value comes from a method call, neither it nor any
     * id built from it is a compile-time constant, so none of them can be used as a switch case
     * label.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    /*游戏失败后免费恢复2条红心*/
    public static final int AD_ADD_HP_REWARD_TU = MATRIX_TU_PREFIX + 1;
    /*第三方游戏回复全屏*/
    public static final int AD_THIRD_PLAY_FULLSCREEN_TU = MATRIX_TU_PREFIX + 2;
    /*签到额奖励双倍*/
    public static final int AD_SIGN_COIN_DOUBLE_DIALOG_TU = MATRIX_TU_PREFIX + 3;
    /*活动tab完成任务后 免费三连抽*/
    public static final int AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 203;
    /*成语学习进度弹窗里面免费赠送一个道具*/
    public static final int AD_ADD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 4;
    /*免费两张抽奖券*/
    public static final int AD_EXTRA_TICKET_REWARD_TU = MATRIX_TU_PREFIX + 5;
    /*对决结果双倍奖励*/
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 106;
    /*30券弹窗--视频免费成功，去转盘*/
    public static final int AD_EXTRA_TICKET_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 7;
    /*看视频继续挑战*/
    public static final int AD_COMPETE_CONTINUE_TU = MATRIX_TU_PREFIX + 8;
    /*看视频重新开始挑战*/
    public static final int AD_COMPETE_RESTART_TU = MATRIX_TU_PREFIX + 9;
    /*挑战结果双倍奖励*/
    public static final int AD_COMPETE_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 10;
    /*大会开启成语天劫报名冲榜精英**/
    public static final int AD_WULINDAHUI_CHANCE_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 11;
    /**
     * The guess-idiom placements on this line and the next five take the consecutive offsets 12
     * through 17.
     */
    public static final int AD_GUESS_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 12;
    public static final int AD_GUESS_IDIOM_DONE_TU = MATRIX_TU_PREFIX + 13;
    public static final int AD_GUESS_IDIOM_GUESS_HINT_TU = MATRIX_TU_PREFIX + 14;
    public static final int AD_GUESS_IDIOM_ADD_TIME_TU = MATRIX_TU_PREFIX + 15;
    public static final int AD_GUESS_IDIOM_GUESS_CHANGE_TU = MATRIX_TU_PREFIX + 16;
    public static final int AD_GUESS_IDIOM_GUESS_BANNER_TU = MATRIX_TU_PREFIX + 17;


    /*兑换成功后看视频广告海贝翻倍*/
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 30;
    /*转盘大奖弹窗金额翻倍*/
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 131;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80;
    /**
     * Offsets are not in declaration order; for example, the skin ids use 35, 34, 43 and 42. Check
     * the whole class for a free offset before adding a new one.
     */
    public static final int AD_CHANGE_SKIN_UNLOCK_TU = MATRIX_TU_PREFIX + 35;
    public static final int AD_GUESS_REVIVE_TU = MATRIX_TU_PREFIX + 40;
    public static final int AD_GUESS_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 25;
    public static final int AD_WULIN_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 24;
    public static final int AD_PET_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 22;
    public static final int AD_UNLOCK_DIALOG_TU = MATRIX_TU_PREFIX + 34;
    public static final int AD_UNLOCK_SKIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 43;
    public static final int AD_CHANGE_SKIN_DIALOG_CLOSE_TU = MATRIX_TU_PREFIX + 42;
    /*免费领取金币奖励*/
    public static final int AD_GET_COIN_DIALOG_TU = MATRIX_TU_PREFIX + 63;
    /*免费领取转盘红包*/
    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 170;
    /*赚金币合集中家金币双倍 */
    public static final int AD_SIGN_COIN_DOUBLE_DIALOG_FLOW_TU = MATRIX_TU_PREFIX + 102;
    /**
     * Unlike its neighbours, this name has no _TU suffix, but it is built the same way, as prefix
     * plus 28.
     */
    public static final int AD_MONEY_TREE_REWARD = MATRIX_TU_PREFIX + 28;
    // 疯狂大转盘预约
    public static final int AD_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 602;
    /**
     * Offsets 603 and 606 sit next to the reservation id 602 above; 604 and 605 are not used in
     * this class.
     */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU = MATRIX_TU_PREFIX + 603;
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU_OPT = MATRIX_TU_PREFIX + 606;

    /**
     * 魔曼怪获取兽魂"看视频免费领取"浮层出现
     */
    public final static int AD_GET_BEAST_PACKET_TU = MATRIX_TU_PREFIX + 226;
    /* 个人金币中心展示浮层完成任务双倍奖励的弹窗 */
    public final static int AD_PERSONAL_CENTER_FLOW_TU = MATRIX_TU_PREFIX + 105;

    /**
     * Ad for benefit task observe ad(领取海贝任务中的看视频);
     */
    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;
    /**
     * Ad for benefit task lottery ad(海贝任务中疯狂大转盘参与);
     */
    public static final int AD_BENEFIT_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 269;
    /**
     * Offset 101, one below AD_SIGN_COIN_DOUBLE_DIALOG_FLOW_TU at 102.
     */
    public static final int AD_CASh_COW_DIALOG_FLOW_TU = MATRIX_TU_PREFIX + 101;
    /**
     * ad for surprise red packet (界面浮窗红包领取);
     */
    public static final int AD_SURPRISE_RED_PACKET_TU = MATRIX_TU_PREFIX + 27;
    public static final int AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU = MATRIX_TU_PREFIX + 204;
    /**
     * 首页fun icon娜迦.
     */
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;
    /**
     * 福利-疯狂大转盘 icon娜迦.
     */
    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;
    /**
     * 发现-疯狂大转盘 icon娜迦.
     */
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;
    /**
     * 个人中心-任务中心icon娜迦.
     */
    public static final int AD_PERSONAL_CENTER_TASK_NAGA_ICON_TU = MATRIX_TU_PREFIX + 88;

    /**
     * The naga app task and dialog ids use 306 and 305, next to the 301 to 304 and 307 to 310 ids
     * further down.
     */
    public static final int AD_NAGA_APP_TASK_TU = MATRIX_TU_PREFIX + 306;

    public static final int AD_NAGA_APP_DIALOG_TU = MATRIX_TU_PREFIX + 305;

    /**
     * naga引导弹窗确认领取.
     */
    public static final int AD_NAGA_REWARD_DIALOG_FLOW_TU = MATRIX_TU_PREFIX + 206;

    /**
     * 成语泡泡关卡提示.
     */
    public static final int AD_BUBBLE_REWARD_DIALOG_FLOW_TU = MATRIX_TU_PREFIX + 207;

    /**
     * 新手爆金币入口
     */
    public static final int AD_NEW_BEE_TASK_TU = MATRIX_TU_PREFIX + 267;

    /**
     * 界面浮窗爆金币入口
     */
    public static final int AD_NEW_BEE_BOOMB_TU = MATRIX_TU_PREFIX + 228;

    /* video change prop */
    public static final String KEY_VIDEO_CHANGE = "video_change";
    /**
     * VALUE_REWARD and VALUE_FULLSCREEN are the two values defined here for the KEY_VIDEO_CHANGE
     * key.
     */
    public static final String VALUE_REWARD = "reward";
    public static final String VALUE_FULLSCREEN = "fullscreen";

    /**
     * 分阶段跳过奖励视频
     */
    public static final int TU_SKIP_REWARD = MATRIX_TU_PREFIX + 199;

    /**
     * 福袋解锁按钮
     */
    public static final int TU_ENVELOP_UNLOCK = MATRIX_TU_PREFIX + 265;

    /**
     * 成语学习进度弹窗里面免费赠送一个道具
     */
    public static final int TU_PROGRESS_DIALOG_REWARD = MATRIX_TU_PREFIX + 264;

    /**
     * 排行榜积分奖励
     */
    public static final int TU_RANK_REWARD = MATRIX_TU_PREFIX + 263;

    /**
     * 喂食双倍奖励上报
     */
    public static final int TU_GAME_EAT_DOUBLE = MATRIX_TU_PREFIX + 29;
    /**
     * 喂水双倍奖励上报
     */
    public static final int TU_GAME_DRINK_DOUBLE = MATRIX_TU_PREFIX + 30;
    /**
     * 哄睡双倍奖励上报
     */
    public static final int TU_GAME_SLEEP_DOUBLE = MATRIX_TU_PREFIX + 31;

    /**
     * Offset 50, set apart from the 29 to 31 feeding ids just above it.
     */
    public static final int TU_GAME_SLEEP_DOUBLE_SUCCESS = MATRIX_TU_PREFIX + 50;
    /**
     * 提现页面广告
     */
    public static final int TU_WITHDRAW_AD = MATRIX_TU_PREFIX + 102;

    /**
     * Offset 10 is also used by AD_COMPETE_DOUBLE_REWARD_TU, so both fields hold the same number
     * and an equality check matches either. TU_WITHDRAW_AD shares 102 with
     * AD_SIGN_COIN_DOUBLE_DIALOG_FLOW_TU in the same way, and TU_GAME_DRINK_DOUBLE shares 30 with
     * AD_LOTTERY_EXCHANGE_TU.
     */
    public static final int TU_WITHDRAW_TASK_AD = MATRIX_TU_PREFIX + 10;
    /**
     * The newer withdraw task id takes 304 from the 300-range block.
     */
    public static final int TU_WITHDRAW_TASK_AD_NEW = MATRIX_TU_PREFIX + 304;

    public static final int TU_VERSION_UPDATE = MATRIX_TU_PREFIX + 61;

    //100元抽红包预加载
    public static final int TU_PRELOAD_HUNDRED_LOTTERY = MATRIX_TU_PREFIX + 303;
    /**
     * Offsets 301 and 302 are used for the first and second ad click ids; 303 is taken by the
     * preload id above.
     */
    public static final int TU_AD_CLICK_FIRST = MATRIX_TU_PREFIX + 301;
    public static final int TU_AD_CLICK_SECOND = MATRIX_TU_PREFIX + 302;

    public static final int TU_REDPACKET_BOTTOM_BANNER = MATRIX_TU_PREFIX + 307;
    public static final int TU_ZHUI_GUANG_ENTRY = MATRIX_TU_PREFIX + 308;
    public static final int TU_ZHUI_GUANG_INFO = MATRIX_TU_PREFIX + 309;
    public static final int TU_ZHUI_GUANG_INFO_EXP = MATRIX_TU_PREFIX + 310;

    //龙卷组件
    public static final int TU_ZG_CONTRASH = MATRIX_TU_PREFIX + 311;
    /**
     * Offsets 311 to 313 follow directly after the 308 to 310 ids.
     */
    public static final int TU_ZG_TEST = MATRIX_TU_PREFIX + 312;
    public static final int TU_ZG_BOOMB_ENTRY = MATRIX_TU_PREFIX + 313;

    /**
     * Returns TU_ZG_TEST (prefix plus 312), not TU_ZG_CONTRASH or TU_ZG_BOOMB_ENTRY.
     */
    public static int getZGTU(){return TU_ZG_TEST;}
}
