/*
 * Reward dialog that offers a single collect or a doubled reward earned by watching an ad. Collect
 * asks the server straight away to add 2 HP. Double plays the reward ad, and when AdDialogFragment
 * calls onVideoClosed it asks the server to add 4 HP. A shared handling flag blocks further taps
 * from the first tap until the request ends, the ad fails or the network-error dialog is
 * cancelled. On a successful grant the dialog dismisses itself, adds the grant to a saved exchange
 * count, posts a refresh event and tells the listener. Pending requests are unsubscribed in
 * onDestroyView.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.listener.IToGamePrepareListener;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CongratsDialogFragment extends AdDialogFragment implements View.OnClickListener {

    private IToGamePrepareListener mToGamePrepareListener;
    /**
     * Holds the pending server request so onDestroyView can unsubscribe it; clear, unlike
     * unsubscribe, leaves the container usable for later adds.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Read once in init, so the saved value becomes this snapshot plus the grant, not a fresh read
     * plus the grant.
     */
    private int mCurLotteryCount;
    private LoadingDialog loadingDialog;
    private View btnDoubleReward;

    public static CongratsDialogFragment newInstance(IToGamePrepareListener listener) {
        CongratsDialogFragment fragment = new CongratsDialogFragment();
        fragment.mToGamePrepareListener = listener;
        return fragment;
    }

    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        // Reached on ad close after onReward or on disable, and grants the doubled reward.
        addCoinAndUserHpAndLotteryCount(true, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_congrats_dialog, container, false);
        view.findViewById(R.id.btn_collect).setOnClickListener(this);
        btnDoubleReward = view.findViewById(R.id.btn_double);
        btnDoubleReward.setOnClickListener(this);
        view.findViewById(R.id.ll_lottery).setVisibility(View.GONE);
        // requestFeature must come before the dialog's content view is set, which DialogFragment
        // does after onCreateView, so this call cannot move to onActivityCreated.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Returning true consumes the back key, so with cancel turned off only the two buttons can
        // close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Styles the window after DialogFragment has attached the content: no padding, transparent
        // background, centered, a fixed 320 dimension wide and as tall as its content.
        Window window = getDialog().getWindow();

        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setLayout(
                    getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        StatRecorder.recordEvent("path_chuangjianghu_wulin", "key_wulin_congrats_dialog_show");
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes an unfinished request so its callbacks do not reach this fragment's views
        // and context after the view is gone.
        mSubscription.clear();
    }

    @Override
    protected void onVideoFailed() {
        super.onVideoFailed();
        // Reopens the buttons after a failed fetch or a close before reward, so the user can tap
        // again.
        handling = false;
    }

    private void init() {
        // Defaults to 1 when nothing has been saved yet.
        mCurLotteryCount = PrefUtil.getKeyInt("have_exchange_count", 1);
    }

    @Override
    public void onClick(View v) {
        // Drops any tap while an earlier one is still being handled; every exit path below must
        // reset handling, or the buttons stay dead.
        if(handling){
            return;
        }
        handling = true;
        int i = v.getId();
        if (i == R.id.btn_collect) {
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "key_wulin_congrats_dialog_collect");

            if (NetworkUtil.isConnected(getContext())) {
                addCoinAndUserHpAndLotteryCount(true, false);
            } else {
                // Type 1 makes a reconnect retry the plain collect; any other type retries the ad.
                showNetErrorDialog(1);
            }

        } else if (i == R.id.btn_double) {
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "key_wulin_congrats_dialog_double");

            if (NetworkUtil.isConnected(getContext())) {
                startRewardAD();
            } else {
                // With no network the double button only shows the error dialog; reconnecting from
                // it retries the ad.
                showNetErrorDialog(2);
            }
        }
    }

    /**
     * True from an accepted tap until a server result, an ad failure, an offline reconnect or a
     * cancel resets it.
     */
    private boolean handling = false;
    /**
     * On reconnect the network is checked again. If it is still offline, handling is reset and a
     * toast is shown, so the user can tap again instead of staying locked.
     */
    private void showNetErrorDialog(final int type) {
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    if (type == 1) {
                        addCoinAndUserHpAndLotteryCount(true, false);
                    } else {
                        startRewardAD();
                    }
                } else {
                    handling = false;
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
                handling = false;
            }
        });
        dialog.show();
    }

    /**
     * Both callers pass showLoading true, so a loading dialog is shown and later dismissed in both
     * server callbacks. doubleReward picks between a 4 and a 2 HP grant and between listener codes
     * 3 and 2.
     */
    private void addCoinAndUserHpAndLotteryCount(final boolean showLoading, final boolean doubleReward) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(mContext);
        }

        // The request runs on the io scheduler, and results arrive on the main thread so they can
        // touch dialogs, toasts and preferences.
        mSubscription.add(addHp(doubleReward)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetCoinStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the dialog stays open with the buttons unlocked, so the user
                        // can retry.
                        handling = false;
                        if (showLoading) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(mContext, "网络异常,请重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(NetCoinStatus netCoinStatus) {
                        handling = false;
                        if (showLoading) {
                            loadingDialog.dismiss();
                        }
                        // COIN_NOT_ENOUGH, meaning a null model or is_ok false, shows the same
                        // network toast and also leaves the dialog open.
                        if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                            CongratsDialogFragment.this.dismissAllowingStateLoss();

                            // The single grant is 1 count and 2 HP, the doubled grant 2 and 4. For
                            // example, a saved count of 1 becomes 2 after collect and 3 after a
                            // doubled reward.
                            int addCount;
                            int addHp;
                            if (doubleReward) {
                                addCount = 2;
                                addHp = 4;
                            } else {
                                addCount = 1;
                                addHp = 2;
                            }

                            Toast.makeText(mContext, "已领取体力x" + addHp, Toast.LENGTH_LONG).show();
                            int newExchangeCount = mCurLotteryCount + addCount;
                            PrefUtil.setKey("have_exchange_count", newExchangeCount);
                            Toast.makeText(mContext, "已领取体力x" + addHp, Toast.LENGTH_LONG).show();
                            // Lets other screens know the saved exchange count changed, so they
                            // can reload it.
                            EventBus.getDefault().post(new MessageEvent("refresh_count", ""));

                            if (doubleReward) {
                                // Game-prepare code 3 marks a doubled grant and 2 a single one;
                                // the listener is lost if the fragment is recreated, so it is
                                // skipped when null.
                                if (mToGamePrepareListener != null) {
                                    mToGamePrepareListener.onToGamePrepare(3);
                                }
                                // 双倍体力
                            } else if (mToGamePrepareListener != null) {
                                mToGamePrepareListener.onToGamePrepare(2);
                            }

                        } else {
                            Toast.makeText(mContext, "网络异常,请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    /**
     * Wraps the callback-based addUserHp call in an Observable that sends one status and then
     * completes, or sends an error. The HP sent is 4 when doubled and 2 otherwise.
     * Observable.create makes a new request on every subscribe.
     */
    public Observable<NetCoinStatus> addHp(final boolean doubleReward) {
        final int hpCount;
        if (doubleReward) {
            hpCount = 4;
        } else {
            hpCount = 2;
        }
        return Observable.create(new Observable.OnSubscribe<NetCoinStatus>() {
            @Override
            public void call(final Subscriber<? super NetCoinStatus> subscriber) {
                ApiService.getInstance()
                        .addUserHp(hpCount, new SimpleCallBack<UserHpModel>() {
                            @Override
                            public void onError(CooHttpException exception) {
                                subscriber.onError(exception);
                            }

                            @Override
                            public void onSuccess(UserHpModel userHpModel) {

                                if (userHpModel != null && userHpModel.is_ok) {
                                    subscriber.onNext(NetCoinStatus.NET_SUCCESS);
                                } else {
                                    subscriber.onNext(NetCoinStatus.COIN_NOT_ENOUGH);
                                }
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }


    @Override
    protected int getTu() {
        // Supplies the ad unit that AdDialogFragment passes to the presenter during onCreate.
        return AdConstants.getZGTU();
    }
}
