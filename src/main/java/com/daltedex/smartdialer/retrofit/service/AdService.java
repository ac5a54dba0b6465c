package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 广告相关的service
 */
public interface AdService {

    /**
     * 模块展示状态查询接口
     */
    @GET("/yellowpage_v3/matrix_fate/module_show_status/get")
    Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@Query("auto_ad") String autoAd,
                                                                @Query("app_version") String appVersion,
                                                                @Query("channel_code") String channelCode,
                                                                @Query("event_name") String eventName,
                                                                @Query("app_name") String appName);

    /**
     * 获取广告时长配置
     */
    @GET("/yellowpage_v3/matrix_general/get_ots_time_config")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
