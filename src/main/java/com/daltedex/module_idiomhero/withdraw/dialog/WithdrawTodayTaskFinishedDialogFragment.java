/*
 * Shows a non-cancelable dialog that tells the user today's withdraw task is finished, with a cash
 * amount passed in through newInstance. The amount is stored in the fragment arguments, read back
 * in onCreate and formatted into the message in onViewCreated, where a show event is also
 * recorded. Both the close icon and the confirm bar route their clicks through onClick. onClick
 * wraps the real handler in a closure handed to the click tracer, and the tracer invokes
 * handleClick, which records which button was hit and dismisses the dialog. The static join-point
 * part used by onClick is built once in the static initializer, before any instance exists.
 */
package com.daltedex.module_idiomhero.withdraw.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WithdrawTodayTaskFinishedDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_AMOUNT = "extra_sub_title";

    /**
     * Cash amount shown in the message; filled in onCreate from the arguments.
     */
    private int mAmount;

    public WithdrawTodayTaskFinishedDialogFragment() {
    }

    /**
     * Puts the amount into the arguments Bundle rather than a field so that it survives the
     * fragment being recreated by the system.
     */
    public static WithdrawTodayTaskFinishedDialogFragment newInstance(int amount) {
        WithdrawTodayTaskFinishedDialogFragment fragment = new WithdrawTodayTaskFinishedDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; with the bare constructor getArguments() returns
        // null and this line throws.
        mAmount = getArguments().getInt(EXTRA_AMOUNT);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With cancel disabled, back and outside touches do nothing, so the two buttons wired in
        // onViewCreated are the only way to close the dialog.
        super.hideTitle();
        setCancelable(false);
        return inflater.inflate(R.layout.withdraw_hero_dialog_coupon_already_get, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views share this fragment as listener; handleClick tells them apart by view id.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.rl_bottom_confirm).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_message)).setText(
                getResources().getString(R.string.withdraw_dialog_already_hint, PropertyExchangeUtil.getCashStringNoSuffixZero(mAmount)));

        // Recorded on every view creation, so recreating the view counts as another show.
        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_today_task_finish_dialog_show");
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracer aspect as an around-advice closure
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        // aspectOf returns the shared aspect instance that receives every traced click.
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect tracer = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        tracer.aroundClick(new WithdrawTodayTaskFinishedClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs the actual click logic once the tracer lets the closure proceed. A second tap that
     * ClickUtils counts as too fast is ignored entirely. Otherwise the matching stat event is
     * recorded, and the dialog is dismissed for any view id, including ids with no event.
     */
    static final void handleClick(WithdrawTodayTaskFinishedDialogFragment _fragment, View v, JoinPoint _aspectJP) {

        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_close) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_today_task_finish_dialog_close_click");
        } else if (id == R.id.rl_bottom_confirm) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_today_task_finish_dialog_confirm_click");
        }
        // The loss-tolerant dismiss avoids the exception that a plain dismiss throws when it runs
        // after the host has saved its state.
        _fragment.dismissAllowingStateLoss();
    }

    /**
     * Static description of the onClick execution, shared by every instance; it must be set before
     * the first click, which the static block ensures.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawTodayTaskFinishedDialogFragment.java", WithdrawTodayTaskFinishedDialogFragment.class);
        // Describes a public void onClick(View v) method of this class as a method-execution join
        // point.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTodayTaskFinishedDialogFragment", "android.view.View", "v", "", "void"), 60);
    }
}
