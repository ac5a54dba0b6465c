/*
 * Shows a seven-day check-in strip with a progress bar and a button, and grants each day's reward.
 * The constructor inflates the layout and collects the seven day items into an array. It then asks
 * CheckInUtil for the check-in state, whose callback either hides the strip or marks past days,
 * resets a finished cycle and picks the next day as waitToCheckItem. A button tap goes through
 * CheckinClickListener and CheckinResultListener back to onCheckInResponse, which rewards and
 * closes that pending day and swaps the button to its done state.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.model.CheckInInfo;
import com.daltedex.module_idiomhero.crosswords.utils.CheckInUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckinView extends FrameLayout {

    private static final String TAG = "CheckinView";
    private Context mContext;

    private LinearLayout    mCheckinView;
    private CheckinItemView itemView1;
    private CheckinItemView itemView2;
    private CheckinItemView itemView3;
    private CheckinItemView itemView4;
    private CheckinItemView itemView5;
    private CheckinItemView itemView6;
    private CheckinItemView itemView7;

    private ProgressBar mCheckinProgress;        // 已签到进度
    private ImageView   mCheckinBtn;            // 签到按钮
    private TextView    mCheckinTips;            // 签到提示

    /**
     * Day items in order, index 0 being day one; filled in initView and walked by index in
     * initData to assign rewards and checked marks.
     */
    private CheckinItemView[]         mCheckinItemViews = new CheckinItemView[7];
    /**
     * Set from outside; receives draw rewards for types 1 and 2 and is told of each successful
     * check-in by CheckinResultListener. While it is null, those draw rewards and their toasts are
     * skipped.
     */
    CheckInUtil.IOnCheckInSuccess mIOnCheckInSuccess;
    /**
     * Package-visible so CheckinResultListener can test it; holds the day today's check-in will
     * fill, and null means nothing is pending, because today is done or the state has not loaded.
     */
    ICheckinItemView waitToCheckItem;    // 待签到控件

    private List<CheckInInfo.DailyCheckInInfo> mCheckInfo;
    private boolean todayChecked;

    /**
     * Built in the field initializer, which runs before the constructor body, so it already exists
     * when initView attaches it to the button.
     */
    private View.OnClickListener checkinClickListener = new CheckinClickListener(this);

    public CheckinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.view_lottery_checkin, this);
        initView();

        initData();
    }

    private void initView() {
        itemView1 = findViewById(R.id.checkin1);
        itemView2 = findViewById(R.id.checkin2);
        itemView3 = findViewById(R.id.checkin3);
        itemView4 = findViewById(R.id.checkin4);
        itemView5 = findViewById(R.id.checkin5);
        itemView6 = findViewById(R.id.checkin6);
        itemView7 = findViewById(R.id.checkin7);
        mCheckinProgress = findViewById(R.id.checkin_progress);
        mCheckinBtn = findViewById(R.id.iv_checkin_btn);
        mCheckinTips = findViewById(R.id.tv_tips);
        mCheckinItemViews[0] = itemView1;
        mCheckinItemViews[1] = itemView2;
        mCheckinItemViews[2] = itemView3;
        mCheckinItemViews[3] = itemView4;
        mCheckinItemViews[4] = itemView5;
        mCheckinItemViews[5] = itemView6;
        mCheckinItemViews[6] = itemView7;

        mCheckinBtn.setOnClickListener(checkinClickListener);
        mCheckinView = findViewById(R.id.ll_checkin_view);
    }

    // 签到成功之后的回调处理
    public void onCheckInResponse() {
        // Guards against a second response for the same day, since the pending item is cleared at
        // the end of this method.
        if (waitToCheckItem == null) {
            Log.d(TAG, "onCheckInResponse() called,waitToCheckItem == null,return");
            return;
        }

        // The reward type decides the payout: 0 adds 50 coins through CoinManager, with the call
        // on an IO thread and the toast on the main thread; 1 and 2 pass that many draws to
        // mIOnCheckInSuccess.
        if (waitToCheckItem.getRewardType() == 0) {
            CoinManager.getInst().addCoin(50L).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<NetCoinStatus>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showMessage(mContext, "网络错误，请重试");
                }

                @Override
                public void onNext(NetCoinStatus netCoinStatus) {
                    if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                        Toast.makeText(mContext, "恭喜获得50个元宝奖励", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showMessage(mContext, "网络错误，请重试");
                    }
                }
            });
        } else if (waitToCheckItem.getRewardType() == 1) {
            if (mIOnCheckInSuccess != null) {
                mIOnCheckInSuccess.addReward(1);
                Toast.makeText(mContext, "恭喜获得抽奖机会 +1", Toast.LENGTH_SHORT).show();
            }
        } else if (waitToCheckItem.getRewardType() == 2) {
            if (mIOnCheckInSuccess != null) {
                mIOnCheckInSuccess.addReward(2);
                Toast.makeText(mContext, "恭喜获得抽奖机会 +2", Toast.LENGTH_SHORT).show();
            }
        }

        // After rewarding, the button switches to its done image and listener, so further taps no
        // longer start a check-in.
        setCheckBtnEnable(false);
        todayChecked = true;

        // Stored info is read again after the check-in so the progress bar reflects the new count;
        // a null list counts as zero days.
        mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
        int size = 0;
        if (mCheckInfo != null) size = mCheckInfo.size();

        waitToCheckItem.setChecked();
        setCheckTips(size);

        // Cleared last, after the reward branch and setChecked have used it.
        waitToCheckItem = null;
    }

    private void initData() {
        // The callback sets the whole initial state; the views it touches were already looked up
        // in initView, which runs first.
        CheckInUtil.getCheckInDate(new CheckInUtil.IOnDateUpdate() {
            @Override
            public void updateUI(boolean isCheckinAble) {
                // When check-in is not available the whole strip is hidden and nothing else is set
                // up.
                if (!isCheckinAble) {
                    mCheckinView.setVisibility(GONE);
                } else {
                    if (CheckInUtil.getCheckInInfo() != null) {
                        mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
                    } else {
                        mCheckInfo = new ArrayList<>();
                    }
                    todayChecked = CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString());
                    // Seven stored days with today still unchecked means a finished cycle: stored
                    // info is cleared and the strip starts again from day one.
                    if (!todayChecked && mCheckInfo != null && mCheckInfo.size() == 7) {
                        CheckInUtil.clearCheckInfo();
                        mCheckInfo = new ArrayList<>();
                    }
                    int size = 0;
                    if (mCheckInfo != null) size = mCheckInfo.size();
                    setCheckBtnEnable(!todayChecked);
                    setCheckTips(size);
                    // Example with three stored days and today unchecked: items 0 to 2 are marked
                    // checked and item 3 becomes the pending day with today's title; had today
                    // been checked, item 2 would carry the title and nothing would be pending.
                    for (int i = 0; i < mCheckinItemViews.length; i++) {
                        final ICheckinItemView itemView = mCheckinItemViews[i];
                        // Reward by index: day one gives type 0, days two to six type 1, day seven
                        // type 2.
                        if (i == 0) itemView.setPrize(0, i);
                        else if (i < 6) itemView.setPrize(1, i);
                        else if (i == 6) itemView.setPrize(2, i);
                        if (i < size) itemView.setChecked();
                        // 设置当天
                        if (!todayChecked && i == size) {
                            waitToCheckItem = itemView;
                            itemView.setTodayTitle();
                        } else if (todayChecked && i == size - 1) {
                            itemView.setTodayTitle();
                        }
                    }
                }
            }
        });


    }

    public void setIOnCheckInSuccess(CheckInUtil.IOnCheckInSuccess mIOnCheckInSuccess) {
        this.mIOnCheckInSuccess = mIOnCheckInSuccess;
    }

    private void setCheckTips(int hasCheckedDay) {
        // Progress counts the steps between checked days, so four checked days gives 3 and one day
        // gives 0.
        mCheckinProgress.setProgress(hasCheckedDay - 1);
    }

    private void setCheckBtnEnable(boolean isEnable) {
        // Returns without change if the button was not found in the layout.
        if (mCheckinBtn == null) return;

        // Both the image and the click listener are swapped, so the enabled and done states react
        // differently to a tap.
        if (isEnable) {
            mCheckinBtn.setImageResource(R.drawable.btn_checkin);
            mCheckinBtn.setOnClickListener(checkinClickListener);
        } else {
            mCheckinBtn.setImageResource(R.drawable.btn_uncheckin);
            mCheckinBtn.setOnClickListener(new UncheckinClickListener(this));
        }
    }
}
