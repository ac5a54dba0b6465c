/*
 * Draws a prize progress bar that also acts as the exchange button on the benefit center screen.
 * bind(BenefitPrizeInfo) keeps the prize and styles the bar by its status. Status 0 shows a
 * highlight child sized to count/totalCount with a "count/total" label. Status 1 shows a full
 * highlight with an exchange label. Other statuses show a plain label with no click handling.
 * Clicks act only when the view sits in a BenefitCenterActivity: an unfinished prize opens a
 * dialog and a ready one opens the exchange screen. Prize 10 instead chains two network calls,
 * registering the exchange on the server and then adding stamina, and finally asks the activity to
 * reload its data.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitExchangeActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ExchangeProgressBar extends FrameLayout implements View.OnClickListener {

    /**
     * Highlight child whose width shows the share of pieces collected; hidden for any status other
     * than 0.
     */
    private View mProgressView;

    private TextView mTv;

    /**
     * Prize last passed to the public bind; onClick reads its status and prizeId, and a click
     * listener is only installed by bind after this field is set.
     */
    private BenefitPrizeInfo mPrizeInfo;

    public ExchangeProgressBar(@NonNull Context context) {
        super(context);
    }

    public ExchangeProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds two children. The highlight goes in at index 0 with width 0 and height MATCH_PARENT
     * (-1), so it starts empty and fills the bar's height. The centred label is added after it, so
     * it draws on top.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        View view = new View(context);
        view.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        addView(view, 0, -1);
        mProgressView = view;

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(tv, params);
        mTv = tv;
    }

    public ExchangeProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(BenefitPrizeInfo prizeInfo) {
        mPrizeInfo = prizeInfo;
        bind(prizeInfo.totalCount, prizeInfo.count, prizeInfo.status);
    }

    /**
     * Status 0 means still collecting, 1 ready to exchange and 2 already exchanged; any other
     * value shows an unknown-state label. Only statuses 0 and 1 install this view as the click
     * listener.
     */
    private void bind(final int total, final int progress, int status) {
        if (status == 0) {
            mTv.setText(String.format("%s/%s", progress, total));
            // getWidth() is 0 until layout, so the width is computed in a posted runnable that
            // runs after the bar has been measured.
            post(new Runnable() {
                @Override
                public void run() {
                    int totalWidth = getWidth();
                    int p = 0;
                    // The bar is shortened when one piece is missing and lengthened at the first piece
                    if (total - progress == 1) {
                        // E.g. total 10, progress 9, width 300: (9 - 0.7) / 10 * 300 = 249 instead
                        // of 270. This check comes first, so with total 2 and progress 1 the bar
                        // gets 0.3 / 2 * width, not the first-piece boost.
                        p = (int) ((progress - 0.7) / total * totalWidth);
                    } else if (progress == 1) {
                        // E.g. total 10, progress 1, width 300: 1.5 / 10 * 300 = 45 instead of 30.
                        p = (int) ((progress + 0.5) / total * totalWidth);
                    } else {
                        // Plain share, e.g. 5 of 10 on width 300 gives 150; progress 0 gives 0, an
                        // empty bar.
                        p = (int) (1.0f * progress / total * totalWidth);
                    }
                    LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
                    params.width = p;
                    mProgressView.setLayoutParams(params);
                }
            });
            setOnClickListener(this);
        } else if (status == 1) {
            mTv.setText("兑换");
            mProgressView.setVisibility(GONE);

            // With the highlight child gone, the whole background switches to the highlighted
            // drawable so the bar reads as full.
            setBackgroundResource(R.drawable.benefit_progress_highlight_all_bg);
            setOnClickListener(this);

        } else if (status == 2) {
            mTv.setText("已兑换");
            mProgressView.setVisibility(GONE);
        } else {
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtils judges to follow too closely after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The dialog and the exchange screen need a BenefitCenterActivity as host; any other
        // context only gets a toast.
        if (getContext() instanceof BenefitCenterActivity) {
            BenefitCenterActivity activity = (BenefitCenterActivity) getContext();
            if (mPrizeInfo.status == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "prize_exchange_click");
                map.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", map);
                // Prize 10 is exchanged for stamina right here
                if (mPrizeInfo.prizeId != 10) {
                    BenefitExchangeActivity.startBenefitExchangeActivity(activity, mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                } else {
                    doHP();
                }
            } else if (mPrizeInfo.status == 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "prize_un_complete_click");
                map.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", map);
                String text = String.format("集齐10个%s碎片即可兑换%s！闯关可加速集齐！", mPrizeInfo.title, mPrizeInfo.title);
                BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(mPrizeInfo.imgUrl, "碎片不足", text);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit() would throw.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
            }
        } else {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
        }
    }

    /**
     * Entry point of the stamina exchange. It stops with a toast when offline; otherwise it starts
     * the server-side exchange, whose success triggers exchangeHP.
     */
    private void doHP() {
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        refreshExchangeInfo();
    }

    private void exchangeCoin() {
        CoinManager.getInst().addCoin(50L).observeOn(AndroidSchedulers.mainThread()).subscribeOn(BackgroundExecutor.postui())
                .subscribe(new Subscriber<NetCoinStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                    }

                    @Override
                    public void onNext(NetCoinStatus netCoinStatus) {
                        if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                            if (getContext() instanceof BenefitCenterActivity) {
                                ((BenefitCenterActivity) getContext()).fetchData();
                                ToastUtil.showMessage(getContext(), "成功领取元宝");

                            } else if (getContext() != null) {
                                ToastUtil.showMessage(getContext(), "成功领取元宝，请退出当前页面再进来刷新下");
                            }
                        } else {
                            ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                        }
                    }
                });
    }

    /**
     * Second step of the prize 10 exchange, run only after the server accepted the exchange. It
     * asks ApiService to add 2 stamina and, on success inside a BenefitCenterActivity, calls
     * fetchData so the screen shows the new counts.
     */
    private void exchangeHP() {
        ApiService.getInstance().addUserHp(2, new SimpleCallBack<UserHpModel>() {
            @Override
            public void onSuccess(UserHpModel t) {
                if (t == null) {
                    ToastUtil.showMessage(getContext(), "网络错误，无法获取体力值奖励");
                } else {
                    if (t.is_ok) {
                        if (getContext() instanceof BenefitCenterActivity) {
                            ((BenefitCenterActivity) getContext()).fetchData();
                            ToastUtil.showMessage(getContext(), "成功领取体力值");

                        } else if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), "成功领取体力值，请退出当前页面再进来刷新下");
                        }

                    } else {
                        // When the server refuses, a cur_hp of 98 or more is reported as the
                        // stamina cap being reached; a lower value is shown as a network error.
                        if (t.cur_hp >= 98) {
                            ToastUtil.showMessage(getContext(), "体力值已达到上限~");
                        } else {
                            ToastUtil.showMessage(getContext(), "网络错误，无法获取体力值奖励");
                        }
                    }
                }
            }

            @Override
            public void onError(CooHttpException exception) {
                ToastUtil.showMessage(getContext(), "网络错误，无法获取体力值奖励");
            }
        });
    }

    /**
     * First step of the prize 10 exchange: posts the exchange with type "benefit" and prize_id 10,
     * and sends the name, phone, address and id_num fields each as the char '-', boxed as a
     * Character. Only a result with is_ok set goes on to exchangeHP. A refused result shows the
     * server's msg, and a null body or an error shows a refresh failure.
     */
    private void refreshExchangeInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "benefit");
        map.put("prize_id", 10);
        map.put("name", '-');
        map.put("phone", '-');
        map.put("address", '-');
        map.put("id_num", '-');


        ApiService.getInstance().postZeroLotteryExchange(map, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> exchangeInfoBaseResponse) {
                if (exchangeInfoBaseResponse != null && exchangeInfoBaseResponse.result != null) {
                    if (exchangeInfoBaseResponse.result.is_ok) {
                        exchangeHP();
                    } else {
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), String.format("服务器错误，%s", exchangeInfoBaseResponse.result.msg));
                        }
                    }
                } else {
                    if (getContext() != null) {
                        ToastUtil.showMessage(getContext(), "网络错误，刷新体力值信息失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), "网络错误，刷新体力值信息失败");
                }
            }
        });
    }

}
