/*
 * Retrofit interface for the withdrawal, prop-balance, WeChat-verify and Alipay-upload endpoints,
 * each returning an RxJava 1 Observable of a BaseResponse. With the Rx call adapter, Retrofit
 * sends the request only when the Observable is subscribed. Every method passes the session token
 * as the "_token" query parameter, and the POST methods serialize their @Body object with whatever
 * converter the Retrofit instance uses. The client version is sent as "version" by most methods
 * but as "_v" by the Alipay upload, which also returns an untyped BaseResponse.
 */
package com.daltedex.module_idiomhero.withdraw;

import com.daltedex.dialer.base.baseutil.net.model.BooleanResult;
import com.daltedex.dialer.wechat.WeiXinInfo;
import com.daltedex.dialer.wechat.WeiXinParam;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.model.AlipayInfo;
import com.daltedex.module_idiomhero.withdraw.model.PropertyDetailResult;
import com.daltedex.module_idiomhero.withdraw.model.PropertyInfoResult;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawHistoryResult;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawParam;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawStatusModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WithdrawService {
    /**
     * Loads the data for the withdraw screen; the caller supplies the client version as the
     * "version" query parameter.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/withdraw_info")
    Observable<BaseResponse<WithdrawInfoModel>> getWithdrawInfo(@Query("_token") String token
            ,@Query("version") int version);


    /**
     * 获取已申请检索信息
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_withdraw_info")
    Observable<BaseResponse<WithdrawStatusModel>> getWithdrawStatus(@Query("_token") String token,
                                                       @Query("version") int version);

    /**
     * 申请提现
     */
    @POST("/yellowpage_v3/matrix_general/yzh_withdraw/request_withdraw")
    Observable<BaseResponse<BooleanResult>> reqWithdraw(@Query("_token") String token, @Body WithdrawParam param,
                                                        @Query("version") int version);


    /**
     * Same token, body and version parameters as reqWithdraw, but posts to the jianghu
     * request_withdraw path instead of the yzh_withdraw one; callers pick the path by choosing the
     * method.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/request_withdraw")
    Observable<BaseResponse<BooleanResult>> requstWithdraw(@Query("_token") String token, @Body WithdrawParam param,
                                                        @Query("version") int version);

    /**
     * 获取历史提现列表
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_withdraw_history")
    Observable<BaseResponse<WithdrawHistoryResult>> earningTabWithdrawHistory(@Query("_token") String token);

    /**
     * 获取当前道具剩余张数/明细
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_user_info")
    Observable<BaseResponse<PropertyInfoResult>> earningTabPropertyInfo(@Query("_token") String token);

    /**
     * 获取道具使用明细
     * @param property_type 道具类型
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_coin_history")
    Observable<BaseResponse<PropertyDetailResult>> fetchPropertyHistory(@Query("_token") String token,
                                                                         @Query("property_type") String property_type,
                                                                         @Query("page_num") int pageNum);


    /**
     * Posts the WeiXinParam body to the WeChat verification endpoint and returns the matching
     * WeiXinInfo inside the usual BaseResponse wrapper.
     */
    @POST("/yellowpage_v3/matrix_general/verify_weixin")
    Observable<BaseResponse<WeiXinInfo>> fetchWeiXinInfo(@Query("_token") String token, @Body WeiXinParam body);

    // 上传支付宝
    @POST("/yellowpage_v3/matrix_general/withdraw/set_alipay_account")
    Observable<BaseResponse> uploadZhifubaoInfo(@Query("_token") String token,
                                                @Query("_v") int version,
                                                @Body AlipayInfo param);
}
