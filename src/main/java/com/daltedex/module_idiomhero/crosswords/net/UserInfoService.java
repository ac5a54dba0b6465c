/*
 * Posts a String body to anti_addiction. That path is not in the interceptor's sign set, so the
 * request goes out as built.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public  interface UserInfoService {

    @POST("/yellowpage_v3/matrix_general/anti_addiction")
    Observable<BaseResponse> uploadUserInfo(@Query("_token") String token, @Body String paramsBean);
}
