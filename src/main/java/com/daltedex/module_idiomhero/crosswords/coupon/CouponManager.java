/*
 * Lazily creates one shared instance and turns a coupon service response into a centered toast.
 * The toast depends on the result code and on the credited count. A null context skips the toast
 * entirely, and a null response gets the generic retry message.
 */
package com.daltedex.module_idiomhero.crosswords.coupon;

import android.content.Context;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;

public class CouponManager {

    public static final int COUPON_NUM_OPEN = 2;
    public static final int COUPON_NUM_INSTALL = 4;
    public static final String COIN_CURRENT_NUM = "coin_num";

    private static CouponManager instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static CouponManager getInst() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    private void getCouponService(Context activity, BaseResponse<CouponInfo> response) {
        if (activity == null) {
            return;
        }
        if (response == null) {
            ToastUtil.showMessageInCenter(activity, "服务异常，请稍候重试～");
            return;
        }

        // The checks run in order: 20051 shows the server's own errMsg, and 20052 shows the
        // daily-limit message. 2000 shows the credited count only when result is present and count
        // is positive. Anything else, such as 2000 with count 0, falls through to the generic
        // retry message.
        if (response.resultCode == 20051) {
            ToastUtil.showMessageInCenter(activity, response.errMsg);
        } else if (response.resultCode == 20052) {
            ToastUtil.showMessageInCenter(activity, "今日获得提现券数量已达上限");
        } else if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
            ToastUtil.showMessageInCenter(activity, response.result.count + "枚提现券已入账");

        } else {
            ToastUtil.showMessageInCenter(activity, "服务异常，请稍候重试～");
        }
    }
}
