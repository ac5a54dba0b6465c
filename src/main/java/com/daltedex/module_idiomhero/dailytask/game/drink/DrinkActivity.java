/*
 * Shows today's water-drinking progress and lets the user claim coins for each cup. onCreate binds
 * views, builds a DrinkPresenter and fetches the current DrinkBean. The drink button posts a
 * single claim through the presenter, or shows a finish dialog once the daily target is met.
 * Results come back through the IDrinkView callbacks: a single claim opens a DrinkDialog whose ad
 * leads to a doubled claim, and each success refreshes the counters and plays the pour animation.
 * mIsPouringWater is shared by startAnim and onClick and blocks new claims while the animation
 * runs.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.DrinkBody;
import com.daltedex.module_idiomhero.envelope.view.SpanText;
import com.daltedex.module_idiomhero.utils.LottieAnimUtils;

import java.text.MessageFormat;

public class DrinkActivity extends BaseActivity implements View.OnClickListener, DrinkContract.IDrinkView {

    /**
     * Cups per day. drinkWater stops posting claims once today's count reaches it, and initCups
     * uses it as the denominator.
     */
    public static final int TIMES_TARGET_DRINK = 8;

    /**
     * Milliseconds after the pour animation starts before mIsPouringWater is cleared and the drink
     * button accepts taps again.
     */
    private static final int TIME_POUR_WATER_ANIM = 3100;

    private TextView mDaysTv;
    private TextView mCupsTv;
    private TextView mAwardsTv;
    private TextView mTipsTv;
    private TextView mTipCoinsTv;
    private ViewGroup mTipCoinsLayout;
    private View mWaterView;
    private View mCupEmptyView;
    private LottieAnimationView mPourWaterAnim;


    private DrinkContract.IDrinkPresenter mPresenter;
    /**
     * Latest server state. It is null until the first fetch succeeds, and drinkWater does nothing
     * until then. requestDrinkSuccess reads it before replacing it, so the reward dialog shows the
     * pre-request count plus one.
     */
    private DrinkBean mDrinkBean;

    /**
     * Set in startAnim and cleared by the delayed task; onClick refuses to drink while it is true.
     */
    private boolean mIsPouringWater;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DrinkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);

        setContentView(R.layout.coin_activity_drink);
        // Views are bound first and the presenter is built before fetchData, because fetchData
        // calls mPresenter and its callbacks write into these views.
        initViews();
        initData();
        fetchData();
    }

    private void initData() {
        GameStatRecorder.recordEvent("path_drink_eat_sleep", "drink_page_show", null);
        mPresenter = new DrinkPresenter(this);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_drink).setOnClickListener(this);
        mDaysTv = findViewById(R.id.tv_days);
        mCupsTv = findViewById(R.id.tv_cups);
        mAwardsTv = findViewById(R.id.tv_awards);
        mTipsTv = findViewById(R.id.tv_tips);
        mTipCoinsTv = findViewById(R.id.tv_tip_coins);
        mTipCoinsLayout = findViewById(R.id.layout_tip_coins);
        mWaterView = findViewById(R.id.view_water);
        mCupEmptyView = findViewById(R.id.view_cup_empty);
        mPourWaterAnim = findViewById(R.id.lottie_pour_water);
        initTipView();
    }

    private void initTipView() {
        // The literal passed to range must match the start of this formatted text so that only the
        // label prefix is colored.
        String text = String.format("喝水小贴士：%s", DrinkTaskManager.getIns().getTip());
        mTipsTv.setText(SpanText.of(text)
                .range("喝水小贴士：")
                .color("#00FFFC").build());
    }

    private void initCups(int curPos, int totalSize) {
        // Offsets count characters from the start. For "第 3/8 杯", range(2,3) is "3" (yellow) and
        // range(2,5) is "3/8" (enlarged). A two-digit count such as 12 shifts each end by one. The
        // end offsets assume a single-digit total, as TIMES_TARGET_DRINK is.
        SpanText.Builder spanBuilder = SpanText.of("第 " + curPos + "/" + totalSize + " 杯");
        if (curPos < 10) {
            spanBuilder.range(2, 3);
        } else {
            spanBuilder.range(2, 4);
        }
        spanBuilder.color("#FFFF3C").make().color(Color.WHITE);
        if (curPos < 10) {
            spanBuilder.range(2, 5);
        } else {
            spanBuilder.range(2, 6);
        }
        mCupsTv.setText(spanBuilder.size(18).build());
    }

    private void fetchData() {
        mPresenter.getDrinkBean();
    }

    /**
     * A null bean leaves both the screen and mDrinkBean unchanged.
     */
    private void updateData(DrinkBean bean) {
        if (bean == null) {
            return;
        }
        mDrinkBean = bean;
        mDaysTv.setText(String.valueOf(bean.getDrink_day()));
        mAwardsTv.setText(String.valueOf(bean.getToday_coin_num()));
        // The coin hint is hidden when next_coin_num is 0 or less, but its text is still set.
        mTipCoinsLayout.setVisibility(bean.getNext_coin_num() > 0 ? View.VISIBLE : View.GONE);
        mTipCoinsTv.setText(MessageFormat.format("+{0}", bean.getNext_coin_num()));
        initCups(bean.getToday_drink_times(), TIMES_TARGET_DRINK);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Clearing the presenter's subscriptions keeps pending network callbacks from reaching
            // this finished activity.
            mPresenter.destroy();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.btn_drink) {
            GameStatRecorder.recordEvent("path_drink_eat_sleep", "drink_button_click", null);
            // The click is recorded before this check, so blocked taps are still counted.
            if (mIsPouringWater) {
                ToastUtil.showMessageInCenter(this, "喝水太频繁啦，等水加满哦~");
                return;
            }
            drinkWater();
        }
    }

    private void drinkWater() {
        if (mDrinkBean == null) {
            return;
        }

        // Below the target a single claim (flag 0) is posted. At or above the target no request is
        // made, and the pour animation plays only after the finish dialog is dismissed.
        if (mDrinkBean.getToday_drink_times() < TIMES_TARGET_DRINK) {
            mPresenter.requestDrink(new DrinkBody(0));
        } else {
            DrinkTaskFinishDialog dialog = new DrinkTaskFinishDialog(this);
            dialog.setOnDismissListener(dialog1 -> {
                startAnim();
            });
            dialog.show();
        }
    }

    private void startAnim() {
        // The static water and empty-cup views are hidden so that only the Lottie animation shows.
        mWaterView.setVisibility(View.INVISIBLE);
        mCupEmptyView.setVisibility(View.INVISIBLE);
        mPourWaterAnim.setVisibility(View.VISIBLE);
        LottieAnimUtils.startLottieAnim(mPourWaterAnim, "pour_water", false);
        mIsPouringWater = true;
        mPourWaterAnim.postDelayed(() -> {
            mIsPouringWater = false;
        }, TIME_POUR_WATER_ANIM);
    }

    @Override
    public void getDrinkBeanSuccess(DrinkBean bean) {
        updateData(bean);
    }

    @Override
    public void getDrinkBeanFailed(int reason, int resultCode) {
        ToastUtil.showMessageInCenter(this, "请检查网络连接");
    }

    @Override
    public void requestDrinkSuccess(int isDouble, DrinkBean bean) {
        if (bean == null) {
            return;
        }
        // Only a single claim (isDouble 0) opens the reward dialog. The doubled claim started from
        // that dialog returns here with 1, so it toasts, refreshes and animates again without
        // reopening a dialog.
        if (isDouble == 0) {   // 单倍奖励
            DrinkDialog dialog = new DrinkDialog(this, mDrinkBean.getToday_drink_times() + 1, mDrinkBean.getNext_coin_num(), new DrinkDialog.OnDrinkDialogListener() {
                @Override
                public void onDoubleClick() {
                    mPresenter.requestDrink(new DrinkBody(1));
                }

                @Override
                public void onClose() {
                }
            });
            dialog.show();
        }

        // The toast amount comes from the new bean, not the dialog's next_coin_num.
        ToastUtil.showMessageInCenter(this, bean.getCoin_num() + "金币已到账~");
        updateData(bean);
        startAnim();
    }

    @Override
    public void requestDrinkFailed(int reason, int resultCode) {
        ToastUtil.showMessageInCenter(this, "网络异常");
    }
}
