// Stand-in for the maker's WeChat sign-in library WeiXinParam: the body type WithdrawService.fetchWeiXinInfo declares (nothing calls it, so none is made).
package com.daltedex.dialer.wechat;

public class WeiXinParam {
}
