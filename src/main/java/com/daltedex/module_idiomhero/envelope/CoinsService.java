/*
 * Retrofit interface for the coin service's unfreeze flow, all six endpoints under one path
 * prefix. Each method returns an RxJava Observable of an IncentiveInterfaceResponse wrapper, typed
 * by the payload it carries. The auth token always travels as the _token query parameter, and some
 * calls also send a version. DataRequstHelper builds the proxy through NetHandler.createService
 * and subscribes to these Observables, so nothing is sent until then.
 */
package com.daltedex.module_idiomhero.envelope;

import com.daltedex.module_idiomhero.envelope.model.IncentiveInterfaceResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeGuideResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeNotiResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRankResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRequest;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <pre>
 * desc : 金币系统服务的接口定义
 * </pre>
 */
public interface CoinsService {
    /**
     * Query parameter names that are shared by every method below, so each endpoint reads the same
     * keys.
     */
    String PARAM_VERSION = "version";
    String PARAM_TOKEN = "_token";


    @GET("/yellowpage_v3/matrix_general/zhuan_coin/unfreeze_home_info")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeResponse>> getUnlockInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String version);

    @GET("/yellowpage_v3/matrix_general/zhuan_coin/unfreeze_guide_info")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeGuideResponse>> getUnfreezeGuideInfo(@Query(PARAM_TOKEN) String token);


    /**
     * POST with no body: the token and the version both go in the query string, and the reply has
     * the same payload type as getUnlockInfo.
     */
    @POST("/yellowpage_v3/matrix_general/zhuan_coin/unfreeze_signin")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeResponse>> postUnlockCheckin(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String version);


    /**
     * Only this call sends a body, the request object. The token and version still go in the query
     * string, as on the other calls.
     */
    @POST("/yellowpage_v3/matrix_general/zhuan_coin/unfreeze_cash")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeResponse>> postUnlockProgress(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String version, @Body UnLockEnvelopeRequest unLockEvelopeRequest);

    @GET("/yellowpage_v3/matrix_general/zhuan_coin/get_unfreeze_rank")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeRankResponse>> getUnlockRankList(@Query(PARAM_TOKEN) String token);


    @GET("/yellowpage_v3/matrix_general/zhuan_coin/get_unfreeze_noti")
    Observable<IncentiveInterfaceResponse<UnLockEnvelopeNotiResponse>> getUnlockWinnerList(@Query(PARAM_TOKEN) String token);

}
