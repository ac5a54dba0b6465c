/*
 * Retrofit interface returning RxJava 1 Observables for the coin-centre tasks: eat, drink water,
 * sleep and sleep history. Every call sends the token as the "_token" query parameter, and each
 * result comes wrapped in BaseResponse. GETs read a task's current state and POSTs submit a body.
 * Because each path starts with "/", Retrofit resolves it against the base URL's host and drops
 * any path on the base URL.
 */
package com.daltedex.module_idiomhero.dailytask;

import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBody;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBody;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRecordsBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRequestBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepResBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepStatusBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameService {

    /**
     * The query key shared by every method below.
     */
    String PARAM_TOKEN = "_token";

    /**
     * Eat, drink and sleep each use one path for both the GET status call and the POST action.
     */
    String PATH_EAT = "/yellowpage_v3/matrix_general/coin_center/eat";
    String PATH_DRINK_WATER = "/yellowpage_v3/matrix_general/coin_center/drink_water";
    String PATH_SLEEP = "/yellowpage_v3/matrix_general/coin_center/sleep";
    String PATH_SLEEP_HISTORY = "/yellowpage_v3/matrix_general/coin_center/sleep_history";

    @GET(GameService.PATH_EAT)
    Observable<BaseResponse<EatBean>> getEatInfo(@Query(PARAM_TOKEN) String token);

    @POST(GameService.PATH_EAT)
    Observable<BaseResponse<EatBean>> postEatInfo(@Query(PARAM_TOKEN) String token, @Body EatBody body);

    @GET(GameService.PATH_DRINK_WATER)
    Observable<BaseResponse<DrinkBean>> getDrinkInfo(@Query(PARAM_TOKEN) String token);

    @POST(GameService.PATH_DRINK_WATER)
    Observable<BaseResponse<DrinkBean>> postDrinkInfo(@Query(PARAM_TOKEN) String token, @Body DrinkBody body);

    @GET(GameService.PATH_SLEEP)
    Observable<BaseResponse<SleepStatusBean>> getSleepStatus(@Query(PARAM_TOKEN) String token);

    /**
     * The POST returns SleepResBean, a different type from the SleepStatusBean returned by the GET
     * on the same path.
     */
    @POST(GameService.PATH_SLEEP)
    Observable<BaseResponse<SleepResBean>> postSleepTask(@Query(PARAM_TOKEN) String token, @Body SleepRequestBean body);

    @GET(GameService.PATH_SLEEP_HISTORY)
    Observable<BaseResponse<SleepRecordsBean>> getSleepRecords(@Query(PARAM_TOKEN) String token);

}
