/*
 * Runs the main withdraw page from a WithdrawInfoModel and the server timestamp. Both come in
 * through the arguments, and later fetches by the host replace the model through bindData. The
 * page fills its own views and hands the same model to a child WithdrawBigExchangeFragment through
 * the BigWithdrawDelegate interface. Only one of the two can hold the selection at a time. The
 * withdraw button checks the controller switch and the status, then goes to the selected small
 * option or to the big exchange. Both paths end in reqWithdraw, then account binding when needed,
 * a confirm dialog, and the request. Its reply opens the result page or a risk dialog and marks
 * the host for a reload.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.HundredWithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.WithdrawEditAlipayActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawQuestionActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawService;
import com.daltedex.module_idiomhero.withdraw.delegate.BigWithdrawDelegate;
import com.daltedex.module_idiomhero.withdraw.delegate.WithdrawDelegate;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTimerDialog;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTipsDialog;
import com.daltedex.module_idiomhero.withdraw.model.AlipayInfo;
import com.daltedex.module_idiomhero.withdraw.model.BigExchangeItem;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawParam;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.daltedex.module_idiomhero.withdraw.utils.ServerTimeHelper;
import com.daltedex.module_idiomhero.withdraw.utils.WithdrawUtil;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Main withdraw page: the small daily options and the big exchange share one button, which binds
 * the payout account if needed, asks for confirmation and sends the withdraw request.
 */
public class WithdrawFragment extends BaseFragment implements WithdrawDelegate, View.OnClickListener {

    private static final String EXTRA_INFO = "extra_withdraw_info";
    private static final String EXTRA_TIMESTAMP = "extra_timestamp";
    private static final String TAG_BIG_EXCHANGE = "withdraw_big_exchange";
    /**
     * Request code of the account form; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_BIND_ACCOUNT = 1001;

    /**
     * Read from the arguments and replaced by bindData. It is also changed in place: account names
     * after binding and the coupon total after an ad dialog.
     */
    private WithdrawInfoModel mInfo;
    /** Server time (seconds) of the response the page was built from. */
    private int mTimeStamp;

    /**
     * The child big-exchange fragment, seen through its delegate interface; set in onViewCreated.
     */
    private BigWithdrawDelegate mBigDelegate;
    /** The info last handed to the big exchange, so it is not rebound with the same data. */
    private WithdrawInfoModel mBigBoundInfo;

    /**
     * The small option views in container order; emptied together with the container by
     * clearSmallViews.
     */
    private final List<SmallAmountView> mSmallViews = new ArrayList<>();
    /**
     * Null when no small option is selected; the withdraw button then goes to the big exchange.
     */
    private SmallAmountView mSelectedSmall;
    /**
     * Decides the button label: set by selectSmall from the coupon count, or by the big exchange
     * through onSelect.
     */
    private int mBtnStyle = BTN_STYLE_CAN_WITHDRAW;
    /**
     * Starts from the pay type of the last successful withdrawal, saved in onWithdrawResponse, or
     * Alipay if none is saved.
     */
    private int mPayType;
    /** A request waiting for the payout account to be bound. */
    private WithdrawParam mPendingParam;

    /**
     * Lives from onCreateView to onDestroyView; null means no view, and doRequestWithdraw then
     * sends nothing.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Created on first use and reused for later requests.
     */
    private LoadingDialog mLoadingDialog;

    private TextView mCashTv;
    private TextView mCouponTv;
    private LinearLayout mSmallContainer;
    private TextView mAlipayTv;
    private TextView mWeixinTv;
    private TextView mHintTv;
    private ImageView mBtnIv;
    private TextView mBtnTv;

