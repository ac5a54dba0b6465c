/*
 * Wraps the game's server endpoints in one process-wide singleton that uses two request styles.
 * The first group builds requests through IdiomHttp with query-string parameters and hands the raw
 * result to a BaseCallBack, returning a Disposable. The second group calls NetHandler service
 * interfaces on the io scheduler, then either unwraps the BaseResponse envelope or passes it
 * through. It switches to the main thread and delivers to an ObserverCallBack via HttpsObserver,
 * returning a Subscription. Most requests carry the token that getAuthToken cuts from a stored
 * cookie on every call, and several level and coin calls also write the KEY_FINISHED_LEVEL
 * preference or post to the "msg_get_coin" event channel.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.model.LevelBean;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTaskList;
import com.daltedex.module_idiomhero.personal.fragment.GetIconCouponDialog;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.personal.model.FiveCouponInfo;
import com.daltedex.module_idiomhero.personal.model.WatchVideoInfo;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields besides the static singleton reference, so each method builds its request only
 * from its arguments and a freshly read token.
 */
public class ApiService {
    /**
     * volatile makes sure the lazy initialisation in getInstance publishes a fully constructed
     * object to threads that read it without taking the lock.
     */
    private static volatile ApiService instance;

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the instance exists,
     * and the check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取版本信息
     */
    public Disposable getInitConfig(String type, String version, final BaseCallBack callback) {
        // Sends the caller's version and type next to the token as GET query parameters; the
        // callback receives whatever IdiomHttp produces, and the returned Disposable can cancel
        // the request.
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/config")
                .urlParams("current_version", version)
                .urlParams("_token", getAuthToken())
                .urlParams("type", type)
                .execute(callback);
    }

    /**
     * The HP calls in this group all send the fixed "version" value "ingot_pet" together with the
     * token.
     */
    public Disposable queryUserHp(BaseCallBack callback) {
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/query")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .execute(callback);
    }

    /**
     * Uses the same path as the overload below but sends only the token and version, with no
     * amount and no signature.
     */
    public Disposable addUserHp(BaseCallBack callback) {
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/get")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .execute(callback);
    }

    public Disposable addUserHp(int times, BaseCallBack callback) {
        // Signs the amount: MD5Util.getMD5 of "idiom_master_" + times, cut to its first 10
        // characters, so times = 5 hashes "idiom_master_5". The request then carries both hp=5 and
        // that s_hp, and substring throws if the digest string is shorter than 10 characters.
        String sHp = MD5Util.getMD5("idiom_master_" + times).substring(0, 10);
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/get")
                .urlParams("hp", String.valueOf(times))
                .urlParams("s_hp", sHp)
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .execute(callback);
    }

    /**
     * Sends no count, so the endpoint path alone marks this as a spend rather than an add.
     */
    public Disposable useUserHp(BaseCallBack callback) {
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/use")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .execute(callback);
    }

    public Disposable getPet(String petId, BaseCallBack callback) {
        // Same signing scheme as addUserHp(int), applied to petId, but here the id and its
        // signature travel in the JSON body instead of the query string.
        String sPetId = MD5Util.getMD5("idiom_master_" + petId).substring(0, 10);
        JsonObject json = new JsonObject();
        json.addProperty("p_id", petId);
        json.addProperty("s_p_id", sPetId);
        Gson gson = new Gson();
        // Gson turns the JsonObject into the body text {"p_id":…,"s_p_id":…}, with both values as
        // JSON strings.
        String parms = gson.toJson(json);
        // RequestBody.create(MediaType, String) encodes the text with the charset named in the
        // media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms);
        return IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/pet")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .requestBody(body)
                .execute(callback);
    }

    /**
     * POST that carries no body: isVip goes out as its decimal string and the type is fixed to
     * "p10_v18".
     */
    public Disposable getLotteryProbability(int isVip, BaseCallBack callback) {
        return IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("is_vip", String.valueOf(isVip))
                .urlParams("type", "p10_v18")
                .execute(callback);
    }

    public Disposable getIdiomWareHouse(String lookType, BaseCallBack callback) {
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/look/title")
                .urlParams("_token", getAuthToken())
                .urlParams("type", lookType)
                .execute(callback);
    }

