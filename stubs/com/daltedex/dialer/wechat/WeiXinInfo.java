// Stand-in for the maker's WeChat sign-in library WeiXinInfo: the answer type WithdrawService.fetchWeiXinInfo declares (nothing calls it, so no field is read).
package com.daltedex.dialer.wechat;

public class WeiXinInfo {
}
