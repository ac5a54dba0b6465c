/*
 * Shows the player's HP count and a refill countdown, and handles fetching, adding and spending HP
 * through ApiService. currentUserHp holds the last server result; updateUserHp stores it and,
 * while the bound activity is alive, either calls bind to refresh the display or, for null, shows
 * a network error dialog. bindActivity must be called first, because dialogs, toasts and the
 * liveness checks all use mActivity. The countdown is the shared TicketTimeCountManager, whose
 * onFinish fetches HP again; onDestroy runs on detach, cancels pending requests and releases the
 * timer only if this view still owns its callback.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;

import io.reactivex.disposables.Disposable;

import rx.subscriptions.CompositeSubscription;

public class HPTabView extends ConstraintLayout implements View.OnClickListener {
    private TextView ticketTime, ticketCount;
    private ImageView ticketGain;

    private TicketTimeCountManager ticketTimer;
    private TicketTimeCountManager.TicketTimerCallBack mTicketCallBack;
    private UserHpModel currentUserHp;
    private ScaleAnimation mGainScaleAnim;

    private LoadingDialog loadingDialog;
    private AppCompatActivity mActivity;
    /**
     * onDestroy cancels both kinds of request: RxJava 1 subscriptions from useUserHp, and RxJava 2
     * disposables from the query and add requests.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private Disposable mUserHpDisposable;
    private Disposable mQueryUserHpDisposable;

    public HPTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HPTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HPTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.include_show_hp, this);
        ticketTime = findViewById(R.id.ticket_time);
        ticketGain = findViewById(R.id.ticket_gain);
        ticketCount = findViewById(R.id.ticket_count);
        // A click anywhere on the bar opens the add-HP dialog.
        setOnClickListener(this);
    }

    /**
     * Stores the activity used for dialogs, then immediately fetches HP without the delayed
     * loading dialog.
     */
    public void bindActivity(AppCompatActivity activity) {
        mActivity = activity;
        getUserHP(false);
    }

    /**
     * currentUserHp must be set before this runs; updateUserHp only calls it with a non-null
     * model. A count of 0 or less makes the gain icon pulse, prompting the player to add HP.
     */
    public void bind() {
        ticketCount.setText(String.valueOf(currentUserHp.cur_hp));
        if (currentUserHp.cur_hp <= 0) {
            mGainScaleAnim = AnimationUtil.initScaleAnim();
            if (mGainScaleAnim != null) {
                ticketGain.startAnimation(mGainScaleAnim);
            }
        } else {
            if (mGainScaleAnim != null) {
                mGainScaleAnim.cancel();
            }
        }
        //体力槽是否已接满
        if (currentUserHp.cur_hp < currentUserHp.default_hp) {
            ticketTime.setVisibility(VISIBLE);
            // The timer is a singleton, so binding here takes it over from any other HP bar; it
            // receives this model and a fresh callback whose onFinish refetches HP, which binds
            // again and then restarts or stops the countdown.
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.setUserHpModelInfo(currentUserHp);

            ticketTimer.setOnTicketCallBack(mTicketCallBack = new TicketTimeCountManager.TicketTimerCallBack() {
                @Override
                public void onTick(String time) {
                    ticketTime.setText(time);
                }

                @Override
                public void onFinish() {
                    getUserHP(false);
                }
            });
            ticketTimer.startCountTime();
        } else {
            // Once cur_hp reaches default_hp, the countdown stops and the label shows the full
            // text.
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.stopCurrentTimer();
            ticketTime.setText("已满");
        }
    }

    public void getUserHP(boolean needCheck) {
        // needCheck controls the loading dialog: true shows it after a one-second delay, while
        // false cancels a pending one and dismisses a shown one.
        showLoadingDialog(needCheck);
        mQueryUserHpDisposable = ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoadingDialog();
                // If the request fails and no cookie is stored under that key, a local model with
                // 10 of 10 HP is used, with cur_ts in seconds (5,999 ms gives 5); if a cookie is
                // stored, null is passed on, which leads to the network error dialog.
                if (TextUtils.isEmpty(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""))) {
                    long ts = System.currentTimeMillis() / 1000;
                    UserHpModel model = new UserHpModel();
                    model.cur_hp = 10;
                    model.default_hp = 10;
                    model.cur_ts = ts;
                    updateUserHp(model);
                } else {
                    updateUserHp(null);
                }
            }

            @Override
            public void onSuccess(UserHpModel model) {
                dismissLoadingDialog();
                updateUserHp(model);
            }
        });
    }

    public void updateUserHp(UserHpModel userHpModel) {
        // The model is stored even when the activity is gone, so a later hasHp sees it; only the
        // UI update is skipped.
        currentUserHp = userHpModel;
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        if (userHpModel == null) {
            showNetErrorDialog("getUserHP");
        } else {
            currentUserHp = userHpModel;
            bind();
        }
    }

    /**
     * Called only after the reward video in the add-HP dialog is closed.
     */
    private void addUserHp() {
        showLoadingDialog(true);
        mUserHpDisposable = ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoadingDialog();
                Toast.makeText(mActivity, "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoadingDialog();
                if (userHpModel == null) {
                    Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                } else if (!userHpModel.is_ok) {
                    //获取体力失败
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(mActivity, "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
                updateUserHp(userHpModel);
            }
        });
    }

    /**
     * Spends HP to move to the next level. callBack may be null, and when the server refuses, its
     * onError receives null rather than a Throwable.
     */
    public void useUserHp(ApiService.ObserverCallBack<UserHpModel> callBack) {
        showLoadingDialog(true);
        mSubscription.add(ApiService.getInstance().goNextLevel(new ApiService.ObserverCallBack<UserHpModel>() {
            @Override
            public void onNext(UserHpModel userHpModel) {
                dismissLoadingDialog();
                if (userHpModel == null || !userHpModel.is_ok) {
                    Toast.makeText(mActivity, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    if (callBack != null) {
                        callBack.onError(null);
                    }
                    return;
                }
                // Listeners on msg_consume_hp are told that HP was spent before this bar binds
                // again and the caller's callback runs.
                LiveEventBus.get().with("msg_consume_hp", Boolean.class).post(true);
                updateUserHp(userHpModel);
                if (callBack != null) {
                    callBack.onNext(userHpModel);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                // Clearing currentUserHp makes hasHp report a network error until HP is fetched
                // again.
                updateUserHp(null);
                showNetErrorDialog("useUserHp");
                if (callBack != null) {
                    callBack.onError(t);
                }
            }
        }));
    }

    /**
     * Returns true only when the activity is alive and cur_hp is above 0; otherwise it shows the
     * error dialog or the add-HP dialog as a side effect and returns false.
     */
    public boolean hasHp() {
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return false;
        }
        if (currentUserHp == null) {
            showNetErrorDialog("getUserHP");
        } else if (currentUserHp.cur_hp <= 0) {
            showAddHpDialog();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getSoundManager().playClickEnter();
        // The pulsing icon stops once the player taps the bar.
        if (mGainScaleAnim != null) {
            mGainScaleAnim.cancel();
        }
        StatRecorder.recordEvent(getPath(), "click_hp_add");
        showAddHpDialog();
    }

    private String getPath() {
        // The stat path and key come from view tags set by the host, with fallbacks used when a
        // tag is missing or empty.
        String path = (String) getTag(R.id.stat_path);
        if (TextUtils.isEmpty(path)) {
            path = "path_chuangjianghu_homepage";
        }
        return path;
    }

    private String getKey() {
        String key = (String) getTag(R.id.stat_key);
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        return key;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    private void showLoadingDialog(final boolean needCheck) {
        if (needCheck) {
            // A response within one second removes this posted runnable through
            // dismissLoadingDialog, so quick requests never show the dialog.
            postDelayed(dialogRunnable, 1000);
        } else {
            removeCallbacks(dialogRunnable);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void dismissLoadingDialog() {
        removeCallbacks(dialogRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showNetErrorDialog(final String type) {
        SoundManager.getSoundManager().playNetworkError();
        NetErrorDialog dialog = new NetErrorDialog(mActivity);
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onReconnect() {
                // Only HP queries are retried on reconnect; for any other type this does nothing.
                if (TextUtils.equals(type, "getUserHP")) {
                    getUserHP(true);
                }
            }
        });
        dialog.show();
    }

    private void showAddHpDialog() {
        //获取体力
        AddHpDialog addHpDialog = new AddHpDialog(mActivity, currentUserHp);
        addHpDialog.setCallback(new AddHpDialog.AdCloseCallback() {
            @Override
            public void onVideoClosed() {
                // HP is added only after the video closes; onError leaves HP unchanged.
                addUserHp();
            }

            @Override
            public void onError() {
            }
        });
        addHpDialog.show(getPath(), getKey());
    }

    private Runnable dialogRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is created on first use, and the isShowing check keeps a repeated post
            // from showing it twice.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show(mActivity);
            }
        }
    };

    public void onDestroy() {
        // Only this view's reference is dropped here; the singleton keeps running until the
        // ownership check below.
        if (ticketTimer != null) ticketTimer = null;

        mSubscription.clear();
        dismissLoadingDialog();
        DaltedexHttp.cancelSubscription(mUserHpDisposable);
        DaltedexHttp.cancelSubscription(mQueryUserHpDisposable);

        // The timer is a process-wide singleton: once another screen's HP bar has taken it over,
        // it goes on counting for that bar.
        if (!TicketTimeCountManager.getInstance().isCallBack(mTicketCallBack)) {
            return;
        }
        // Stops the countdown and clears the callback and model, so the singleton no longer holds
        // this view's callback or data.
        TicketTimeCountManager.getInstance().stopCurrentTimer();
        TicketTimeCountManager.getInstance().setOnTicketCallBack(null);
        TicketTimeCountManager.getInstance().setUserHpModelInfo(null);
    }
}