    public Disposable getLotteryPrize(BaseCallBack callback) {
        // GET on the same lottery path that getLotteryProbability POSTs to, so the HTTP method
        // alone separates the two requests.
        return IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .execute(callback);
    }
    public Disposable getLotteryPrizeLimit(int need_win, BaseCallBack callback) {
        // Identical to getLotteryPrize except for the extra need_win_time parameter, written as
        // the decimal string of need_win.
        return IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .urlParams("need_win_time", String.valueOf(need_win))
                .execute(callback);
    }
    public Disposable getCompeteCount(BaseCallBack callback){
        // Reads the competition count with a GET; the two methods below POST to the same path.
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token",getAuthToken())
                .execute(callback);
    }
    public Disposable addCompeteCount(BaseCallBack callback){
        // The type=add_chance parameter is the only thing that separates this POST from
        // uploadCompeteGameRecord.
        return IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token",getAuthToken())
                .urlParams("type","add_chance")
                .execute(callback);
    }
    public Disposable uploadCompeteGameRecord(BaseCallBack callback){
        // Same path and token as addCompeteCount, but with no type parameter and no body.
        return IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token",getAuthToken())
                .execute(callback);
    }

    public Disposable postPrizeInfo(String jsonBody, BaseCallBack callback) {
        // jsonBody is sent exactly as given; nothing here checks that it is valid JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .requestBody(body)
                .execute(callback);
    }

    public Disposable postIPhone11Info(String type, int timestamp, String signature, String jsonBody, BaseCallBack callback) {
        // Same endpoint and body handling as postPrizeInfo, plus type, the timestamp as _ts and a
        // caller-supplied signature as s_ts, which createSign can produce for the same timestamp.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .urlParams("type", type)
                .urlParams("_ts", String.valueOf(timestamp))
                .urlParams("s_ts", signature)
                .requestBody(body)
                .execute(callback);
    }

    public Disposable getCheckInDateFromServer(BaseCallBack callback) {
        // Sends neither the token nor any other parameter, unlike every other IdiomHttp call in
        // this class.
        return IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/visit_time").execute(callback);
    }

    public Disposable queryUserCoin(BaseCallBack callback) {
        // Reads the ingot balance, while addUserCoin and useUserCoin below change it.
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/ingot")
                .urlParams("_token", getAuthToken())
                .execute(callback);
    }

    public Disposable addUserCoin(long tempCoin, BaseCallBack callback) {
        // Signs the amount with the "idiom_master_ingot_" prefix, for example tempCoin = 120
        // hashes "idiom_master_ingot_120" and keeps 10 characters. The request then carries both
        // ingot=120 and that s_ingot.
        String sIngot = MD5Util.getMD5("idiom_master_ingot_" + tempCoin).substring(0, 10);
        return IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/ingot")
                .urlParams("s_ingot", sIngot)
                .urlParams("ingot", String.valueOf(tempCoin))
                .urlParams("_token", getAuthToken())
                .execute(callback);
    }

    public Disposable useUserCoin(long tempCoin, BaseCallBack callback) {
        // Same signature and parameters as addUserCoin; only the GET method and the "/use" path
        // make this a spend.
        String sIngot = MD5Util.getMD5("idiom_master_ingot_" + tempCoin).substring(0, 10);
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/ingot/use")
                .urlParams("s_ingot", sIngot)
                .urlParams("ingot", String.valueOf(tempCoin))
                .urlParams("_token", getAuthToken())
                .execute(callback);
    }