    public static WithdrawFragment newInstance(WithdrawInfoModel info, int timeStamp) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        // The model is stored as a Serializable, so it survives the fragment being recreated from
        // its arguments.
        args.putSerializable(EXTRA_INFO, info);
        args.putInt(EXTRA_TIMESTAMP, timeStamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mInfo = (WithdrawInfoModel) args.getSerializable(EXTRA_INFO);
            mTimeStamp = args.getInt(EXTRA_TIMESTAMP);
        }
        mPayType = PrefUtil.getKeyInt(WithdrawConstant.KEY_LAST_PAY_TYPE, WithdrawConstant.TYPE_ALIPAY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created with the view so that onDestroyView, which clears and nulls it, pairs with it.
        mSubscriptions = new CompositeSubscription();
        return inflater.inflate(R.layout.withdraw_hero_frag_withdraw, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCashTv = view.findViewById(R.id.cash_amount_tv);
        mCouponTv = view.findViewById(R.id.coupon_amount_tv);
        mSmallContainer = view.findViewById(R.id.small_amount_container);
        mAlipayTv = view.findViewById(R.id.pay_alipay);
        mWeixinTv = view.findViewById(R.id.pay_weixin);
        mHintTv = view.findViewById(R.id.withdraw_hint_tv);
        mBtnIv = view.findViewById(R.id.withdraw_btn_iv);
        mBtnTv = view.findViewById(R.id.withdraw_btn_tv);
        TextView questionTv = view.findViewById(R.id.question_tv);
        // setFlags replaces all paint flags with the underline alone, so anti-aliasing is switched
        // back on right after.
        questionTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        questionTv.getPaint().setAntiAlias(true);

        mAlipayTv.setOnClickListener(this);
        mWeixinTv.setOnClickListener(this);
        questionTv.setOnClickListener(this);
        view.findViewById(R.id.withdraw_btn).setOnClickListener(this);

        // The big exchange lives in a child fragment; a recreated page finds it by tag. Its views
        // exist only from onStart on, so it gets its data there.
        Fragment big = getChildFragmentManager().findFragmentByTag(TAG_BIG_EXCHANGE);
        // The instanceof test also covers null, so a fresh child is made on first creation.
        if (!(big instanceof WithdrawBigExchangeFragment)) {
            big = new WithdrawBigExchangeFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.big_exchange_container, big, TAG_BIG_EXCHANGE)
                    .commitNow();
        }
        ((WithdrawBigExchangeFragment) big).bindDelegate(this);
        mBigDelegate = (WithdrawBigExchangeFragment) big;
        // A new view hierarchy has not shown any data yet, so the guard in bindBigExchange is
        // reset to let the next call push the model.
        mBigBoundInfo = null;

        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        bindBigExchange();
    }

    /**
     * New data from a later fetch of the host activity.
     */
    public void bindData(WithdrawInfoModel info) {
        // A null model is ignored and the old one stays.
        if (info == null) {
            return;
        }
        mInfo = info;
        // Without a view only the model is kept; onViewCreated and onStart bind it later.
        if (getView() == null) {
            return;
        }
        bindViews();
        bindBigExchange();
    }

    private void bindViews() {
        if (mInfo == null) {
            return;
        }
        mCashTv.setText(String.format("%s元", PropertyExchangeUtil.getCashString(mInfo.allCash)));
        updateCouponText();
        saveLocalInfo();
        bindSmallAmounts(mInfo.smallExchangeList);
        updatePayTypeView();
        updateWithdrawButton();
    }

    private void bindBigExchange() {
        // The test is by identity: the same object is not bound twice, but every new object from
        // bindData is bound again, even with equal content.
        if (mBigDelegate == null || mInfo == null || mBigBoundInfo == mInfo) {
            return;
        }
        // The child's view does not exist yet, so the model is not marked as bound and the next
        // onStart tries again.
        if (((Fragment) mBigDelegate).getView() == null) {
            return;
        }
        mBigBoundInfo = mInfo;
        mBigDelegate.bindData(mInfo);
        showBigExchangeIntroOnce();
    }

