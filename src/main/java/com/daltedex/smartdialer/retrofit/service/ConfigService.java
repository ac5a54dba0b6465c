/*
 * Declares one Retrofit GET that returns the matrix config as raw JSON inside BaseResponse,
 * passing a _token query value.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigService {

    @GET("/yellowpage_v3/matrix_general/get_matrix_config")
    Observable<BaseResponse<JsonObject>> queryMatrixConfig(@Query("_token") String token);
}
