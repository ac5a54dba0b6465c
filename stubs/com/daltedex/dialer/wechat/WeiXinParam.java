// Stand-in for the maker's WeChat sign-in library WeiXinParam: the body of verify_weixin, carrying the code WeChat's OAuth returned.
package com.daltedex.dialer.wechat;

import com.google.gson.annotations.SerializedName;

public class WeiXinParam {
    /** The one-time authorization code from the WeChat OAuth callback. */
    @SerializedName("code")
    public String code;

    public WeiXinParam(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "WeiXinParam{code=" + code + '}';
    }
}
