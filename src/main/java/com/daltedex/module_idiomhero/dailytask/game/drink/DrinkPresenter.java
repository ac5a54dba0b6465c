/*
 * Runs the two drink network calls for the view: reading today's drink state and posting a drink
 * claim. Each call builds a GameService request with the current auth token, observes results on
 * the Android main thread and reports to the view. Every subscription goes into one
 * CompositeSubscription, so destroy can cancel all pending work.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.dailytask.GameService;
import com.daltedex.module_idiomhero.dailytask.model.DataRequstHelper;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DrinkPresenter implements DrinkContract.IDrinkPresenter {

    private DrinkContract.IDrinkView mView;
    /**
     * Holds the subscription of every request made; it is emptied in destroy.
     */
    private final CompositeSubscription mCompositeSubscription;

    public DrinkPresenter(DrinkContract.IDrinkView view) {
        mCompositeSubscription = new CompositeSubscription();
        mView = view;
    }

    @Override
    public void getDrinkBean() {
        Subscription subscription = NetHandler.createService(GameService.class)
                .getDrinkInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DrinkPresenter.class, "getDrinkInfo; result = [%s]", result);
                    // Success needs a non-null response with code 2000 and a non-null payload.
                    // Anything else is a server error carrying the response code, or 0 when the
                    // response itself is null.
                    if ((result != null && result.resultCode == 2000 && result.result != null)) {
                        if (mView != null) {
                            mView.getDrinkBeanSuccess((DrinkBean) result.result);
                        }
                    } else {
                        TLog.w(DrinkPresenter.class, "getDrinkInfo failed");
                        if (mView != null) {
                            mView.getDrinkBeanFailed(DataRequstHelper.ERROR_REASON_SERVER_ERROR,
                                    result != null ? result.resultCode : 0);
                        }
                    }
                }, error -> {
                    // An exception anywhere in the call chain counts as a client error with code
                    // 0.
                    error.printStackTrace();
                    TLog.w(DrinkPresenter.class, "getDrinkInfo failed");
                    if (mView != null) {
                        mView.getDrinkBeanFailed(DataRequstHelper.ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void requestDrink(DrinkBody body) {
        Subscription subscription = NetHandler.createService(GameService.class)
                .postDrinkInfo(AccountUtil.getAuthToken(), body)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    TLog.i(DrinkPresenter.class, "postDrinkInfo; result = [%s]", result);
                    if ((result != null && result.resultCode == 2000 && result.result != null)) {
                        if (mView != null) {
                            // The body's is_double flag is passed back so the view knows whether
                            // this was the single or the doubled claim.
                            mView.requestDrinkSuccess(body.is_double, (DrinkBean) result.result);
                        }
                    } else {
                        TLog.w(DrinkPresenter.class, "postDrinkInfo failed");
                        if (mView != null) {
                            // Same rules as getDrinkBean: a server error with the response code,
                            // or 0 if there is no response.
                            mView.requestDrinkFailed(DataRequstHelper.ERROR_REASON_SERVER_ERROR, result != null ? result.resultCode : 0);
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                    TLog.w(DrinkPresenter.class, "postDrinkInfo failed");
                    if (mView != null) {
                        mView.requestDrinkFailed(DataRequstHelper.ERROR_REASON_CLIENT_ERROR, 0);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void destroy() {        
        // clear unsubscribes and drops every pending request but leaves the composite usable, so
        // requests added later still run.
        mCompositeSubscription.clear();
    }
}
