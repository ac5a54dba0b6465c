/*
 * Holds constants shared across the benefit module. BenefitCenterActivity reads RULE_URL for its
 * rule button and MOCK to decide whether to substitute BenefitPrizeListWrapper.mock() data for the
 * server's prize list.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BenefitConstant {
    public static final int STATUS_PRIZE_ING = 0;
    public static final int STATUS_PRIZE_WAIT_EXCHANGED = 1;
    public static final int STATUS_PRIZE_EXCHANGED_DONE = 2;



    public static final String SIGN_SUC_TEXT = "签到成功";
    public static final String SIGN_NEXT_DAY_TEXT = "明天签到可继续领取碎片哦～";

    public static final String KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW = "key_benefit_ntl_over_toast_has_show";

    public static final String RULE_URL = "http://www.benefit-rules.example/idiom_chuang_jianghu/activity_rules_20200708.html";

    public static final String REWARD_TYPE_SIGNIN = "signin";
    public static final String REWARD_TYPE_VIEW = "view_v2";
    public static final String REWARD_TYPE_FIGHT = "fight";
    public static final String REWARD_TYPE_FIGHT_V2 = "fight_v2";
    public static final String REWARD_TYPE_FIGHT_V3 = "fight_v3";
    public static final String REWARD_TYPE_NEW_BEE_TASK_INNER = "new_v0";
    public static final String REWARD_TYPE_NEW_BEE_TASK_INNER2 = "v0";
    public static final String REWARD_TYPE_WULIN = "wulin";

    public static final int PRIZE_ID_COIN = 10;

    /**
     * Both operands must hold, and the second is the literal false. The value is therefore false
     * in every build, and the activity's mock branches are not taken.
     */
    public static final boolean MOCK = BaseUtil.isDebugMode() && false;

    //upload user info
    public static final String UPLOAD_USER_INFO_BENEFIT_TYPE = "benefit";
    public static final String UPLOAD_USER_INFO_BENEFIT_ENCRYPT_TYPE = "benefit_encrypt";

}
