/*
 * An eight-cell lottery panel whose highlight runs around the cells, speeds up, then slows and
 * lands on a target cell. A tap on the action button passes the draw to LotteryManager, as a video
 * ad or a lottery request. startGame then starts a chain of START_GAME messages on a handler that
 * holds the view only weakly. Each message moves the focus one cell and schedules the next after
 * the delay from getInterruptTime. tryToStop sets the target cell; the chain ends once the delay
 * is back at DEFAULT_SPEED on that cell, and the listener is told. Attach and detach register the
 * panel with LotteryManager and pause or resume the button's breathing scale animation.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

import java.lang.ref.WeakReference;

public class LuckyMonkeyPanelView extends FrameLayout {

    private static final String TAG = "LuckyMonkeyPanelView";
    public static final int START_MARQUEE = 1001;
    public static final int START_GAME = 1002;
    public static final int RECOVER_IMG = 1003;
    private View mBtnAction;
    /**
     * Ring order of the eight cells: the array index is the position that currentIndex and
     * stayIndex refer to, and stepping past index 7 wraps to 0.
     */
    private ItemView[] itemViewArr = new ItemView[8];

    private int currentIndex = 0;
    /**
     * Counts every step ever scheduled; startGame does not reset it, so it decides when
     * acceleration begins.
     */
    private int currentTotal = 0;
    private int stayIndex = 0;
    private boolean isMarqueeRunning = false;
    boolean isGameRunning = false;
    private boolean isTryToStop = false;
    private boolean mReady = true;


    private boolean canWatchVideo = false;
    /**
     * Delays in milliseconds between highlight steps, so a smaller value means a faster spin;
     * MIN_SPEED is the fastest allowed.
     */
    private static final int DEFAULT_SPEED = 150;
    private static final int MIN_SPEED = 50;
    private int currentSpeed = DEFAULT_SPEED;
    private TextView mTextAwardCount;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Remembers whether the breathing animation was running at detach, so that onAttachedToWindow
     * can restart it.
     */
    private boolean mScaleRunningOnDetach = false;

    private MarqueeRunningHandler mHandler = new MarqueeRunningHandler(this);
    private LotteryPanelItemView itemView1;
    private LotteryPanelItemView itemView2;
    private LotteryPanelItemView itemView3;
    private LotteryPanelItemView itemView4;

    private LotteryPanelItemView itemView6;
    private LotteryPanelItemView itemView7;
    private LotteryPanelItemView itemView8;
    private LotteryPanelItemView itemView9;

    LotteryPanelStateListener panelStateListener;

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lucky_mokey_panel, this);
        setupView();
        setAwardAllConfig();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LotteryManager.getInstance().attachPanel(this);
        startMarquee();
        if (mScaleRunningOnDetach) {
            mScaleRunningOnDetach = false;
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMarquee();
        // Must be read before cancelAnimation, which stops the set and would make isRunning report
        // false.
        mScaleRunningOnDetach = mAnimatorSet.isRunning();
        cancelAnimation();
        LotteryManager.getInstance().detachPanel(this);
        super.onDetachedFromWindow();
    }

    private void setupView() {
        itemView1 = findViewById(R.id.item1);
        itemView2 = findViewById(R.id.item2);
        itemView3 = findViewById(R.id.item3);
        itemView4 = findViewById(R.id.item4);

        itemView6 = findViewById(R.id.item6);
        itemView7 = findViewById(R.id.item7);
        itemView8 = findViewById(R.id.item8);
        itemView9 = findViewById(R.id.item9);


        mBtnAction = findViewById(R.id.btn_action);
        mTextAwardCount = findViewById(R.id.txt_award_count);
        // items in clockwise order around the panel
        itemViewArr[0] = itemView1;
        itemViewArr[1] = itemView2;
        itemViewArr[2] = itemView3;
        // Indexes 3 to 7 take item6, item9, item8, item7 and item4, which keeps the array in the
        // clockwise order of the layout rather than in id order.
        itemViewArr[3] = itemView6;
        itemViewArr[4] = itemView9;
        itemViewArr[5] = itemView8;
        itemViewArr[6] = itemView7;
        itemViewArr[7] = itemView4;
        mBtnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mReady is cleared on the tap and set back when the draws left change or the spin
                // ends, so a tap during a spin does nothing.
                if (mReady) {
                    mReady = false;
                    if (LotteryManager.getInstance().shouldShowWatchVideoAd()) {
                        LotteryManager.getInstance().watchVideoForLottery();
                    } else {
                        LotteryManager.getInstance().requestLottery();
                    }
                }
            }
        });
        // The breathing animation starts at construction, before the view is attached.
        runScaleAnimation();
    }

    public void performAction() {
        mBtnAction.performClick();
    }

    private void runScaleAnimation() {
        // Each 800 ms cycle swells the button to 105% and shrinks it to 90%, repeating until
        // cancelled.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mBtnAction, "scaleX", 1f, 1.05f, 0.9f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mBtnAction, "scaleY", 1f, 1.05f, 0.9f);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        animator4.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(animator3, animator4);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }


    /**
     * Only clears flags. Queued messages see them when they fire: the marquee loop stops
     * rescheduling, and START_GAME takes one last step and then removes any others.
     */
    private void stopMarquee() {
        isMarqueeRunning = false;
        isGameRunning = false;
        isTryToStop = false;
    }

    private static class MarqueeRunningHandler extends Handler {
        private WeakReference<LuckyMonkeyPanelView> panelView;

        public MarqueeRunningHandler(LuckyMonkeyPanelView panelView) {
            this.panelView = new WeakReference<>(panelView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_MARQUEE: {
                    LuckyMonkeyPanelView view = panelView.get();
                    if (view != null) {
                        if (view.isMarqueeRunning) {
                            // The marquee message only reschedules itself every 250 ms while
                            // isMarqueeRunning is set.
                            view.mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
                        }
                    }
                    break;
                }
                case START_GAME: {
                    LuckyMonkeyPanelView view = panelView.get();
                    if (view != null) {
                        // Example: with cur at 7, currentIndex becomes 8 and wraps to 0, so cell 7
                        // loses focus and cell 0 gains it.
                        int cur = view.currentIndex;
                        view.currentIndex++;
                        if (view.currentIndex >= view.itemViewArr.length) {
                            view.currentIndex = 0;
                        }
                        view.itemViewArr[cur].setFocus(false);
                        view.itemViewArr[view.currentIndex].setFocus(true);
                        if (view.isTryToStop) {
                            // Both checks are needed: after tryToStop the delay grows 10 ms per
                            // step, so from 50 ms it takes 10 steps to reach 150. Only then does
                            // landing on stayIndex end the spin, which takes at most 7 more steps.
                            if (view.currentSpeed == DEFAULT_SPEED && view.stayIndex == view.currentIndex) {
                                view.isGameRunning = false;
                                if (view.panelStateListener != null) {
                                    view.panelStateListener.onPanelStateStop();
                                }

                            }
                        }

                        if (view.isGameRunning) {
                            view.mHandler.sendEmptyMessageDelayed(START_GAME, view.getInterruptTime());
                        } else {
                            view.mHandler.removeMessages(START_GAME);
                        }
                    }
                    break;
                }
            }
        }
    }


    public void setAwardAllConfig() {
        itemView1.bind(R.drawable.idiom_xscj_mate30_piece, "手机碎片*1");
        itemView2.bind(R.drawable.idiom_xscj_mate30_piece, "手机碎片*2");
        itemView3.bind(R.drawable.idiom_xscj_mate30_piece, "手机碎片*0.5");
        itemView4.bind(R.drawable.idiom_xscj_mate30_piece, "手机碎片*0.2");

        itemView6.bind(R.drawable.idiom_xscj_mate30_piece, "手机碎片*0.1");
        itemView7.bind(R.drawable.idiom_xscj_ticket, "体力值*1");
        itemView8.bind(R.drawable.idiom_xscj_iphone11_piece, "iPhone11");
        itemView9.bind(-1, "谢谢惠顾");
        // Sets the initial label to show 30 draws left.
        updateActionButton(30);
    }

    public void updateActionButton(int countLeft) {
        updateActionButton(countLeft, false);
    }

    public void updateActionButton(int countLeft, boolean isAllTaskCompleted) {
        // Any update of the count makes the button tappable again.
        mReady = true;
        mTextAwardCount.setVisibility(View.VISIBLE);
        // -1 picks between two labels based on isAllTaskCompleted; any other negative count always
        // shows the watch-a-video label.
        if (countLeft == -1) {
            if (isAllTaskCompleted) {
                mTextAwardCount.setText("完成其他任务可抽奖");
            } else {
                mTextAwardCount.setText("看视频抽1次");
            }

        } else if (countLeft < 0) {
            mTextAwardCount.setText("看视频抽1次");
        } else {
            mTextAwardCount.setText("当前剩余" + countLeft + "次机会");
        }
        findViewById(R.id.choujiangbtn).setVisibility(VISIBLE);
    }

    private void setActionButtonText(boolean isRemainCount) {
    }

    /**
     * Sets both the tap guard and the view's clickability; enabling it also restarts the breathing
     * animation.
     */
    public void changeStartBtnStatus(boolean enable) {
        mReady = enable;
        mBtnAction.setClickable(enable);
        if (enable) {
            runScaleAnimation();
        }
    }


    private void startMarquee() {
        isMarqueeRunning = true;
        mHandler.sendEmptyMessageDelayed(START_MARQUEE, 250);
    }

    /**
     * Advances the step counter and returns the next delay. While stopping, the delay grows by 10
     * ms up to 150. Otherwise it shrinks by 10 ms per step once currentTotal reaches 8, with a
     * floor of 50. Example: steps 1–7 stay at 150, then 140, 130 and so on, reaching 50 ten steps
     * later.
     */
    private long getInterruptTime() {
        currentTotal++;
        if (isTryToStop) {
            currentSpeed = currentSpeed + 10;
            if (currentSpeed > DEFAULT_SPEED) {
                currentSpeed = DEFAULT_SPEED;
            }
        } else {
            if (currentTotal / itemViewArr.length > 0) {
                currentSpeed = currentSpeed - 10;
            }
            if (currentSpeed < MIN_SPEED) {
                currentSpeed = MIN_SPEED;
            }
        }
        return currentSpeed;
    }

    public void startGame() {
        cancelAnimation();
        mHandler.sendEmptyMessage(RECOVER_IMG);
        mReady = false;
        isGameRunning = true;
        isTryToStop = false;
        currentSpeed = DEFAULT_SPEED;
        // The first delay already goes through getInterruptTime. Because currentTotal carries over
        // from an earlier spin, a second game starts at 140 ms instead of 150.
        mHandler.sendEmptyMessageDelayed(START_GAME, getInterruptTime());
    }

    /**
     * Only records the target; the handler ends the spin later. A value outside 0–7 never matches
     * currentIndex, so the spin would not end.
     */
    public void tryToStop(int stayIndex) {
        this.stayIndex = stayIndex;
        isTryToStop = true;
    }

    public void setPanelStateListener(LotteryPanelStateListener panelStateListener) {
        this.panelStateListener = panelStateListener;
    }
}
