/*
 * Shows the meal-time subsidy screen. initEatInfo fetches the current eat state from GameService,
 * and initView renders it as one of three modes: claimable, already claimed, or waiting for the
 * next meal. Claiming posts a request and opens TaskEatClaimDialog, whose callback calls
 * initEatInfo again to refresh. A countdown in the waiting mode also refreshes when it ends. Every
 * network subscription goes into mCompositeSubscription, and onDestroy clears it and cancels the
 * timer, so late results never reach a destroyed screen.
 */
package com.daltedex.module_idiomhero.dailytask.game.eat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.GameService;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBody;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskEatActivity extends BaseAppCompatActivity {
    /**
     * Each request started here is added to this set so onDestroy can unsubscribe all of them in
     * one call.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private TextView mDescriptionTv;
    private TextView mKfShiJian;
    private View mKfShjianImg;
    private TextView mClaimReward;
    private ImageView mFoodImg, mPaintImg, mMaskImg;
    private CountDownTimer mStartsInTimer;
    /**
     * Indexed directly by eatBean.status. The claimable and claimed modes fill the %s with the
     * meal title; the waiting mode shows its entry unformatted.
     */
    private String[] eatDes = new String[]{
            "%s时间到啦！",
            "%s补贴拿到啦！",
            "就要开饭了！再等等",
            "%s补贴拿到啦！",
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskEatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. The layout draws behind a transparent status
        // bar, and from M on the status bar icons are dark. Before Lollipop the status bar is only
        // made translucent.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            int option = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decorView.setSystemUiVisibility(option);
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attrs);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_eat);

        // Without a network the layout stays on screen, but no view is bound, no close listener is
        // set and no data is requested.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(this, "请检查网络连接");
            return;
        }
        mDescriptionTv = findViewById(R.id.tv_description);
        mKfShiJian = findViewById(R.id.tv_kf_shijian);
        mClaimReward = findViewById(R.id.tv_claim_reward);
        mFoodImg = findViewById(R.id.img_food);
        mMaskImg = findViewById(R.id.img_food_mask);
        mKfShjianImg = findViewById(R.id.img_kf_shijian);
        mPaintImg = findViewById(R.id.img_paint);
        View closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> TaskEatActivity.this.finish());

        initEatInfo();

        GameStatRecorder.recordEvent("path_drink_eat_sleep", "eat_page_show", null);
    }

    /**
     * Called from onCreate, from the claim dialog's callback and when the countdown ends. Each
     * call adds another subscription. Only resultCode 2000 with a non-null result is rendered; a
     * failure is just logged and the screen keeps what it showed before.
     */
    public void initEatInfo() {
        TLog.i(TaskEatActivity.class, "initEatInfo");
        // Results are observed on the main thread because initView changes views directly.
        Subscription subscription = NetHandler.createService(GameService.class).getEatInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpBaseResult -> {
                    TLog.i(TaskEatActivity.class, "getEatInfo result = [%s]", HttpBaseResult);
                    if (HttpBaseResult != null && HttpBaseResult.resultCode == 2000 && HttpBaseResult.result != null) {
                        EatBean EatBean = HttpBaseResult.result;
                        if (EatBean != null) {
                            initView(EatBean);
                        }
                    }
                }, throwable -> {
                    TLog.w(TaskEatActivity.class, "getEatInfo failed");
                    throwable.printStackTrace();
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The liveness check comes first because the response can arrive after the activity has
     * finished.
     */
    public void initView(EatBean eatBean) {
        if (!ContextUtil.activityIsAlive(TaskEatActivity.this)) {
            return;
        }
        if (eatBean == null) {
            return;
        }
        String eatKfTime = "";
        // The message is chosen before the switch. A status outside 0 to 3 throws here, and a
        // status that no case handles leaves the text unformatted and the time line empty.
        String desTv = eatDes[eatBean.status];

        switch (eatBean.status) {
            // meal time, the reward can be claimed
            case EatBean.STATUS_UNACCALIMED:
                mMaskImg.setVisibility(View.GONE);
                eatKfTime = "奖励按时吃饭的你！";
                desTv = String.format(desTv, eatBean.title);
                mClaimReward.setBackgroundResource(R.drawable.btn_claim_eat_task_enable);
                // For example, title 午餐 with next_coin_num 50 gives 领取午餐补贴50金币.
                mClaimReward.setText(String.format("领取%s补贴%s金币", eatBean.title, eatBean.next_coin_num));

                // Each tap posts a claim with EatBody(0). On success, the dialog receives the
                // server's coin_num and a callback that reloads this screen. Repeated taps send
                // repeated requests.
                mClaimReward.setOnClickListener(v -> {
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("extra", eatBean.title);
                    GameStatRecorder.recordEvent("path_drink_eat_sleep", "eat_button_click", ext);
                    Subscription subscription = NetHandler.createService(GameService.class).postEatInfo(AccountUtil.getAuthToken(), new EatBody(0))
                            .subscribeOn(BackgroundExecutor.postui())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(eatBeanHttpBaseResult -> {
                                TLog.i(TaskEatClaimDialog.class, "postEatInfo result = [%s]", eatBeanHttpBaseResult);
                                // The dialog needs a live activity window, so nothing is shown if
                                // the screen was closed while the request was running.
                                if (ContextUtil.activityIsAlive(TaskEatActivity.this)) {
                                    if (eatBeanHttpBaseResult != null && eatBeanHttpBaseResult.resultCode == 2000 && eatBeanHttpBaseResult.result != null) {
                                        new TaskEatClaimDialog(this, eatBeanHttpBaseResult.result.coin_num, view -> {
                                            this.initEatInfo();
                                        }).show();

                                        GameStatRecorder.recordEvent("path_drink_eat_sleep", "eat_success_dialog_show", null);
                                    }
                                }

                            }, throwable -> {
                                TLog.w(TaskEatActivity.class, "postEatInfo failed");
                                throwable.printStackTrace();
                                ToastUtil.showMessage(TaskEatActivity.this, "请求失败");
                            });
                    mCompositeSubscription.add(subscription);

                });

                // The picture is chosen by matching the current title against each meal's title.
                // The four meal objects must be non-null here. If nothing matches, the image keeps
                // its previous picture. Only dinner also swaps the paint background.
                if (!TextUtils.isEmpty(eatBean.title)) {
                    if (eatBean.title.equals(eatBean.breakfast.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_breakfast);
                    }
                    if (eatBean.title.equals(eatBean.lunch.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_lunch);
                    }
                    if (eatBean.title.equals(eatBean.afternoon_tea.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_afternoon_tea);
                    }
                    if (eatBean.title.equals(eatBean.dinner.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_dinner);
                        mPaintImg.setImageResource(R.drawable.icon_eat_paint_bg_1);
                    }
                }

                break;
            // reward of the current meal already claimed
            case EatBean.STATUS_CLAIMED:
            // Both claimed states look the same. The button names the next meal's time window, and
            // tapping it only shows a toast.
            case EatBean.STATUS_DOUBLE_REWARD:
                mMaskImg.setVisibility(View.GONE);
                eatKfTime = "按时吃饭的你，真棒！";
                desTv = String.format(desTv, eatBean.title);
                mClaimReward.setBackgroundResource(R.drawable.btn_claim_eat_task_disable);
                mClaimReward.setText(String.format("%s-%s领取%s补贴", eatBean.next_eat_start_time, eatBean.next_eat_end_time, eatBean.next_title));
                mClaimReward.setOnClickListener(view -> ToastUtil.showMessage(TaskEatActivity.this, "还未到开饭时间哦"));

                if (!TextUtils.isEmpty(eatBean.title)) {
                    if (eatBean.title.equals(eatBean.breakfast.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_breakfast);
                    }
                    if (eatBean.title.equals(eatBean.lunch.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_lunch);
                    }
                    if (eatBean.title.equals(eatBean.afternoon_tea.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_afternoon_tea);
                    }
                    if (eatBean.title.equals(eatBean.dinner.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_dinner);
                        mPaintImg.setImageResource(R.drawable.icon_eat_paint_bg_1);
                    }
                }
                break;
            // waiting for the next meal
            case EatBean.STATUS_UNREADY:
                // In the waiting mode the mask covers the food, and the picture follows next_title
                // instead of title.
                mMaskImg.setVisibility(View.VISIBLE);
                eatKfTime = String.format("%s-%s是%s时间", eatBean.next_eat_start_time, eatBean.next_eat_end_time, eatBean.next_title);
                mClaimReward.setBackgroundResource(R.drawable.btn_claim_eat_task_disable);
                // next_time_gap is in seconds and becomes milliseconds here, so 90 becomes 90000.
                // The 1000L keeps the product in long arithmetic.
                initStartsInCountDownTimer(eatBean.next_time_gap * 1000L, eatBean);
                mClaimReward.setOnClickListener(view -> ToastUtil.showMessage(TaskEatActivity.this, "还未到开饭时间哦"));

                if (!TextUtils.isEmpty(eatBean.next_title)) {
                    if (eatBean.next_title.equals(eatBean.breakfast.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_breakfast);
                    }
                    if (eatBean.next_title.equals(eatBean.lunch.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_lunch);
                    }
                    if (eatBean.next_title.equals(eatBean.afternoon_tea.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_afternoon_tea);
                    }
                    if (eatBean.next_title.equals(eatBean.dinner.title)) {
                        mFoodImg.setImageResource(R.drawable.icon_food_dinner);
                    }
                }
                break;
        }

        mKfShiJian.setText(eatKfTime);
        mDescriptionTv.setText(desTv);

        // Opens the meal-period dialog with the whole bean. The listener is replaced on every
        // render, so it always uses the latest data.
        mKfShjianImg.setOnClickListener(view -> {
            new TaskEatPeriodDialog(this, eatBean).show();
        });
    }

    /**
     * No timer starts when delta is zero or negative, and the button text then stays as it was.
     * Otherwise the button shows the remaining time once a second, and onFinish reloads the state
     * so the screen moves into claimable mode.
     */
    private void initStartsInCountDownTimer(long delta, EatBean eatBean) {
        TLog.i(TaskEatActivity.class, "initStartsInCountDownTimer delta = [%s]", delta);
        if (delta > 0) {
            mStartsInTimer = new CountDownTimer(delta, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    TaskEatActivity.this.mClaimReward.setText(String.format("再过%s领取%s补贴", DateUtil.timeParse(millisUntilFinished, true), eatBean.next_title));
                }

                @Override
                public void onFinish() {
                    TLog.i(TaskEatActivity.class, "countdown finished");
                    TaskEatActivity.this.mStartsInTimer.cancel();
                    TaskEatActivity.this.initEatInfo();
                }
            };
            mStartsInTimer.start();
        }
    }

    /**
     * Clearing the set drops pending callbacks. Cancelling the timer stops a late onFinish from
     * starting a new request after destruction.
     */
    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (mStartsInTimer != null) {
            mStartsInTimer.cancel();
        }
        super.onDestroy();

    }
}