    public static String getAuthToken() {
        // Reads the stored cookie with "" as the default, and the null check below covers a stored
        // null being returned.
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie == null) {
            return "";
        }
        // Example: for the cookie "a=1; auth_token=abc; b=2" the key starts at index 5, the value
        // at 16 and the next ';' is at 19, so the method returns "abc". A cookie without
        // "auth_token=" yields "".
        int startIndex = cookie.indexOf("auth_token=");
        if (startIndex < 0) {
            return "";
        }
        // 11 is the length of "auth_token=", which moves the index onto the first character of the
        // value.
        startIndex += 11;
        int endIndex = cookie.indexOf(";", startIndex);
        // When the token is the last cookie entry and has no trailing ';', the value runs to the
        // end of the string.
        if (endIndex < 0) {
            endIndex = cookie.length();
        }
        cookie = cookie.substring(startIndex, endIndex);
        return cookie;
    }

    /**
     * 领取奖励
     */
    public Subscription getBenefitLotteryReward(Map<String, Object> params, final ObserverCallBack<BaseResponse<BenefitLotteryResult>> callback) {
        // Timestamp in whole seconds: 12345678 ms becomes 12345. The full BaseResponse reaches the
        // callback unchecked, so the caller must test resultCode itself.
        long timestamp = System.currentTimeMillis() / 1000;
        return NetHandler.createService(BenefitService.class).reward(getAuthToken(), timestamp, params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpsObserver<>(callback));
    }

    /**
     * 零元抽奖兑换
     */
    public Subscription postZeroLotteryExchange(Map<String, Object> params,
                                                final ObserverCallBack<BaseResponse<ExchangeInfo>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Same pass-through pattern as getBenefitLotteryReward: seconds timestamp, token, caller's
        // params, and the envelope handed on unchanged.
        return NetHandler.createService(BenefitService.class).postZeroLotteryExchange(getAuthToken(), timestamp, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    /**
     * 拉取兑奖历史记录
     */
    public Subscription getBenefitPrizeHistory(final ObserverCallBack<BaseResponse<BenefitPrizeHistory>> callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        // No params map here, only the token and a seconds timestamp, and the envelope is handed
        // on without a resultCode check.
        return NetHandler.createService(BenefitService.class).getBenefitPrizeHistory(getAuthToken(), timestamp).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpsObserver<>(callback));
    }

    public static String createSign(String timeStr, long timestamp) {
        // Produces "v1" followed by 10 digest characters, 12 characters in all, from timeStr +
        // current token + timestamp in decimal. A changed cookie therefore changes the signature
        // for the same inputs.
        String signature = "v1" + MD5Util.getMD5(timeStr + getAuthToken() + timestamp).substring(0, 10);
        return signature;
    }

    public Subscription overcome(final int levelId, final ObserverCallBack<OvercomeData> callback) {
        // Level completion is sent as a mission_id map, with bid fixed to "4" next to the token.
        Map<String, Integer> api_params = new HashMap<>();
        api_params.put("mission_id", levelId);
        String bid = "4";
        return NetHandler.createService(CoinService.class).overcome(getAuthToken(), bid, api_params)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<OvercomeData>, Observable<OvercomeData>>() {
                    @Override
                    public Observable<OvercomeData> call(BaseResponse<OvercomeData> overcomeDataBaseResponse) {
                        // Success means resultCode 2000 and a non-null result. Only then is
                        // levelId saved as KEY_FINISHED_LEVEL, before observeOn, so the write
                        // happens off the main thread and before the callback runs. Any other
                        // envelope becomes an error carrying errMsg, which reaches
                        // callback.onError.
                        if (overcomeDataBaseResponse.resultCode == 2000
                                && overcomeDataBaseResponse.result != null) {
                            PrefUtil.setKey("KEY_FINISHED_LEVEL", levelId);
                            return Observable.just(overcomeDataBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + overcomeDataBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addCoins(String taskName, int num, final ObserverCallBack<GetCoinResultInfo> callback) {
        // Sends task_name and the coin count; the map is typed Object because it mixes a String
        // and a boxed Integer.
        Map<String, Object> params = new HashMap();
        params.put("task_name", taskName);
        params.put("coins", num);
        return NetHandler.createService(CoinService.class).addCoins(getAuthToken(), params)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<GetCoinResultInfo>, Observable<GetCoinResultInfo>>() {
                    @Override
                    public Observable<GetCoinResultInfo> call(BaseResponse<GetCoinResultInfo> getCoinResultInfoBaseResponse) {
                        if (getCoinResultInfoBaseResponse.resultCode == 2000
                                && getCoinResultInfoBaseResponse.result != null) {
                            // On success the new coinTotalNum and money go out on "msg_get_coin"
                            // through postDelay with a delay argument of 1000. Listeners of that
                            // channel are thus informed separately from this method's callback.
                            LiveEventBus.get().with("msg_get_coin", GetCoinChangeModel.class)
                                    .postDelay(new GetCoinChangeModel(getCoinResultInfoBaseResponse.result.coinTotalNum,getCoinResultInfoBaseResponse.result.money), 1000);
                            return Observable.just(getCoinResultInfoBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + getCoinResultInfoBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addCoinsWithCoupon(String taskName, int num, final ObserverCallBack<GetCoinResultInfo> callback) {
        Map<String, Object> params = new HashMap();
        params.put("task_name", taskName);
        params.put("coins", num);
        // Unlike the seconds timestamps elsewhere, this passes System.currentTimeMillis()
        // unchanged, in milliseconds. Otherwise it unwraps and broadcasts exactly like addCoins.
        return NetHandler.createService(CoinService.class).addCoinAndCoupon(getAuthToken(), params, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<GetCoinResultInfo>, Observable<GetCoinResultInfo>>() {
                    @Override
                    public Observable<GetCoinResultInfo> call(BaseResponse<GetCoinResultInfo> getCoinResultInfoBaseResponse) {
                        if (getCoinResultInfoBaseResponse.resultCode == 2000
                                && getCoinResultInfoBaseResponse.result != null) {
                            // Same "msg_get_coin" broadcast as addCoins, built from the same two
                            // fields of the result.
                            LiveEventBus.get().with("msg_get_coin", GetCoinChangeModel.class).postDelay(new GetCoinChangeModel(getCoinResultInfoBaseResponse.result.coinTotalNum,getCoinResultInfoBaseResponse.result.money), 1000);
                            return Observable.just(getCoinResultInfoBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + getCoinResultInfoBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addCoinsWithCoupon(Map<String, Object> params,String s, final ObserverCallBack<BaseResponse<GetCoinResultInfo>> callback) {
        // Overload that takes a ready-made params map and returns the raw envelope, so it neither
        // checks resultCode nor posts to "msg_get_coin".
        return NetHandler.createService(CoinService.class).addCoinAndCoupon(getAuthToken(), params, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription fetchTaskCoin(String taskName, final ObserverCallBack<GetCoinResultInfo> callback) {
        // Only the task name comes from the caller; is_double false, add_cnt 1 and add_type
        // "zhuitou" are fixed.
        Map<String, Object> params = new HashMap();
        params.put("task_name", taskName);
        params.put("is_double", false);
        params.put("add_cnt", 1);
        params.put("add_type", "zhuitou");
        return NetHandler.createService(CoinService.class).fetchTaskCoin(getAuthToken(), params)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<GetCoinResultInfo>, Observable<GetCoinResultInfo>>() {
                    @Override
                    public Observable<GetCoinResultInfo> call(BaseResponse<GetCoinResultInfo> getCoinResultInfoBaseResponse) {
                        if (getCoinResultInfoBaseResponse.resultCode == 2000
                                && getCoinResultInfoBaseResponse.result != null) {
                            // Successful task rewards trigger the same delayed "msg_get_coin"
                            // broadcast as the other coin grants.
                            LiveEventBus.get().with("msg_get_coin", GetCoinChangeModel.class)
                                    .postDelay(new GetCoinChangeModel(getCoinResultInfoBaseResponse.result.coinTotalNum,getCoinResultInfoBaseResponse.result.money), 1000);
                            return Observable.just(getCoinResultInfoBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + getCoinResultInfoBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription getCoinBubbleReward(Map<String, Object> map, String type, final ObserverCallBack<BaseResponse<GetCoinResultInfo>> callback) {
        // Passes the caller's map and the type to fetchBoombTaskCoin and returns the envelope
        // unchecked.
        return NetHandler.createService(CoinService.class).fetchBoombTaskCoin(getAuthToken(), type, map)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription goNextLevel(final ObserverCallBack<UserHpModel> callback) {
        // Chains two requests: fetch the last level id, then spend HP. The callback sees only the
        // final UserHpModel or the first failure.
        return NetHandler.createService(CoinService.class).getLastLevelId(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<LevelBean>, Observable<BaseResponse<UserHpModel>>>() {
                    @Override
                    public Observable<BaseResponse<UserHpModel>> call(BaseResponse<LevelBean> levelBeanBaseResponse) {
                        if (levelBeanBaseResponse.resultCode == 2000
                                && levelBeanBaseResponse.result != null) {
                            // The preference is written before the HP request is issued, so it
                            // stays updated even if that second call later fails.
                            PrefUtil.setKey("KEY_FINISHED_LEVEL", levelBeanBaseResponse.result.getMissionId());
                            // Reached only when the first envelope succeeded; a failed first step
                            // short-circuits as an error and no HP request is made.
                            return NetHandler.createService(CoinService.class).useHp(getAuthToken(), "ingot_pet");
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + levelBeanBaseResponse.errMsg));
                        }
                    }
                })
                .flatMap(new Func1<BaseResponse<UserHpModel>, Observable<UserHpModel>>() {
                    @Override
                    public Observable<UserHpModel> call(BaseResponse<UserHpModel> userHpModelBaseResponse) {
                        // Second unwrap: success again needs code 2000 and a non-null result.
                        if (userHpModelBaseResponse.resultCode == 2000
                                && userHpModelBaseResponse.result != null) {
                            return Observable.just(userHpModelBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + userHpModelBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription getLastLevelId(final ObserverCallBack<Integer> callback) {
        // Runs the same first request as goNextLevel and stores the mission id the same way, but
        // stops there and emits only the id.
        return NetHandler.createService(CoinService.class).getLastLevelId(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<LevelBean>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(BaseResponse<LevelBean> levelBeanBaseResponse) {
                        if (levelBeanBaseResponse.resultCode == 2000
                                && levelBeanBaseResponse.result != null) {
                            PrefUtil.setKey("KEY_FINISHED_LEVEL", levelBeanBaseResponse.result.getMissionId());
                            return Observable.just(levelBeanBaseResponse.result.getMissionId());
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + levelBeanBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription getUserInfo(final ObserverCallBack<UserData> callback) {
        return NetHandler.createService(CoinService.class).getUserInfo(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<UserData>, Observable<UserData>>() {
                    @Override
                    public Observable<UserData> call(BaseResponse<UserData> userDataBaseResponse) {
                        // Same success rule as the other unwrapping calls: code 2000 and a
                        // non-null result, otherwise an error that includes errMsg.
                        if (userDataBaseResponse.resultCode == 2000
                                && userDataBaseResponse.result != null) {
                            return Observable.just(userDataBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + userDataBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    /**
     * 拉取泡泡礼物列表
     */
    public Subscription availableAwardList(String from, final ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>> callback) {
        // Passes `from` straight to the service and returns the envelope unchecked.
        return NetHandler.createService(CoinService.class).availableAwardList(getAuthToken(), from)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpsObserver<>(callback));
    }

    /**
     * 拉取泡泡礼物列表
     */
    public Subscription availableAwardListReal(String from, final ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>> callback) {
        // Same shape as availableAwardList but calls availableAwardListReal on the service.
        return NetHandler.createService(CoinService.class).availableAwardListReal(getAuthToken(), from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription getCoinResult(String taskId,boolean isTriple , final ObserverCallBack<GetCoinResultInfo> callback) {
        Map<String , Object> map = new HashMap<>();
        // isTriple is stored under the "is_double" key.
        map.put("task_name",taskId);
        map.put("is_double",isTriple);
        // Takes the token from AccountUtil.getAuthToken rather than this class's cookie parser,
        // and calls SignService instead of CoinService.
        return NetHandler.createService(SignService.class).getCoinResult(AccountUtil.getAuthToken(), map)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<GetCoinResultInfo>, Observable<GetCoinResultInfo>>() {
                    @Override
                    public Observable<GetCoinResultInfo> call(BaseResponse<GetCoinResultInfo> getCoinResultInfoBaseResponse) {
                        if (getCoinResultInfoBaseResponse.resultCode == 2000
                                && getCoinResultInfoBaseResponse.result != null) {
                            return Observable.just(getCoinResultInfoBaseResponse.result);
                        } else {
                            return Observable.error(new Throwable("api access failed, because " + getCoinResultInfoBaseResponse.errMsg));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription taskList(final ObserverCallBack<CoinTaskList> callback){
        return NetHandler.createService(CoinService.class).taskList(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap((Func1<BaseResponse<CoinTaskList>, Observable<CoinTaskList>>) baseResponse -> {
                    if (baseResponse.resultCode == 2000
                            && baseResponse.result != null) {
                        return Observable.just(baseResponse.result);
                    } else {
                        return Observable.error(new Throwable("api access failed, because " + baseResponse.errMsg));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription uploadWatchVideo(final ObserverCallBack<BaseResponse<WatchVideoInfo>> callback){
        // Returns the envelope unchecked, so callers must inspect resultCode.
        return NetHandler.createService(CoinService.class).uploadWatchVideo(getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription uploadWatchVideoForAd(){
        // Both callbacks are empty, so the outcome is dropped except for the stack trace that
        // HttpsObserver prints on error.
        return uploadWatchVideo(new ObserverCallBack<BaseResponse<WatchVideoInfo>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<WatchVideoInfo> watchVideoInfoBaseResponse) {
            }
        });
    }

    public Subscription addCoupon(final ObserverCallBack<BaseResponse<CouponInfo>> callback){
        // Seconds timestamp, as in the benefit calls.
        long timestamp = System.currentTimeMillis()/1000;
        return NetHandler.createService(CoinService.class).addCoupon(getAuthToken(),timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addDownCoupon(float add_cnt_new , final ObserverCallBack<BaseResponse<CouponInfo>> callback){
        long timestamp = System.currentTimeMillis()/1000;
        Map<String, Object> params = new HashMap<>();
        // add_cnt_new is boxed as a Float in the map, and add_type is fixed to "down_level".
        params.put("add_cnt_new",add_cnt_new);
        params.put("add_type","down_level");
        return NetHandler.createService(CoinService.class).addDownCoupon(getAuthToken(),timestamp,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addGradeCoupon(int grade , final ObserverCallBack<BaseResponse<FiveCouponInfo>> callback){
        long timestamp = System.currentTimeMillis()/1000;
        Map<String, Object> params = new HashMap<>();
        // Sends only the grade and the seconds timestamp; the result type is FiveCouponInfo rather
        // than CouponInfo.
        params.put("grade",grade);
        return NetHandler.createService(CoinService.class).addGradeCoupon(getAuthToken(),timestamp,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callback));
    }

    public Subscription addCouponForAd(){
        // Maps every outcome to a toast. A transport error gives the network message, a null
        // envelope gives the service-error message, 20051 shows the server's errMsg and 20052
        // shows a fixed daily-limit message.
        return addCoupon(new ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(),"网络异常，请检查网络后重试～");
            }

            @Override
            public void onNext(BaseResponse<CouponInfo> couponInfoBaseResponse) {
                if(couponInfoBaseResponse == null){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务异常，请稍候重试～");
                    return;
                }
                if(couponInfoBaseResponse.resultCode == 20051){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),couponInfoBaseResponse.errMsg);
                }else if(couponInfoBaseResponse.resultCode == 20052){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"今日获得提现券数量已达上限");
                }else if(couponInfoBaseResponse.resultCode == 2000 && couponInfoBaseResponse.result != null && couponInfoBaseResponse.result.count > 0){
                    // The cast truncates, so a count of 3.7 is shown as 3.
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), (int) couponInfoBaseResponse.result.count+"枚提现券已入账");
                }else{
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务异常，请稍候重试～");
                }
            }
        });
    }

    public Subscription addCouponForZhuiguang(final Context context){
        // Same branch order as addCouponForAd, but success opens a dialog instead of toasting. The
        // anonymous callback keeps a reference to `context` until the response arrives.
        return addCoupon(new ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(),"网络异常，请检查网络后重试～");
            }

            @Override
            public void onNext(BaseResponse<CouponInfo> couponInfoBaseResponse) {
                if(couponInfoBaseResponse == null){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务异常，请稍候重试～");
                    return;
                }
                if(couponInfoBaseResponse.resultCode == 20051){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),couponInfoBaseResponse.errMsg);
                }else if(couponInfoBaseResponse.resultCode == 20052){
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"今日获得提现券数量已达上限");
                }else if(couponInfoBaseResponse.resultCode == 2000 && couponInfoBaseResponse.result != null && couponInfoBaseResponse.result.count > 0){
                    // The dialog gets the count truncated to int, just as the toast in
                    // addCouponForAd does.
                    GetIconCouponDialog getIconCouponDialog = GetIconCouponDialog.getInstance((int) couponInfoBaseResponse.result.count);
                    // If context does not resolve to a FragmentActivity, the dialog is created but
                    // never shown and the user sees nothing.
                    FragmentActivity activity = ContextUtil.getFragmentActivity(context);
                    if(activity != null){
                        getIconCouponDialog.show(activity.getSupportFragmentManager(),"get_coupon");
                    }
                }else{
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务异常，请稍候重试～");
                }
            }
        });
    }

    /**
     * Callback for the NetHandler-based calls. T is either the unwrapped result or the whole
     * BaseResponse, depending on the method, and no completion event is passed on.
     */
    public interface ObserverCallBack<T> {
        void onError(Throwable e);

        void onNext(T t);
    }

    /**
     * Adapts an RxJava 1 Observer to ObserverCallBack; the callbacks run on the main thread
     * because each chain applies observeOn(AndroidSchedulers.mainThread()) first.
     */
    static class HttpsObserver<T> implements Observer<T> {
        /**
         * Must be non-null: every event is forwarded to it without a check.
         */
        ObserverCallBack<T> tObserverCallBack;

        public HttpsObserver(ObserverCallBack<T> tObserverCallBack) {
            this.tObserverCallBack = tObserverCallBack;
        }

        @Override
        public void onNext(T t) {
            tObserverCallBack.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // Prints the stack trace before forwarding. Unwrap failures therefore reach onError as
            // a plain Throwable whose message includes the server's errMsg.
            e.printStackTrace();
            tObserverCallBack.onError(e);
        }

        @Override
        public void onCompleted() {

        }
    }
}
