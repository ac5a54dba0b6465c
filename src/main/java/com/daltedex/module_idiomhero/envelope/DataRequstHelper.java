/*
 * Static wrappers that each build the CoinsService proxy, send one call with the current auth
 * token and report the outcome to an IResponse listener on the Android main thread. A reply counts
 * as success only when the wrapper is non-null, its resultCode is 2000 and its payload is
 * non-null; onSuccess then gets the unwrapped payload. Any other reply gives
 * onFail(ERROR_REASON_SERVER_ERROR, resultCode or 0). An error from the call gives
 * onFail(ERROR_REASON_CLIENT_ERROR, 0). All six methods share this pattern, and three of them also
 * send the version string "frozen_redpacket_3".
 */
package com.daltedex.module_idiomhero.envelope;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeGuideResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeNotiResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRankResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRequest;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeResponse;

import rx.android.schedulers.AndroidSchedulers;

/**
 * <pre>
 * desc : 网络服务接口调用
 * </pre>
 */
public class DataRequstHelper {
    /**
     * The reason passed to onFail when the server replied but the reply failed the success check;
     * errorCode then carries the wrapper's resultCode, or 0 if the wrapper was null.
     */
    public static int ERROR_REASON_SERVER_ERROR = 1001;
    /**
     * The reason passed to onFail when the call itself ended in an error, for example a network or
     * parsing failure. errorCode is then always 0.
     */
    public static int ERROR_REASON_CLIENT_ERROR = 1002;


    /**
     * Fetches the unlock home info for the "frozen_redpacket_3" version. The payload type is the
     * same as for the check-in and progress calls.
     */
    public static void getUnlockInfo(final IResponse<UnLockEnvelopeResponse> response) {
        // observeOn moves both callbacks to the Android main thread, so listeners may update views
        // directly.
        NetHandler.createService(CoinsService.class)
                .getUnlockInfo(AccountUtil.getAuthToken(), "frozen_redpacket_3")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", result);
                    // Worked cases: resultCode 2000 with a null payload gives onFail(1001, 2000);
                    // resultCode 4001 gives onFail(1001, 4001); a null wrapper gives onFail(1001,
                    // 0).
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        // A null listener is allowed: the request is still sent and its outcome is
                        // only logged.
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (response != null) {
                            // The ternary keeps a null wrapper from being dereferenced, and it
                            // reports 0 as the code in that case.
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    // This path runs for any error that reaches the subscriber. No server code
                    // exists here, so the code passed on is 0.
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });

    }

    /**
     * Fetches the guide info. Unlike getUnlockInfo, it sends only the token and no version.
     */
    public static void getUnfreezeGuideInfo(final IResponse<UnLockEnvelopeGuideResponse> response) {
        NetHandler.createService(CoinsService.class)
                .getUnfreezeGuideInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getUnfreezeGuideInfo; result = [%s]", result);
                    // The same success rule as above: code 2000 and a non-null payload, or else
                    // onFail with the server reason.
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getUnfreezeGuideInfo failed");
                        if (response != null) {
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });

    }

    /**
     * Posts the check-in with no body. The reply is mapped to the listener by the same rules as
     * getUnlockInfo.
     */
    public static void postUnlockCheckin(IResponse<UnLockEnvelopeResponse> response) {
        NetHandler.createService(CoinsService.class)
                .postUnlockCheckin(AccountUtil.getAuthToken(), "frozen_redpacket_3")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", result);
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (response != null) {
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });

    }

    /**
     * Posts unlock progress, passing the request object to CoinsService unchanged as the body,
     * with the token and the same version string.
     */
    public static void postUnlockProgress(UnLockEnvelopeRequest request, IResponse<UnLockEnvelopeResponse> response) {
        NetHandler.createService(CoinsService.class)
                .postUnlockProgress(AccountUtil.getAuthToken(), "frozen_redpacket_3", request)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", result);
                    // A server reply that fails the check still reaches onFail with its own
                    // resultCode, so callers can tell one server refusal from another.
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (response != null) {
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }

    /**
     * Fetches the unlock rank list with only the token. Its payload is handed to onSuccess as it
     * arrives.
     */
    public static void getUnlockRankList(IResponse<UnLockEnvelopeRankResponse> response) {
        NetHandler.createService(CoinsService.class)
                .getUnlockRankList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getUnlockRankList; result = [%s]", result);
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getUnlockRankList failed");
                        if (response != null) {
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getUnlockRankList failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }

    /**
     * Fetches the winner notices. Its payload type is the one whose nested NotiInfo
     * CarouselItemView.bindData displays.
     */
    public static void getUnlockWinnerList(IResponse<UnLockEnvelopeNotiResponse> response) {
        NetHandler.createService(CoinsService.class)
                .getUnlockWinnerList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DataRequstHelper.class, "getUnlockWinnerList; result = [%s]", result);
                    // The payload is passed on only when the code is 2000 and it is non-null, so
                    // onSuccess never receives null here.
                    if (result != null && result.resultCode == 2000 && result.result != null) {
                        if (response != null) {
                            response.onSuccess(result.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getUnlockWinnerList failed");
                        if (response != null) {
                            response.onFail(ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getUnlockWinnerList failed");
                    if (response != null) {
                        response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }

    /**
     * A callback contract shared by every method above. Its type parameter matches the payload
     * type of the endpoint.
     */
    public interface IResponse<T> {
        /**
         * reward is the unwrapped payload of a wrapper that passed the success check.
         */
        void onSuccess(T reward);

        /**
         * reason is ERROR_REASON_SERVER_ERROR or ERROR_REASON_CLIENT_ERROR. errorCode is the
         * server's resultCode only in the first case and is 0 otherwise.
         */
        void onFail(int reason, int errorCode);
    }
}
