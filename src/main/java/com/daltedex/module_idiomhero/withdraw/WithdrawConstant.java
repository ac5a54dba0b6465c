/*
 * Holds the withdraw module's shared values: status and pay-type codes, withdraw button codes with
 * their icon and message tables, request versions, preference keys, the statistics path, a
 * broadcast action and a list of coin amounts. All values are fixed when the class loads.
 */
package com.daltedex.module_idiomhero.withdraw;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.R;

import java.util.HashMap;

public class WithdrawConstant {
    public static final String TAG = "withdraw";

    /**
     * The bitwise and with false makes this false in every build, though BaseUtil.isDebugMode() is
     * still evaluated when the class loads.
     */
    public static final boolean MOCK = BaseUtil.isDebugMode() & false;

    public static final String PATH_WITHDRAW = "path_chuangjianghu_money";

    public static final int STATUS_DONE = 3;//完成
    public static final int STATUS_REJECT = 2;//拒绝
    public static final int STATUS_SUCCESS = 1;//成功
    public static final int STATUS_ING = 0;//进行中
    /**
     * Indexed by the STATUS codes: 0 gives "ing", 2 gives "reject" and 3 gives "finish". Any code
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] STATUS_CODE2STR = new String[]{
            "ing", "success", "reject", "finish"
    };

    public static final int TYPE_WEIPAY = 1;//微信
    public static final int TYPE_ALIPAY = 2;//支付宝
    public static final String TYPE_ALIPAY_STR = "alipay";//支付宝
    public static final String TYPE_WEIPATY_STR = "weipay";//微信

    public static final int WITHDRAW_CODE_CAN_WITHDRAW = 1;
    public static final int WITHDRAW_CODE_ORDER_ING = 2;
    public static final int WITHDRAW_CODE_DAILY_LIMIT = 3;
    public static final int WITHDRAW_CODE_ALI_VERIFY_FAIL = 4;

    /**
     * WithdrawActivity sends only WITHDRAW_VERSION_NEW; the other two versions are not used in
     * this screen.
     */
    public static final int WITHDRAW_VERSION = 8;
    public static final int WITHDRAW_HUNDRED_VERSION = 100;
    public static final int WITHDRAW_VERSION_NEW = 16;

    public static final String DIRECT_WEIPAY = "direct_weipay";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String CAN_NOT_WITHDRAW_UNKNOWN = "提现后台未知错误，请稍后再试试";

    public static final String PAY_METHOD = "pay_mothod";
    /**
     * Built from the base package name at class load, so the action string always begins with that
     * package name.
     */
    public static final String ACTION_CASH_CHANGED = BaseUtil.getBasePackageInfo().packageName + ".cash.changed";
    public static final String PROPERTY_TYPE = "cash";

    /**
     * Indexed by the WITHDRAW_CODE values. Index 2 (order in progress) and index 3 (daily limit)
     * have messages; 0, 1 and 4 give empty strings.
     */
    public static final String CODE_MSG[] = new String[]{"", "", "您有订单正在提现中，请勿重复操作", "今日提现名额已发放完毕，请明日再来", ""};
    public static final String GOTO_LOTTERY = "withdraw_goto_lottery_earn_chance";
    public static final String GOTO_IDIOM_QUESTION = "withdraw_goto_idiom_question";
    public static final String EMPTY_STR = "";
    public static final String SPACE_STR = " ";

    /**
     * Maps the WITHDRAW_CODE values 1 to 4 to button drawables. Any other key returns null, which
     * throws if unboxed to int.
     */
    public static final HashMap<Integer, Integer> WITHDRAW_BTN_ICON_MAP = new HashMap<Integer, Integer>() {{
        put(1, R.drawable.icon_withdraw_btn);
        put(2, R.drawable.withdraw_btn_order_ing_ic);
        put(3, R.drawable.withdraw_btn_daily_limit_ic);
        put(4, R.drawable.withdraw_btn_un_enable_ic);
    }};

    public static final String KEY_DAILY_WITHDRAW_LIMIT_CASH_MIN = "key_daily_withdraw_limit_cash_min";
    public static final String KEY_ALIPAY_NAME = "key_withdraw_alipay_name";
    public static final String KEY_WEIXIN_NICK_NAME_DISPLAY = "key_withdraw_weixin_nickname_display_name";
    public static final String KEY_WEIXIN_OPEN_ID = "key_withdraw_weixin_openid";
    public static final String KEY_LAST_PAY_TYPE = "key_withdraw_last_pay_type";

    public static final String UTF_8 = "UTF-8";

    public static final String AUTO_GET_COUPON_TOAST_CONTENT = "成功到账后可获得5枚提现券，明日再来哦";


    public static final int VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG = 1;
    public static final int VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG = 2;


    public static final int COIN_LIST[] = new int[]{
            3000, 100000, 200000, 500000, 1000000, 2000000
    };

    public static final String KEY_HAS_SHOW_BIG_EXCHANGE_TASK_DIALOG = "key_withdraw_has_show_big_exchange_task_dialog";
}
