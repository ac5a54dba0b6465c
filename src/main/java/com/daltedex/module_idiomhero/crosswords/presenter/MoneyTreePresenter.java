/*
 * Fetches a status object from a remote service on an IO thread and delivers it to a view callback
 * on the main thread. getMoneyTreeStatus adds each request's subscription to one composite.
 * release clears that composite so no callback reaches the view afterwards, and the presenter can
 * still fetch again after release.
 */
package com.daltedex.module_idiomhero.crosswords.presenter;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.JianghuService;
import com.daltedex.module_idiomhero.crosswords.net.bean.MoneyTreeInfo;
import com.daltedex.module_idiomhero.crosswords.presenter.interfaces.IMoneyTreeStatusView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MoneyTreePresenter {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private IMoneyTreeStatusView mMoneyTreeStatusView;

    public MoneyTreePresenter(IMoneyTreeStatusView view) {
        mMoneyTreeStatusView = view;
    }

    public void getMoneyTreeStatus() {
        // Passes the current auth token and the fixed argument "2"; each call starts a new
        // request.
        Subscription subscription = NetHandler.createService(JianghuService.class)
                .getMoneyTreeInfo(AccountUtil.getAuthToken(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<MoneyTreeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mMoneyTreeStatusView != null) {
                            // An error reaches the view as null data with -1 as the timestamp,
                            // which the view can test to tell failure from success.
                            mMoneyTreeStatusView.onGetMoneyTreeInfo(null, -1L);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<MoneyTreeInfo> baseResponse) {
                        // Only result code 2000 with a non-null result counts as success. Any
                        // other reply is dropped without calling the view, so the view hears
                        // nothing at all in that case.
                        if (baseResponse != null && baseResponse.resultCode == 2000
                                && baseResponse.result != null) {
                            if (mMoneyTreeStatusView != null) {
                                mMoneyTreeStatusView.onGetMoneyTreeInfo(baseResponse.result, baseResponse.timestamp);
                            }
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void release() {
        if (mCompositeSubscription != null) {
            // clear unsubscribes pending requests but keeps the composite usable, whereas
            // unsubscribe would cause any subscription added later to be cancelled at once.
            mCompositeSubscription.clear();
        }
    }
}
