/*
 * Wraps the three sleep-task endpoints of GameService and turns each reply into a typed callback.
 * Every method builds a service with NetHandler, sends the current auth token from AccountUtil,
 * and subscribes with the same steps, so a change to the success test or the failure codes has to
 * be made in all three methods. A reply counts as success only when it carries resultCode 2000 and
 * a non-null result, and only that result is passed on. Every other outcome becomes onFail with
 * one of the two reason constants. No state is kept between calls, and calls can be made in any
 * order.
 */
package com.daltedex.module_idiomhero.dailytask.model;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.dailytask.GameService;
import com.daltedex.module_idiomhero.dailytask.model.bean.FinishTaskResBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRecordsBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRequestBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepResBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepStatusBean;

import rx.android.schedulers.AndroidSchedulers;

public class DataRequstHelper {
    /**
     * Reason passed to onFail when a reply arrived but was not accepted: the body was null, the
     * resultCode was not 2000, or the result was null.
     */
    public static int ERROR_REASON_SERVER_ERROR = 1001;
    /**
     * Reason passed to onFail when the Observable signalled an error instead of a reply; the code
     * argument is then always 0.
     */
    public static int ERROR_REASON_CLIENT_ERROR = 1002;

    /**
     * Callback for one request. Exactly one of the two methods runs per request. The code argument
     * of onFail is the server resultCode, or 0 when there was no body or the stream failed.
     */
    public interface IResponse<T> {
        void onSuccess(T response);
        void onFail(int reason, int code);
    }

    /**
     * Fetches the sleep history and delivers the unwrapped SleepRecordsBean; resp may be null, in
     * which case the reply is only logged.
     */
    public static void getSleepRecords(IResponse<SleepRecordsBean> resp) {
        // Work is subscribed on the scheduler from BackgroundExecutor.postui(), and results are
        // observed on the Android main thread, so both callbacks below run on the main thread and
        // may update views.
        NetHandler.createService(GameService.class)
                .getSleepRecords(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((extObject) -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", extObject);
                    // All three checks are needed before onSuccess, so that callers never receive
                    // a null result.
                    if (extObject != null && extObject.resultCode == 2000 && extObject.result != null) {
                        if (resp != null) {
                            resp.onSuccess(extObject.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (resp != null) {
                            // Example: a body with resultCode 4001 gives onFail(1001, 4001), while
                            // a null body gives onFail(1001, 0).
                            resp.onFail(ERROR_REASON_SERVER_ERROR, extObject != null ? extObject.resultCode : 0);
                        }
                    }
                }, (ex) -> {
                    // Any throwable from the stream ends here; its trace is printed, and the
                    // caller only sees the client reason with code 0.
                    ex.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (resp != null) {
                        resp.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }

    /**
     * Posts bean as the request body together with the auth token, and delivers the server's
     * SleepResBean under the same success and failure rules as getSleepRecords.
     */
    public static void doSleepTask(SleepRequestBean bean, IResponse<SleepResBean> resp) {
        NetHandler.createService(GameService.class)
                .postSleepTask(AccountUtil.getAuthToken(), bean)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((extObject) -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", extObject);
                    if (extObject != null && extObject.resultCode == 2000 && extObject.result != null) {
                        if (resp != null) {
                            resp.onSuccess(extObject.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (resp != null) {
                            resp.onFail(ERROR_REASON_SERVER_ERROR, extObject != null ? extObject.resultCode : 0);
                        }
                    }
                }, (ex) -> {
                    ex.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (resp != null) {
                        resp.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }

    /**
     * Reads the current sleep state and delivers SleepStatusBean, using the same threading and the
     * same success test as the other two requests.
     */
    public static void getSleepStatus(IResponse<SleepStatusBean> resp) {
        NetHandler.createService(GameService.class)
                .getSleepStatus(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((extObject) -> {
                    TLog.i(DataRequstHelper.class, "getCoinsUserInfo; result = [%s]", extObject);
                    if (extObject != null && extObject.resultCode == 2000 && extObject.result != null) {
                        if (resp != null) {
                            resp.onSuccess(extObject.result);
                        }
                    } else {
                        TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                        if (resp != null) {
                            resp.onFail(ERROR_REASON_SERVER_ERROR, extObject != null ? extObject.resultCode : 0);
                        }
                    }
                }, (ex) -> {
                    ex.printStackTrace();
                    TLog.w(DataRequstHelper.class, "getCoinsUserInfo failed");
                    if (resp != null) {
                        resp.onFail(ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
    }


    public interface IRequsetCallback {
        void onSuccess(FinishTaskResBean response);
    }

}
