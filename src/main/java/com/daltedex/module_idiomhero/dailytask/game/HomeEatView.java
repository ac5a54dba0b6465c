/*
 * A home-screen strip with eat, drink and sleep entry images. Each entry logs a click event under
 * "path_drink_eat_sleep" and opens that task's activity. onClick packs the view, the clicked view
 * and a join point into a HomeEatViewClickClosure and passes it to TracerAspect.aroundClick; the
 * closure then calls onClickBody. The static initializer builds clickJoinPoint when the class
 * loads, before any click can happen. updateView sets the coin badges and shows the strip only
 * when no listed task has hit the coin cap.
 */
package com.daltedex.module_idiomhero.dailytask.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.game.drink.DrinkActivity;
import com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatActivity;
import com.daltedex.module_idiomhero.dailytask.game.sleep.SleepActivity;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTask;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeEatView extends FrameLayout implements View.OnClickListener {
    private TextView mTvEatCoins;
    private TextView mTvDrinkCoins;
    private TextView mTvSleepCoins;

    public HomeEatView(@NonNull Context context) {
        this(context,null);
    }

    public HomeEatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public HomeEatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view itself, so the findViewById calls below find the layout's
        // children.
        inflate(getContext(), R.layout.view_home_eat_drink_sleep, this);
        mTvEatCoins = findViewById(R.id.tv_eat_coins);
        mTvDrinkCoins = findViewById(R.id.tv_drink_coins);
        mTvSleepCoins = findViewById(R.id.tv_sleep_coins);
        findViewById(R.id.iv_eat_entry).setOnClickListener(this);
        findViewById(R.id.iv_drink_entry).setOnClickListener(this);
        findViewById(R.id.iv_sleep_entry).setOnClickListener(this);
    }
    /**
     * Original click body, run by the tracer aspect through HomeEatViewClickClosure. Sleep is
     * started with the host activity, not the view's context.
     */
    static final /* synthetic */ void onClickBody(HomeEatView homeEatView, View v, JoinPoint joinPoint) {
        if (v.getId() ==R.id.iv_eat_entry) {
            GameStatRecorder.recordEvent("path_drink_eat_sleep", "home_eat_task_click",
                    null);
            // Eat and drink open their activities with the view's own context.
            TaskEatActivity.start(homeEatView.getContext());
        } else if(v.getId() ==R.id.iv_drink_entry){
            GameStatRecorder.recordEvent("path_drink_eat_sleep", "home_drink_task_click",
                    null);
            DrinkActivity.start(homeEatView.getContext());
        } else if(v.getId() ==R.id.iv_sleep_entry){
            GameStatRecorder.recordEvent("path_drink_eat_sleep", "home_sleep_task_click",
                    null);
            SleepActivity.start(ContextUtil.getActivityFromView(homeEatView));
        }
    }

    // Woven click handler: the tracer aspect runs around the original onClick body
    @Override
    public void onClick(View v) {
        // The view, the clicked view and the join point are packed into the order
        // HomeEatViewClickClosure.run unpacks them: 0, 1, 2.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = v;
        state[2] = joinPoint;
        // The closure is linked to the join point before it is handed to aroundClick.
        aspect.aroundClick(new HomeEatViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Null until initJoinPoints runs in the static initializer.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeEatView.java", HomeEatView.class);
        // Describes onClick(View) returning void, so the tracer sees the join point as that
        // method.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.HomeEatView", "android.view.View", "v", "", "void"), 57);
    }

    static {
        initJoinPoints();
    }  public void updateView(List<CoinTask> coinTasks, int coins) {
        if (coinTasks == null) {
            return;
        }
        // Hidden first, so every early return below leaves the strip GONE.
        setVisibility(GONE);
        for (CoinTask coinTask : coinTasks) {
            switch (coinTask.taskId) {
                case "eat":
                    // Any capped task makes the method return immediately: the whole strip stays
                    // hidden and later tasks are not updated. For example, with coins = 100 and
                    // nextCoin = 20, 120 is compared with CoinTask.MAX_COINS.
                    if (coinTask.isMaxCoins ||((coins + coinTask.nextCoin) > CoinTask.MAX_COINS)){
                        return;
                    }
                    // The badge shows only when both the next reward and today's remaining coins
                    // are positive.
                    updateCoins(mTvEatCoins,coinTask.nextCoin > 0 && coinTask.todayRemainCoin > 0,coinTask.nextCoin);
                    break;
                case "drink":
                    if (coinTask.isMaxCoins ||(coins + coinTask.nextCoin) > CoinTask.MAX_COINS){
                        return;
                    }
                    updateCoins(mTvDrinkCoins,coinTask.nextCoin > 0 && coinTask.todayRemainCoin > 0,coinTask.nextCoin);
                    break;
                case "sleep":
                    // Sleep uses todayRemainCoin, not nextCoin, both for the cap check and for the
                    // badge.
                    if (coinTask.isMaxCoins ||(coins + coinTask.todayRemainCoin) > CoinTask.MAX_COINS){
                        return;
                    }
                    updateCoins(mTvSleepCoins,coinTask.todayRemainCoin > 0,coinTask.todayRemainCoin);
                    break;
            }
        }
        // Reached only when the loop finishes with no capped task. Task ids other than the three
        // cases are ignored.
        setVisibility(VISIBLE);
    }

    private void updateCoins(TextView coins,boolean show,int coinNum) {
        if (show) {
            coins.setVisibility(VISIBLE);
            // Formats with Locale.CHINA, for example 15 becomes "+15".
            coins.setText(String.format(Locale.CHINA, "+%d", coinNum));
        } else {
            coins.setVisibility(GONE);
        }
    }
}
