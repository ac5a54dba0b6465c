/*
 * Declares the Retrofit GET for money tree info. Its path is in the interceptor's sign set, so a
 * request sent without a non-empty version gains version=2.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.crosswords.net.bean.MoneyTreeInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface JianghuService {
    String PARAM_VERSION = "version";
    String PARAM_TOKEN = "_token";

    /**
     * 获取摇钱树信息
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_money_tree_info")
    Observable<BaseResponse<MoneyTreeInfo>> getMoneyTreeInfo(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String version);


}
