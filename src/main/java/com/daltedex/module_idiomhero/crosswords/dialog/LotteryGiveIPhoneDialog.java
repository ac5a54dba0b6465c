/*
 * Shows a full-screen DialogFragment that cannot be cancelled, announcing an iPhone 11 prize and
 * offering to claim it. onViewCreated binds the confirm and close views to the shared onClick, and
 * onActivityCreated styles the window and records a show event. Confirm asks ApiService for the
 * prize record. If more than three days have passed since the win time, the dialog dismisses with
 * a toast; otherwise it dismisses and opens LotteryExchangeActivity with type "iphone11". The
 * pending request is held in mDisposable, which is cancelled before each new request and on
 * dismissAllowingStateLoss.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryExchangeActivity;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import io.reactivex.disposables.Disposable;

public class LotteryGiveIPhoneDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvConfirm;
    private ImageView ivClose;
    /**
     * Handle of the in-flight prize request. It is replaced on each confirm tap and cancelled on
     * dismissal, so a late reply is dropped instead of acting on a closed dialog.
     */
    private Disposable mDisposable;

    public static LotteryGiveIPhoneDialog newInstance() {
        return new LotteryGiveIPhoneDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses are ignored; the close icon or a successful confirm ends the dialog.
        setCancelable(false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_give_iphone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        ivClose = view.findViewById(R.id.iv_close);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is fetched before super.onActivityCreated because DialogFragment installs the
        // content view there.
        Window window = getDialog().getWindow();
        if (null != window) {
            // 去掉Dialog的标题，需要在setContentView()之前
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window, the styling and the show stat are both skipped.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 背景透明度，0为全透明，1为全黑
        window.setDimAmount(0.8f);
        // 显示全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StatRecorder.recordEvent("idiomhero_lottery", "show_give_iphone11_dialog");
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the exception thrown when the host has already saved its
        // state. Any other exception from the transaction is swallowed, and the dialog simply is
        // not shown.
        try {
            FragmentTransaction mFragmentTransaction = manager.beginTransaction();
            mFragmentTransaction.add(this, tag);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for both buttons before the branch.
        SoundManager.getSoundManager().playClickEnter();
        if (view == tvConfirm) {
            StatRecorder.recordEvent("idiomhero_lottery", "go_exchange_iphone11");
            // Cancelling the previous request first means repeated taps leave only the latest
            // reply able to act.
            DaltedexHttp.cancelSubscription(mDisposable);
            mDisposable = ApiService.getInstance().getLotteryPrizeLimit(1, new SimpleCallBack<PrizeInfo>() {
                @Override
                public void onSuccess(PrizeInfo prizeInfo) {
                    // The reply can arrive after the host activity has finished, so nothing is
                    // touched then.
                    if (!ContextUtil.activityIsAlive(getActivity())) {
                        return;
                    }
                    TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", prizeInfo);
                    // A missing body or missing win_time is reported as a network error, and the
                    // dialog stays open so confirm can be retried.
                    if (prizeInfo == null || prizeInfo.win_time == null) {
                        ToastUtil.showMessage(getActivity(), "网络错误，请重试~");
                        return;
                    }
                    long winTime = prizeInfo.win_time.iphone11;
                    // win_time is in seconds and is converted to milliseconds for comparison with
                    // the clock.
                    long winMs = winTime * 1000L;
                    long nowMs = System.currentTimeMillis();
                    // The window is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int before
                    // being added to the long. A win at 1,000,000 s gives winMs 1,000,000,000, so
                    // the claim lapses once now passes 1,259,200,000 ms.
                    if (nowMs > winMs + 3 * 24 * 60 * 60 * 1000) {
                        dismissAllowingStateLoss();
                        ToastUtil.showMessage(getActivity(), "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖");
                    } else {
                        dismissAllowingStateLoss();
                        Intent intent = new Intent(getActivity(), LotteryExchangeActivity.class);
                        // The "type" extra tells the exchange screen which prize is being claimed.
                        intent.putExtra("type", "iphone11");
                        startActivity(intent);
                    }
                }

                // On a failed request nothing happens; the dialog stays open and confirm can be
                // tapped again.
                @Override
                public void onError(CooHttpException e) {

                }
            });
        } else if (view == ivClose) {
            StatRecorder.recordEvent("idiomhero_lottery", "close_give_iphone11_dialog");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Overridden so that both the close and confirm paths also cancel any pending prize
        // request.
        super.dismissAllowingStateLoss();
        DaltedexHttp.cancelSubscription(mDisposable);
    }
}
