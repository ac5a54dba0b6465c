/*
 * Runs the daily sign-in flow and reports a SignResult to a listener. query stops early once 14
 * sign-in days are stored. Otherwise it fetches server time to check whether today's sign-in
 * already succeeded, and if not, or if the time request fails, signImpl asks ApiService for a
 * signin reward. On a reward, signSuc stores the server timestamp and bumps the day count in
 * preferences before reporting. Every path ends in onResult, which builds the result from the
 * stored count, so the two preference keys are the only state that persists across runs.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.format.DateUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SignPresenter {
    /**
     * Holds milliseconds: the server's seconds value times 1000, written only by signSuc.
     */
    private static final String KEY_LAST_SIGN_SUC_TIMESTAMP = "key_last_sign_suc_timestamp";
    /**
     * Number of rewarded sign-ins, raised by one in signSuc; this class never lowers or resets it.
     */
    private static final String KEY_SIGN_SUC_DAY_COUNT = "key_sign_suc_day_count";

    private SignDataCalback mListener;

    public SignPresenter(SignDataCalback listener) {
        mListener = listener;
    }

    public void query() {
        int sign_suc_day_count = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        // At 14 or more stored days the flow counts as finished, and no network request is made.
        if (sign_suc_day_count >= 14) {
            onResult(true);
            return;
        }

        NetHandler.createService(BenefitService.class).queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed time lookup does not report failure; it falls through to the
                        // sign-in request.
                        signImpl();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The seconds value is cast to long before multiplying, so that a value
                        // near 1.7 billion times 1000 does not overflow int. A stored default of 0
                        // is the epoch day, so it never matches today.
                        if (BenefitUtil.isSameDay(((long) baseResponse.timestamp) * 1000,
                                PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0))) {
                            onResult(true);
                        } else {
                            signImpl();
                        }
                    }
                });
    }

    private void signImpl() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", "signin");

        ApiService.getInstance().getBenefitLotteryReward(param, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // Only result code 2000 with a non-null result counts as success. A null response,
                // any other code, or a null result goes to signError.
                if (response != null && response.resultCode == 2000
                        && response.result != null) {
                    if (response.result.hasReward()) {
                        BenefitUtil.recordReward(response.result.list, "signin");
                        signSuc(response.timestamp, response.result.list);
                    } else {
                        // A successful reply without a reward is reported as complete, and the
                        // stored count and timestamp are left unchanged.
                        onResult(true);
                    }
                } else {
                    signError();
                }
            }

            @Override
            public void onError(Throwable e) {
                signError();
            }
        });
    }

    private void signSuc(int timestamp, List<BenefitRewardPrize> rewardList) {
        // Multiplying by 1000L widens to long first, for the same overflow reason as in query.
        long ts = timestamp * 1000L;
        int preCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        PrefEssentialUtil.setKey(KEY_LAST_SIGN_SUC_TIMESTAMP, ts);
        // The count is written before onResult runs, because onResult rereads it. For example, a
        // stored 3 becomes 4 and the result is built from 4.
        PrefEssentialUtil.setKey(KEY_SIGN_SUC_DAY_COUNT, preCount + 1);
        onResult(true, rewardList);
    }

    private void signError() {
        if (mListener != null) {
            mListener.onFailed("请求签到信息失败，请稍候重试");
        }

        // After a failure, the listener gets onFailed and then onResult. Completion is judged
        // locally: it is true only if the stored timestamp falls on today by the device clock.
        onResult(DateUtils.isToday(PrefEssentialUtil.getKeyLong(KEY_LAST_SIGN_SUC_TIMESTAMP, 0)));
    }

    private void onResult(boolean isComplete) {
        onResult(isComplete, null);
    }

    /**
     * Only a fresh sign-in supplies rewardList; on every other path, whatever SignResult.generate
     * set is kept.
     */
    private void onResult(boolean isComplete, List<BenefitRewardPrize> rewardList) {
        int preCount = PrefEssentialUtil.getKeyInt(KEY_SIGN_SUC_DAY_COUNT, 0);
        SignResult result = SignResult.generate(preCount, isComplete);
        if (rewardList != null) {
            result.rewardList = rewardList;
        }
        if (mListener != null) {
            mListener.onResult(result);
        }
    }

    /**
     * On the error path, onFailed is followed at once by onResult, so implementations should
     * expect both calls.
     */
    public interface SignDataCalback {
        void onFailed(String errMsg);

        void onResult(SignResult result);
    }

}
