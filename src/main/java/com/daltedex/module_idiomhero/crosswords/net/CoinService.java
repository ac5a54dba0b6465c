/*
 * Declares Retrofit endpoints for coins, coupons, tasks, missions, hp and user info, each
 * returning an RxJava Observable of BaseResponse wrapping the payload type. The interface only
 * builds requests; OkHttpRequestInterceptor then rewrites those whose path is in its sign set. For
 * POSTs it adds _sign, plus _ts and version when absent, and for other methods it adds version=2.
 * Every POST here hits a signed path, but of the GETs only getLastLevelId and getUserInfo do.
 * taskList, both award lists and useHp go out with only the query values given. Retrofit drops a
 * @Query whose argument is null, so a null version reaches the interceptor as missing.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.model.LevelBean;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTaskList;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.personal.model.FiveCouponInfo;
import com.daltedex.module_idiomhero.personal.model.WatchVideoInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CoinService {

    /**
     * These names match the keys the interceptor reads and writes: _sign, _ts and version. A _sign
     * already sent by the caller makes the interceptor forward the request unchanged.
     */
    String PARAM_SIGN = "_sign";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
    String PARAM_TYPE = "type";
    String PARAM_VERSION = "version";

    /**
     * Neither this path nor PATH_TASK_LIST is in the interceptor's sign set, so requests to them
     * are forwarded exactly as built.
     */
    String PATH_AVAILABLE_AWARD_LIST =  "/yellowpage_v3/matrix_general/idiom_master/benefit/avaliable_award_list";   //续航等奖励领取列表（正式）
    String PATH_TASK_LIST = "/yellowpage_v3/matrix_general/coin_center/task_list";

    @GET(PATH_TASK_LIST)
    Observable<BaseResponse<CoinTaskList>> taskList(@Query(PARAM_TOKEN) String token);

    /**
     * The second argument fills the type query key, while availableAwardList sends its argument
     * under version.
     */
    @GET(PATH_AVAILABLE_AWARD_LIST)
    Observable<BaseResponse<BenefitNewBeeBoombResult>> availableAwardListReal(@Query(PARAM_TOKEN) String token, @Query(PARAM_TYPE) String type);

    /**
     * 续航等奖励领取列表（测试）
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_bubble_prize_info")
    Observable<BaseResponse<BenefitNewBeeBoombResult>> availableAwardList(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String type);


    /**
     * 等级5优惠券接口
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/coupon_grade_reward")
    Observable<BaseResponse<FiveCouponInfo>> addGradeCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long ts,
                                                            @Body Map<String, Object> paramsMap);

    /**
     * The interceptor builds the signature from this _ts only when Integer.parseInt accepts it. A
     * 13-digit millisecond count overflows int, so the signature is then built from the current
     * time in seconds while this ts value stays in the URL. The same holds for addGradeCoupon,
     * addDownCoupon and addCoinAndCoupon.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/coupon")
    Observable<BaseResponse<CouponInfo>> addCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long ts);

    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/coupon_new")
    Observable<BaseResponse<CouponInfo>> addDownCoupon(@Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long ts,
                                                       @Body Map<String, Object> paramsMap);

    /**
     * Shares the receive_coins path with fetchTaskCoin and SignService.getCoinResult. Only this
     * one sends version; the others get version=2 from the interceptor.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/receive_coins")
    Observable<BaseResponse<GetCoinResultInfo>> fetchBoombTaskCoin(@Query(PARAM_TOKEN) String token,
                                                                   @Query(PARAM_VERSION) String type,
                                                                   @Body Map<String, Object> paramsMap);

    /**
     * 使用体力
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/hp/use")
    Observable<BaseResponse<UserHpModel>> useHp(@Query(PARAM_TOKEN) String token, @Query(PARAM_VERSION) String type);


    /**
     * 领取金币或者卷
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/add_coins")
    Observable<BaseResponse<GetCoinResultInfo>> addCoins(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> paramsMap);


    /**
     * 领取金币
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/add_coins_coupon")
    Observable<BaseResponse<GetCoinResultInfo>> addCoinAndCoupon(@Query(PARAM_TOKEN) String token,
                                                                 @Body Map<String, Object> paramsMap,
                                                                 @Query(PARAM_TS) long timestamp);

    /**
     * 用户勋章领取/查询标识
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/receive_coins")
    Observable<BaseResponse<GetCoinResultInfo>> fetchTaskCoin(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> paramsMap);

    /**
     * 获取当前成就的id
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_last_mission_id")
    Observable<BaseResponse<LevelBean>> getLastLevelId(@Query(PARAM_TOKEN) String token);

    /**
     * 获取用户的个人信息
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/jianghu/get_user_info")
    Observable<BaseResponse<UserData>> getUserInfo(@Query(PARAM_TOKEN) String token);

    /**
     * 用户通过某个关卡
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/jianghu/complete_mission")
    Observable<BaseResponse<OvercomeData>> overcome(@Query(PARAM_TOKEN) String token,
                                                    @Query(PARAM_VERSION) String type, @Body Map<String, Integer> body);

    /**
     * 上传看视频的信息
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/watch_video")
    Observable<BaseResponse<WatchVideoInfo>> uploadWatchVideo(@Query(PARAM_TOKEN) String token);
}
