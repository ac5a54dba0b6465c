/*
 * Shows the coins earned from sleeping and offers to double them by watching a reward ad. The
 * close icon records a stat and dismisses the dialog. The double button records a stat and starts
 * the ad through the inherited rewardAdPresenter. When the ad closes, a doubled sleep-coin request
 * is sent and the result goes to the caller's callback. Closing the dialog in either way notifies
 * the callback's onDismiss.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.dailytask.AdDialog;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.DataRequstHelper;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRequestBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepResBean;
import com.daltedex.module_idiomhero.utils.AnimateUtils;

public class SleepDoubleDialog extends AdDialog {

    private static final String TAG = SleepDoubleDialog.class.getName();
    private TextView mTitleTv;
    private TextView mCoinNumberTv;
    private ImageView mCloseIv;
    private ImageView mDoubleBtn;
    private int mCoinNumber;
    private Activity mActivity;
    /**
     * May stay null, and every use checks for that, so the dialog works without a listener and its
     * results are then dropped.
     */
    private IDissmissCallback<SleepResBean> iDissmissCallback;

    /**
     * onDismiss fires on each dismiss; showSuccessDialog receives the server result only after a
     * successful double request.
     */
    public interface IDissmissCallback<T>{
        void onDismiss();
        void showSuccessDialog(T dialogData);
    }

    /**
     * When true, only the title text changes; otherwise the title from the layout is kept.
     */
    private boolean mIsAuto;

    public SleepDoubleDialog(@NonNull Activity activity,int coinNumber,boolean isAuto) {
        super(activity, R.style.DialogActivityTheme);
        mActivity = activity;
        mCoinNumber = coinNumber;
        mIsAuto = isAuto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_double);
        mCloseIv = findViewById(R.id.dialog_sleep_close);
        mDoubleBtn = findViewById(R.id.sleep_double_btn);
        mTitleTv = findViewById(R.id.sleep_double_title);
        mCoinNumberTv = findViewById(R.id.sleep_double_subtitle_number);

        // The coin count is shown exactly as passed in; for example, 30 is displayed as "30".
        mCoinNumberTv.setText(String.valueOf(mCoinNumber));

        if (mIsAuto) {
            mTitleTv.setText("上次睡觉奖励领取成功!");
        }
        // The scale animation from AnimateUtils is attached to the double button to draw attention
        // to it.
        ScaleAnimation animationScale = AnimateUtils.animationScale(true, 0);
        mDoubleBtn.setAnimation(animationScale);
        bindEvents();
    }

    private void bindEvents() {
        mCloseIv.setOnClickListener(new DoubleDialogCloseClick(this));
        mDoubleBtn.setOnClickListener(new DoubleDialogDoubleClick(this));
    }

    /**
     * The show stat is recorded after super.show, so it is counted only when show is actually
     * reached.
     */
    @Override
    public void show(){
        super.show();
        GameStatRecorder.Sleep.showSleepCoinSuccessDialog();
    }

    /**
     * Overridden so both the close click and onAdClosed notify the callback through one path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (iDissmissCallback != null){
            iDissmissCallback.onDismiss();
        }
    }

    public void setDissmissCallback(IDissmissCallback<SleepResBean> iDissmissCallback) {
        this.iDissmissCallback = iDissmissCallback;
    }

    @Override
    protected int getTu() {
        return AdConstants.TU_GAME_SLEEP_DOUBLE;
    }

    /**
     * Sends the sleep_coin task with the double flag set; on failure only a toast appears and no
     * success dialog is shown.
     */
    @Override
    protected void onAdClosed() {
        DataRequstHelper.doSleepTask(new SleepRequestBean("sleep_coin", true), new DataRequstHelper.IResponse<SleepResBean>() {
            @Override
            public void onSuccess(SleepResBean data) {
                TLog.i(TAG, "double dotask onSuccess");
                if (iDissmissCallback != null){
                    iDissmissCallback.showSuccessDialog(data);
                }
            }

            @Override
            public void onFail(int errorCode, int httpStatusCode) {
                TLog.i(TAG, "double dotask onFail");
                ToastUtil.showMessage(getContext(),"服务器连接失败");
            }
        });
        // dismiss is called once doSleepTask returns, whatever the request outcome, so onDismiss
        // does not depend on the server reply.
        dismiss();
    }

    /**
     * Left empty so the back key cannot close the dialog; the user must use the close icon or the
     * ad flow.
     */
    @Override
    public void onBackPressed() {
    }
}