    private void updateCouponText() {
        // The float coupon count is cut to an int, e.g. 2.5 coupons show as "我的提现券：2".
        mCouponTv.setText(String.format("我的提现券：%s", (int) mInfo.couponNum));
    }

    /**
     * Keeps what other pages read: the smallest amount for the FAQ ("零钱满X元可以提现") and the
     * bound Alipay account, which the account form fills in.
     */
    private void saveLocalInfo() {
        // Takes the minimum over the positive amounts of both lists. For example, small amounts 1
        // and 5 with a big amount of 100 store 1. If no amount is positive, the stored value is
        // left as it was.
        int min = Integer.MAX_VALUE;
        if (mInfo.smallExchangeList != null) {
            for (WithdrawInfoModel.ExchangeInfo info : mInfo.smallExchangeList) {
                if (info.amount > 0) {
                    min = Math.min(min, info.amount);
                }
            }
        }
        if (mInfo.bigExchangeList != null) {
            for (BigExchangeItem item : mInfo.bigExchangeList) {
                if (item.amount > 0) {
                    min = Math.min(min, item.amount);
                }
            }
        }
        if (min != Integer.MAX_VALUE) {
            PrefUtil.setKey(WithdrawConstant.KEY_DAILY_WITHDRAW_LIMIT_CASH_MIN, min);
        }
        // An empty name leaves the stored account name in place rather than erasing it.
        if (!TextUtils.isEmpty(mInfo.alipayName)) {
            PrefUtil.setKey(WithdrawConstant.KEY_ALIPAY_NAME, mInfo.alipayName);
        }
    }

