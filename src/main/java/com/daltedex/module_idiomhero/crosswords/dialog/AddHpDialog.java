/*
 * A dialog that shows the user's current and default hp, a countdown to the next recovery and a
 * button that plays a rewarded ad. The constructor builds the views and asks the server for hp.
 * Each reply restarts the countdown, and each finished countdown asks again, so the cycle repeats
 * until hp is full or the dialog is dismissed. A rewarded ad close dismisses the dialog, notifies
 * the callback and sends a coupon-for-ad request. dismiss destroys the ad presenter and clears
 * pending subscriptions.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;
import com.eldedor.android.mediation.api.IMaterial;

import rx.subscriptions.CompositeSubscription;

public class AddHpDialog extends Dialog {

    /**
     * Only created when the idiomsword_buttonbreathe switch allows it; null otherwise.
     */
    ScaleAnimation mScaleAnim;
    private StrokeGradientColorFontTextView mHpCount;
    private TextView mCountDownText;
    private ImageView mGetHpBtn;
    private ImageView mCloseBtn;
    RewardAdPresenter mRewardAdPresenter;
    private Activity mActivity;
    private UserHpModel mHpModel;
    private String strTimeCount;
    /**
     * Only changes the button image to the four-ticket drawable.
     */
    private boolean mDouble;//是否四倍券
    private CompositeSubscription mCompositeSubscription;
    private AdCloseCallback mCallback; //普通广告回调
    /**
     * Set in dismiss. The local countdown is never cancelled, so its tick and finish callbacks
     * check this flag to stop touching views or re-querying.
     */
    private boolean mDismissed;

    public void setCallback(AdCloseCallback callback) {
        this.mCallback = callback;
    }

    public AddHpDialog(Activity activity, UserHpModel hpModel) {
        this(activity, hpModel, false);
    }

    /**
     * init runs before getUserHP, so the views exist when the reply arrives. The hpModel passed in
     * is not displayed: the text shows "-/-" until the server reply replaces it.
     */
    public AddHpDialog(Activity activity, UserHpModel hpModel, boolean isDouble) {
        super(activity, R.style.dialog_scale);
        mCompositeSubscription = new CompositeSubscription();
        mActivity = activity;
        mHpModel = hpModel;
        mDouble = isDouble;
        init();
        getUserHP();
    }

    /**
     * recordKey and recordPath are only set by show(String, String); while the key is empty, no
     * stat events are recorded.
     */
    String recordKey = null;

    String recordPath = null;

    private void setupTimeCountDown() {
        if (mHpModel == null) {
            return;
        }
        mHpCount.setText(mHpModel.getCur_hp() + " / " + mHpModel.getDefault_hp());
        // At full hp the message is shown and no countdown starts.
        if (mHpModel.getCur_hp() >= mHpModel.getDefault_hp()) {//体力已满
            mCountDownText.setText("您的体力值已满");
            return;
        }
        // The recovery period is in seconds: 300 by default, replaced by any positive server
        // value.
        long TIME_NUMBER = 300;
        //默认5分钟，云端有配置时读取云端的值
        if (mHpModel.hp_recover_time > 0) {
            TIME_NUMBER = mHpModel.hp_recover_time;
        }
        // Example with a 300 period: if recover_ts minus cur_ts is 700, 100 seconds remain in the
        // current cycle. If it is 600, the remainder is 0, so the full 300 is used.
        long surplusTime = (mHpModel.recover_ts - mHpModel.cur_ts) % TIME_NUMBER;

        //余数为0时取完整的恢复周期
        if (surplusTime == 0) {
            surplusTime = TIME_NUMBER;
        }
        // Converts seconds to milliseconds and ticks once per second.
        TicketTimeCountRefresh countRefresh = new TicketTimeCountRefresh(surplusTime * 1000, 1000);
        countRefresh.setOnTicketCallBack(new TicketTimeCountRefresh.TicketTimerCallBack() {
            @Override
            public void onTick(String millisUntilFinished) {
                if (!mDismissed && !TextUtils.isEmpty(millisUntilFinished)) {
                    // The tick text must contain a colon; for example "04:59" becomes "04分59秒"
                    // before being put into the string resource.
                    strTimeCount = millisUntilFinished.split(":")[0] + "分" + millisUntilFinished.split(":")[1] + "秒";
                    mCountDownText.setText(String.format(mActivity.getString(R.string.idiom_hp_count_down_text), strTimeCount));
                }
            }

            @Override
            public void onFinish() {
                if (!mDismissed) {
                    // Re-fetching hp calls setupTimeCountDown again, which starts the next cycle
                    // or shows the full message.
                    getUserHP();
                }
            }
        });
        countRefresh.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window at full screen width with content height.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = dm.widthPixels;
        getWindow().setAttributes(wl);
    }

    private void init() {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_hp_new, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        // Back and outside touches are disabled, so the dialog closes through the close button,
        // the ad flow or an outside dismiss call.
        setCancelable(false);
        mHpCount = (StrokeGradientColorFontTextView) v.findViewById(R.id.hp_count);
        mCountDownText = (TextView) v.findViewById(R.id.count_down_text);

        mGetHpBtn = v.findViewById(R.id.get_hp_btn);
        mCloseBtn = v.findViewById(R.id.close_btn);

        if (mDouble) {
            mGetHpBtn.setImageResource(R.drawable.idiom_get_ticket_four_btn);
        }

        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();

            if (mGetHpBtn != null && mScaleAnim != null) {
                mGetHpBtn.startAnimation(mScaleAnim);
            }
        }
            // The breathing animation is cancelled before dismissing, and the close stat is
            // recorded after.
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mScaleAnim != null)
                        mScaleAnim.cancel();
                    SoundManager.getSoundManager().playClickEnter();
                    dismiss();
                    if(!TextUtils.isEmpty(recordKey)){
                        StatRecorder.recordEvent(recordPath, "click_close_" + recordKey);
                    }
                }
            });

        mHpCount.setText("-/-");
        mHpCount.setFontTextColor(mActivity.getResources().getColor(R.color.idiom_level_name_start), mActivity.getResources().getColor(R.color.idiom_level_name_end));
        mHpCount.setBorderColor(R.color.hp_num_border_color);

        mGetHpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                //点击“领取”，拉起普通激励广告
                mRewardAdPresenter.startRewardAD();
                if(!TextUtils.isEmpty(recordKey)){
                    StatRecorder.recordEvent(recordPath, "click_add_hp_" + recordKey);
                }
            }
        });

        initRewardAD();
    }


    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Per-listener flag linking onReward to the later onAdClose.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                // A fetch failure only notifies the callback; the dialog stays open.
                if (mCallback != null) {
                    mCallback.onError();
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            // Closing the ad grants the reward request only if onReward fired; otherwise it just
            // dismisses the dialog.
            @Override
            public void onAdClose() {
                if (mRewarded) {
                    // Resets the flag first, so a repeated close cannot grant twice.
                    mRewarded = false;
                    onRewardAdFinished();
                    //进行服务端请求，上传获取提现券数量
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                } else if (isShowing() && !mActivity.isFinishing()) {
                    dismiss();
                }
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    private void onRewardAdFinished() {
        // The dismiss is guarded against a finishing activity, but onVideoClosed fires either way.
        if (isShowing() && !mActivity.isFinishing()) {
            dismiss();
        }

        if (mCallback != null) {
            mCallback.onVideoClosed();
        }
    }

    @Override
    public void dismiss() {
        // Setting the presenter to null makes a second dismiss skip onDestroy; clearing the
        // subscriptions cancels an in-flight coupon request.
        super.dismiss();
        mDismissed = true;
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * The plain show() leaves recordKey null, so only this overload enables the show, close and
     * add-hp stat events.
     */
    public void show(String recordPath, String recordKey) {
        show();
        this.recordPath = recordPath;
        this.recordKey = recordKey;
        if(!TextUtils.isEmpty(recordKey)){
            StatRecorder.recordEvent(recordPath, "show_" + recordKey);
        }
    }

    private void getUserHP() {
        // Success replaces the model and restarts the countdown; errors are ignored, leaving "-/-"
        // or the last values on screen.
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onSuccess(UserHpModel userHpModel) {
                mHpModel = userHpModel;
                setupTimeCountDown();
            }

            @Override
            public void onError(CooHttpException e) {

            }
        });
    }

    /**
     * onVideoClosed fires after a rewarded ad closes; onError fires when fetching the ad fails.
     */
    public interface AdCloseCallback {
        void onVideoClosed();
        void onError();
    }
}
