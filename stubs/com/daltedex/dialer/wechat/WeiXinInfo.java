// Stand-in for the maker's WeChat sign-in library WeiXinInfo: the verify_weixin answer, the WeChat account a payout goes to.
package com.daltedex.dialer.wechat;

import com.google.gson.annotations.SerializedName;

public class WeiXinInfo {
    /** Kept under WithdrawConstant.KEY_WEIXIN_OPEN_ID; the payout account of a WeChat withdrawal. */
    @SerializedName("openid")
    public String openId;
    /** Kept under WithdrawConstant.KEY_WEIXIN_NICK_NAME_DISPLAY; shown in the withdraw confirmation. */
    @SerializedName("nickname")
    public String nickName;

    @Override
    public String toString() {
        return "WeiXinInfo{openId=" + openId + ", nickName=" + nickName + '}';
    }
}
