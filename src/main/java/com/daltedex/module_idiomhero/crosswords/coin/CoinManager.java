/*
 * Keeps the user's coin balance in memory and in preferences, and wraps the server's query, spend
 * and add calls as RxJava Observables that emit once and then complete. Each successful server
 * reply overwrites mCurrentCoin and the stored preference, so the cache follows whatever the
 * server last reported. getCoin serves the cache after the first successful query or spend, or
 * whenever there is no auth token. useCoin and addCoin return NET_ERROR at once when offline.
 * setTotalCoinsData only records one-time analytics events when a total passes fixed thresholds.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.text.TextUtils;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.model.UserCoinModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 实现coin的获取、存储、使用
 */
public class CoinManager {

    public static final boolean DEBUG = false;

    /**
     * Lazily created shared instance returned by getInst; the constructor is public, so other
     * instances can still exist, each loading its balance from preferences.
     */
    private static CoinManager sInst;

    public static final String COIN_CURRENT_NUM = "coin_num";

    /**
     * Cached balance, seeded from preferences in the constructor and overwritten by every
     * successful query, spend or add reply.
     */
    private long mCurrentCoin;

    /**
     * Set by a successful query or spend; once true, getCoin stops calling the server.
     */
    private boolean mIsInit;

    public CoinManager() {
        mCurrentCoin = PrefUtil.getKeyLong(COIN_CURRENT_NUM, 0);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CoinManager getInst() {
        if (sInst == null) {
            sInst = new CoinManager();
        }
        return sInst;
    }


    /**
     * 获取coin
     */
    public Observable<Long> getCoin() {
        // With no auth token the cached balance is emitted without a request, so a user who was
        // never fetched sees the stored preference, 0 by default.
        if (mIsInit || TextUtils.isEmpty(ApiService.getAuthToken())) {
            return Observable.just(mCurrentCoin);
        }
        // Observable.create defers the request until subscription, and each subscription issues
        // its own query.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(final Subscriber<? super Long> subscriber) {
                ApiService.getInstance().queryUserCoin(new SimpleCallBack<UserCoinModel>() {
                    @Override
                    public void onError(CooHttpException e) {
                        // Errors pass to the subscriber unchanged, and the cache is left as it
                        // was.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onSuccess(UserCoinModel userCoinModel) {
                        TLog.i("CoinManager", "get coin : " + userCoinModel.cnt);
                        long coin = userCoinModel.cnt;
                        mIsInit = true;
                        mCurrentCoin = coin;
                        PrefUtil.setKey(COIN_CURRENT_NUM, coin);
                        subscriber.onNext(coin);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }


    /**
     * 使用coin
     */
    public Observable<NetCoinStatus> useCoin(final long num) {
        // The network check runs when useCoin is called, not when its result is subscribed, so a
        // connection lost in between still leads to a request.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return Observable.just(NetCoinStatus.NET_ERROR);
        }


        // If the reply takes longer than 5 seconds after subscription, timeout makes the
        // Observable fail with a TimeoutException instead of emitting a status.
        return Observable.create(new Observable.OnSubscribe<NetCoinStatus>() {
            @Override
            public void call(final Subscriber<? super NetCoinStatus> subscriber) {
                ApiService.getInstance().useUserCoin(num, new SimpleCallBack<UserCoinModel>() {
                    @Override
                    public void onError(CooHttpException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onSuccess(UserCoinModel userCoinModel) {
                        TLog.i("CoinManager", "use coin : " + userCoinModel.is_ok + "|||"
                                + userCoinModel.cnt);
                        // A refused spend leaves the cache untouched and is reported as
                        // COIN_NOT_ENOUGH rather than as an error.
                        if (userCoinModel.is_ok) {
                            long coin = userCoinModel.cnt;
                            mIsInit = true;
                            mCurrentCoin = coin;
                            PrefUtil.setKey(COIN_CURRENT_NUM, coin);
                            subscriber.onNext(NetCoinStatus.NET_SUCCESS);
                        } else {
                            subscriber.onNext(NetCoinStatus.COIN_NOT_ENOUGH);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        }).timeout(5, TimeUnit.SECONDS);
    }


    /**
     * 增加coin
     */
    public Observable<NetCoinStatus> addCoin(final long num) {
        // Same offline shortcut as useCoin, but this request has no timeout.
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return Observable.just(NetCoinStatus.NET_ERROR);
        }
        return Observable.create(new Observable.OnSubscribe<NetCoinStatus>() {
            @Override
            public void call(final Subscriber<? super NetCoinStatus> subscriber) {
                ApiService.getInstance().addUserCoin(num, new SimpleCallBack<UserCoinModel>() {
                    @Override
                    public void onError(CooHttpException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onSuccess(UserCoinModel userCoinModel) {
                        TLog.i("CoinManager", "add coin : " + userCoinModel.is_ok + "|||"
                                + userCoinModel.cnt);
                        if (userCoinModel.is_ok) {
                            long coin = userCoinModel.cnt;
                            // Unlike useCoin, a successful add updates the cache without setting
                            // mIsInit, so a later getCoin still queries the server if no query or
                            // spend has succeeded yet.
                            mCurrentCoin = coin;
                            PrefUtil.setKey(COIN_CURRENT_NUM, coin);
                            subscriber.onNext(NetCoinStatus.NET_SUCCESS);
                        } else {
                            // A refused add is also reported as COIN_NOT_ENOUGH, so callers cannot
                            // tell it apart from a refused spend by status alone.
                            subscriber.onNext(NetCoinStatus.COIN_NOT_ENOUGH);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Records at most one milestone per call, because the else-if chain stops at the first
     * threshold the total exceeds whose flag is not yet set. For example, 350000 with no flags set
     * records only the 100000 event; a second call with the same total records 200000, and a third
     * records 300000.
     */
    public void setTotalCoinsData(int totalMoneyNum) {
        if (totalMoneyNum > 100000 && !PrefUtil.getKeyBoolean("money_one_hundred_thousand", false)) {
            PrefUtil.setKey("money_one_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_one_hundred_thousand");
        } else if (totalMoneyNum > 200000 && !PrefUtil.getKeyBoolean("money_two_hundred_thousand", false)) {
            PrefUtil.setKey("money_two_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_two_hundred_thousand");
        } else if (totalMoneyNum > 300000 && !PrefUtil.getKeyBoolean("money_three_hundred_thousand", false)) {
            PrefUtil.setKey("money_three_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_three_hundred_thousand");
        } else if (totalMoneyNum > 400000 && !PrefUtil.getKeyBoolean("money_four_hundred_thousand", false)) {
            PrefUtil.setKey("money_four_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_four_hundred_thousand");
        } else if (totalMoneyNum > 500000 && !PrefUtil.getKeyBoolean("money_five_hundred_thousand", false)) {
            PrefUtil.setKey("money_five_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_five_hundred_thousand");
        } else if (totalMoneyNum > 600000 && !PrefUtil.getKeyBoolean("money_six_hundred_thousand", false)) {
            PrefUtil.setKey("money_six_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_six_hundred_thousand");
        } else if (totalMoneyNum > 700000 && !PrefUtil.getKeyBoolean("money_seven_hundred_thousand", false)) {
            PrefUtil.setKey("money_seven_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_seven_hundred_thousand");
        } else if (totalMoneyNum > 800000 && !PrefUtil.getKeyBoolean("money_eight_hundred_thousand", false)) {
            PrefUtil.setKey("money_eight_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_eight_hundred_thousand");
        } else if (totalMoneyNum > 900000 && !PrefUtil.getKeyBoolean("money_nine_hundred_thousand", false)) {
            PrefUtil.setKey("money_nine_hundred_thousand", "true");
            StatRecorder.recordEvent("path_chuangjianghu_money", "money_nine_hundred_thousand");
        }
    }
}
