/*
 * Declares the Retrofit endpoints for sign-in. querySign's get_signin_info path and
 * getCoinResult's receive_coins path are in the interceptor's sign set, so querySign gains
 * version=2 when version is null. getCoinResult, a POST, gets _sign, _ts and version added.
 * getTimestamp's lottery path is not in the set and returns a raw BaseResponse.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.crosswords.model.CoinSignInfo;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SignService {
    String PARAM_TOKEN = "_token";

    //获取两次签到的时间戳
    @GET("/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@Query(PARAM_TOKEN) String token);

    /**
     * 获取签到信息
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_signin_info")
    Observable<BaseResponse<CoinSignInfo>> querySign(@Query(PARAM_TOKEN) String token, @Query("version") String version);

    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/receive_coins")
    Observable<BaseResponse<GetCoinResultInfo>> getCoinResult(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> paramsMap);

}