    /**
     * One option per small exchange; a rebind keeps the option with the same id selected. The
     * section is hidden while the user cannot withdraw small amounts.
     */
    private void bindSmallAmounts(List<WithdrawInfoModel.ExchangeInfo> list) {
        // The selected id is read before clearSmallViews drops the selection; -1 stands for
        // nothing selected.
        int selectedId = mSelectedSmall == null ? -1 : mSelectedSmall.getAmountID();
        clearSmallViews();
        // Hiding the section also leaves nothing selected, so the withdraw button falls through to
        // the big exchange.
        if (list == null || list.isEmpty() || !WithdrawUtil.canWithdrawSmall(mInfo)) {
            mSmallContainer.setVisibility(View.GONE);
            return;
        }
        mSmallContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            WithdrawInfoModel.ExchangeInfo info = list.get(i);
            SmallAmountView view = new SmallAmountView(getContext());
            view.bindData(info);
            view.setTag(info);
            view.setOnClickListener(this);
            // Each option takes an equal share of the width at 72dp high, with a 12dp gap before
            // every option but the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DimenUtil.dp2px(72), 1f);
            if (i > 0) {
                params.leftMargin = DimenUtil.dp2px(12);
            }
            mSmallContainer.addView(view, params);
            mSmallViews.add(view);
            // Reselecting through selectSmall also recomputes the button style from the current
            // coupon count. If no option has the old id, nothing is selected and mBtnStyle keeps
            // its last value.
            if (info.id == selectedId) {
                selectSmall(view);
            }
        }
    }

    private void clearSmallViews() {
        for (SmallAmountView view : mSmallViews) {
            view.clear();
        }
        mSmallViews.clear();
        mSelectedSmall = null;
        // The container is null only before onViewCreated has run.
        if (mSmallContainer != null) {
            mSmallContainer.removeAllViews();
        }
    }

    private void selectSmall(SmallAmountView view) {
        for (SmallAmountView v : mSmallViews) {
            v.setSelected(v == view);
        }
        mSelectedSmall = view;
        // For example, with 3 coupons and an option that needs 5, the button shows "开红包"; with 5
        // or more it shows "立即提现".
        mBtnStyle = mInfo != null && mInfo.couponNum >= view.getNeedCouponNum() ? BTN_STYLE_CAN_WITHDRAW : BTN_STYLE_OPEN_REDPACKET;
        updateWithdrawButton();
    }

    /**
     * WeChat is offered only when the switch says so; otherwise Alipay is used.
     */
    private void updatePayTypeView() {
        // A saved WeChat choice falls back to Alipay while the WeChat option is hidden.
        boolean weixinShow = WithdrawUtil.showWeixinWithdraw();
        mWeixinTv.setVisibility(weixinShow ? View.VISIBLE : View.GONE);
        if (!weixinShow) {
            mPayType = WithdrawConstant.TYPE_ALIPAY;
        }
        mAlipayTv.setSelected(mPayType == WithdrawConstant.TYPE_ALIPAY);
        mWeixinTv.setSelected(mPayType == WithdrawConstant.TYPE_WEIPAY);
    }

    /**
     * The icon follows the withdraw status; status 2 and 3 also show their message.
     */
    private void updateWithdrawButton() {
        if (mInfo == null || mBtnIv == null) {
            return;
        }
        // A status with no icon in the map shows the default withdraw icon.
        Integer icon = WithdrawConstant.WITHDRAW_BTN_ICON_MAP.get(mInfo.status);
        mBtnIv.setImageResource(icon != null ? icon : R.drawable.icon_withdraw_btn);
        // The status indexes CODE_MSG only inside its bounds; a negative or too large status shows
        // no hint.
        String msg = mInfo.status >= 0 && mInfo.status < WithdrawConstant.CODE_MSG.length ? WithdrawConstant.CODE_MSG[mInfo.status] : "";
        if (TextUtils.isEmpty(msg)) {
            mHintTv.setVisibility(View.GONE);
        } else {
            mHintTv.setVisibility(View.VISIBLE);
            mHintTv.setText(msg);
        }
        mBtnTv.setText(mBtnStyle == BTN_STYLE_OPEN_REDPACKET ? "开红包" : "立即提现");
    }

    /**
     * An empty result means no account is bound for the chosen pay type, which makes reqWithdraw
     * open the account form.
     */
    private String getAccount() {
        if (mInfo == null) {
            return null;
        }
        return mPayType == WithdrawConstant.TYPE_WEIPAY ? mInfo.weipayName : mInfo.alipayName;
    }

    private String getAccountDisplayName() {
        // For WeChat a stored nickname is shown in the confirm dialog when there is one, instead
        // of the raw account value.
        if (mPayType == WithdrawConstant.TYPE_WEIPAY) {
            String nickName = PrefUtil.getKeyString(WithdrawConstant.KEY_WEIXIN_NICK_NAME_DISPLAY, "");
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
        }
        return getAccount();
    }

    @Override
    public void onClick(View v) {
        // Too-fast taps are dropped for every clickable view here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The small options are built in code, so they are matched by type before the id checks.
        if (v instanceof SmallAmountView) {
            // Selecting a small option takes the selection away from the big exchange.
            if (mBigDelegate != null) {
                mBigDelegate.onSelectCancel();
            }
            selectSmall((SmallAmountView) v);
        } else if (id == R.id.pay_alipay) {
            mPayType = WithdrawConstant.TYPE_ALIPAY;
            updatePayTypeView();
        } else if (id == R.id.pay_weixin) {
            mPayType = WithdrawConstant.TYPE_WEIPAY;
            updatePayTypeView();
        } else if (id == R.id.question_tv) {
            WithdrawQuestionActivity.start(getContext());
        } else if (id == R.id.withdraw_btn) {
            onWithdrawBtnClick();
        }
    }

    private void onWithdrawBtnClick() {
        if (mInfo == null) {
            return;
        }
        // The checks run in order: controller switch, pending order, then daily limit. Each stops
        // with a dialog before any selection is looked at.
        if (!WithdrawUtil.canWithdrawByController()) {
            showTips(WithdrawConstant.CAN_NOT_WITHDRAW_UNKNOWN);
            return;
        }
        if (mInfo.status == WithdrawConstant.WITHDRAW_CODE_ORDER_ING) {
            showTips(WithdrawConstant.CODE_MSG[WithdrawConstant.WITHDRAW_CODE_ORDER_ING]);
            return;
        }
        if (mInfo.status == WithdrawConstant.WITHDRAW_CODE_DAILY_LIMIT) {
            showDailyLimit();
            return;
        }
        if (mSelectedSmall != null) {
            withdrawSmall(mSelectedSmall);
        } else if (mBigDelegate != null) {
            // The big exchange checks its own task and calls reqWithdraw when it may withdraw.
            mBigDelegate.onWithdrawBtnClick();
        }
    }

    /**
     * Today's places are gone: counts down to the next day (UTC+8) on the server clock.
     */
    private void showDailyLimit() {
        // Uses the server clock only when the page came from a server timestamp, else the device
        // clock. For example, if the next day begins 3600 s after now, the timer dialog gets 3600.
        long now = mTimeStamp > 0 ? ServerTimeHelper.getServerTime() / 1000 : System.currentTimeMillis() / 1000;
        long left = WithdrawUtil.getTomorrowBegin(now) - now;
        showDialog(WithdrawTimerDialog.getInstance(left), "withdraw_timer");
    }

    private void withdrawSmall(SmallAmountView view) {
        WithdrawInfoModel.ExchangeInfo info = (WithdrawInfoModel.ExchangeInfo) view.getTag();
        // The balance is checked before the coupons, so a short balance shows the not-enough
        // dialog even when coupons are also lacking.
        if (mInfo.allCash < info.amount) {
            showNotEnough(info.amount);
            return;
        }
        if (mInfo.couponNum < info.needCouponNum) {
            String title = "今日可提现" + String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(info.amount));
            // As in WithdrawBigExchangeFragment: the activity's ad dialog earns the coupons.
            if (getActivity() instanceof WithdrawActivity) {
                ((WithdrawActivity) getActivity()).showwithdrawTaskAdDialog(title, info.needCouponNum, mInfo.couponNum,
                        WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG);
            }
            return;
        }
        // The request is tagged "small" and carries the option's id and amount.
        WithdrawParam param = WithdrawParam.newInstance(info.amount, "small", info.id, 0);
        reqWithdraw(param);
    }

    private void showNotEnough(int amount) {
        // The event is recorded with the amount before the dialog is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("event", "insufficient_balance_show");
        params.put("amount", amount);
        StatRecorder.record(WithdrawConstant.PATH_WITHDRAW, params);
        String hint = "当前余额不足" + String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(amount)) + "，快去游戏\n赚钱吧！";
        showDialog(WithdrawHintDialogFragment.newInstance(hint, true, new DialogOnClickListener() {
            @Override
            public void onBottomClick() {
                // The application opens the game for this tag; the withdraw page is left.
                BaseUtil.getExtraInfo(WithdrawConstant.GOTO_IDIOM_QUESTION);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onMidButtonOneClick() {
            }
        }), "withdraw_not_enough");
    }

    @Override
    public void onSelect(int type) {
        // Only the big exchange reports a selection; it takes the selection from the small options.
        for (SmallAmountView v : mSmallViews) {
            v.setSelected(false);
        }
        mSelectedSmall = null;
        // The style reported by the big exchange becomes the button style directly.
        mBtnStyle = type;
        updateWithdrawButton();
    }

    /**
     * Withdraws with the chosen pay type once a payout account is bound and the user confirmed.
     */
    @Override
    public void reqWithdraw(WithdrawParam param) {
        // The fragment must be attached, since the dialogs and startActivityForResult below need
        // it.
        if (param == null || mInfo == null || !isAdded()) {
            return;
        }
        // The pay type is filled in here, so requests from both the small options and the big
        // exchange carry the current choice.
        param.payType = mPayType == WithdrawConstant.TYPE_WEIPAY ? WithdrawConstant.TYPE_WEIPATY_STR : WithdrawConstant.TYPE_ALIPAY_STR;
        // A failed account check makes the user bind again even though an account is on file, and
        // the form shows why.
        if (mInfo.status == WithdrawConstant.WITHDRAW_CODE_ALI_VERIFY_FAIL) {
            bindAccount(param, "收款账号验证失败，请核对后重新填写收款信息");
            return;
        }
        if (TextUtils.isEmpty(getAccount())) {
            bindAccount(param, null);
            return;
        }
        showConfirmDialog(param);
    }

    /**
     * Opens the account form (for WeChat with the openid the WeChat sign-in stored); the request
     * goes on in onActivityResult.
     */
    private void bindAccount(WithdrawParam param, String hint) {
        Intent intent = new Intent(getContext(), WithdrawEditAlipayActivity.class);
        if (mPayType == WithdrawConstant.TYPE_WEIPAY) {
            intent.putExtra(WithdrawEditAlipayActivity.EXTRA_WEIXIN_OPENID, PrefUtil.getKeyString(WithdrawConstant.KEY_WEIXIN_OPEN_ID, ""));
        }
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra(WithdrawEditAlipayActivity.EXTRA_HINT_CONTENT, hint);
        }
        // Kept until onActivityResult, which consumes it.
        mPendingParam = param;
        startActivityForResult(intent, REQUEST_CODE_BIND_ACCOUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_BIND_ACCOUNT) {
            return;
        }
        // The pending request is cleared before the result is checked, so a cancelled form drops
        // it and the user has to tap again.
        WithdrawParam pending = mPendingParam;
        mPendingParam = null;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        AlipayInfo info = (AlipayInfo) data.getSerializableExtra(WithdrawEditAlipayActivity.EXTRA_INFO);
        // The form has checked that the server holds this account now.
        if (mPayType == WithdrawConstant.TYPE_WEIPAY) {
            // Writing the new name into the model makes getAccount non-empty and lets the confirm
            // dialog show it, until the next bindData replaces the model.
            mInfo.weipayName = info.alipayName;
        } else {
            mInfo.alipayName = info.alipayName;
        }
        if (pending != null) {
            showConfirmDialog(pending);
        }
    }

    private void showConfirmDialog(final WithdrawParam param) {
        // The confirm dialog shows the pay type, the amount and the account display name; only its
        // bottom button sends the money request.
        AlipayDialogFragment dialog = AlipayDialogFragment.newInstance(mPayType, param.amount, getAccountDisplayName(), new DialogOnClickListener() {
            @Override
            public void onBottomClick() {
                doRequestWithdraw(param);
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onMidButtonOneClick() {
                // "Change account": the form again, then a fresh confirmation.
                bindAccount(param, null);
            }
        });
        showDialog(dialog, "withdraw_confirm");
    }

    /**
     * The money request; the 100-yuan envelope sends it on its own path and version. The page
     * reloads when the user comes back.
     */
    private void doRequestWithdraw(final WithdrawParam param) {
        // Null once the view is destroyed, so a confirm tap that arrives late sends nothing.
        if (mSubscriptions == null) {
            return;
        }
        showLoading();
        WithdrawService service = NetHandler.createService(WithdrawService.class);
        // The host type decides which endpoint and withdraw version are used.
        Observable<BaseResponse<BooleanResult>> request = getActivity() instanceof HundredWithdrawActivity
                ? service.requstWithdraw(AccountUtil.getAuthToken(), param, WithdrawConstant.WITHDRAW_HUNDRED_VERSION)
                : service.reqWithdraw(AccountUtil.getAuthToken(), param, WithdrawConstant.WITHDRAW_VERSION_NEW);
        Subscription subscription = request
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only hides loading and toasts; it does not mark the host
                        // for a reload.
                        hideLoading();
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> response) {
                        hideLoading();
                        onWithdrawResponse(response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Code 2000 opens the result page; a refusal shows the server's message in the risk dialog.
     */
    private void onWithdrawResponse(BaseResponse<BooleanResult> response) {
        if (getContext() == null) {
            return;
        }
        // Any reply, even a null one, marks the host for a reload before the reply is inspected.
        requestRefresh();
        if (response == null) {
            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
            return;
        }
        // With code 2000 the result page opens with the success flag. Any other code, or a missing
        // result, shows the server's errMsg.
        if (response.resultCode == 2000 && response.result != null) {
            boolean res = response.result.result;
            if (res) {
                // The saved pay type becomes the default the next time the page is created.
                PrefUtil.setKey(WithdrawConstant.KEY_LAST_PAY_TYPE, mPayType);
                ToastUtil.showMessage(getContext(), WithdrawConstant.AUTO_GET_COUPON_TOAST_CONTENT);
            }
            WithdrawResultActivity.start(getContext(), res, mPayType);
            return;
        }
        showDialog(RiskDialogFragment.newInstance(response.errMsg), "withdraw_risk");
    }

    /**
     * The host reloads the withdraw info on its next resume.
     */
    private void requestRefresh() {
        if (getActivity() instanceof WithdrawActivity) {
            ((WithdrawActivity) getActivity()).setNeedRefreshOnResume();
        }
    }

    /**
     * Introduces the multi-day big exchange once per install, when it has tasks.
     */
    private void showBigExchangeIntroOnce() {
        // Without tasks the flag is not set, so the intro can still appear once tasks come.
        if (mInfo.taskListInfo == null || mInfo.taskListInfo.tasks == null || mInfo.taskListInfo.tasks.isEmpty()) {
            return;
        }
        if (PrefUtil.getKeyBoolean(WithdrawConstant.KEY_HAS_SHOW_BIG_EXCHANGE_TASK_DIALOG, false)) {
            return;
        }
        // The flag is set before the dialog is shown, so it does not appear again however the
        // dialog is closed.
        PrefUtil.setKey(WithdrawConstant.KEY_HAS_SHOW_BIG_EXCHANGE_TASK_DIALOG, true);
        showDialog(WithdrawImageHintDialogFragment.newInstance(null), "withdraw_big_exchange_intro");
    }

    public void startWithdrawByBigExchange() {
        if (mBigDelegate != null) {
            // Entry point for the host; the big exchange starts its own withdraw flow.
            mBigDelegate.startWithdrawByDialog();
        }
    }

    /**
     * totalCoupons: the coupon total the server now holds; reachedNeed: it covers the task.
     */
    public void addCouponByAdDialog(float totalCoupons, boolean reachedNeed) {
        if (mInfo != null) {
            // The server's total replaces the coupon count rather than adding to it.
            mInfo.couponNum = totalCoupons;
            if (getView() != null) {
                updateCouponText();
                if (mSelectedSmall != null) {
                    // Reselecting the same option recomputes the button, e.g. with 5 coupons
                    // needed and a new total of 5 the label turns to "立即提现".
                    selectSmall(mSelectedSmall);
                }
            }
        }
        // The big exchange gets the new total whether or not this page has a view.
        if (mBigDelegate != null) {
            mBigDelegate.addCouponByAdDialog(totalCoupons, reachedNeed);
        }
    }

    private void showTips(String hint) {
        showDialog(WithdrawTipsDialog.getInstance(hint, null), "withdraw_hint");
    }

    private void showDialog(DialogFragment dialog, String tag) {
        if (!isAdded()) {
            return;
        }
        // Committing with state loss allowed lets a reply that arrives after the state is saved
        // still show its dialog; a detached fragment shows nothing.
        getChildFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    private void showLoading() {
        if (getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
            // A second tap must not send the money request twice.
            mLoadingDialog.setDialogTouchUnCancelable();
        }
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is closed and the option views dropped, and the pending requests are
        // unsubscribed so no reply touches views that no longer exist.
        hideLoading();
        clearSmallViews();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }
}
