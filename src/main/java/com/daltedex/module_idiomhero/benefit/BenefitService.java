/*
 * Declares a Retrofit interface for the benefit-center HTTP endpoints, and each method returns an
 * RxJava Observable that wraps a BaseResponse. SignPresenter gets an implementation through
 * NetHandler.createService. Calls that need a session pass the token as a query parameter, most of
 * them also pass a timestamp, and the POST calls send a map as the JSON body.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BenefitService {
    String TEST_HOST = "http://203.0.113.1:41250";
    /**
     * Query-parameter names shared by the endpoint declarations below, so the spelling of each
     * name lives in one place.
     */
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_SIGN = "_sign";

    String PATH_REWARD = "/yellowpage_v3/matrix_general/idiom_master/benefit/award";
    String PATH_PRIZE_HISTORY = "/yellowpage_v3/matrix_general/idiom_master/benefit/history";
    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight";
    String PATH_EXCHANGE_UPLOAD_USER_INFO = "/yellowpage_v3/matrix_general/idiom_master/common/upload_user_info";

    @GET(PATH_PRIZE_HISTORY)
    Observable<BaseResponse<BenefitPrizeHistory>> getBenefitPrizeHistory(@Query(PARAM_TOKEN) String token,
                                                                         @Query(PARAM_TS) long ts);

    /**
     * Returns an untyped BaseResponse; SignPresenter reads only its timestamp field, which it
     * treats as seconds since the epoch.
     */
    @GET("/yellowpage_v3/time")
    Observable<BaseResponse> queryServerTime();

    /**
     * Sends only the token, without a timestamp, unlike the other token-bearing calls.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse<BenefitPrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String token);

    /**
     * The body map carries the request fields. For example, SignPresenter's flow builds a map with
     * type set to signin, though it goes through ApiService rather than this method directly.
     */
    @POST(PATH_REWARD)
    Observable<BaseResponse<BenefitLotteryResult>> reward(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_TS) long ts,
                                                          @Body Map<String, Object> body);

    @POST(PATH_EXCHANGE_UPLOAD_USER_INFO)
    Observable<BaseResponse<ExchangeInfo>> postZeroLotteryExchange(@Query(PARAM_TOKEN) String token,
            @Query(PARAM_TS) long ts,
            @Body Map<String, Object> body);
}
