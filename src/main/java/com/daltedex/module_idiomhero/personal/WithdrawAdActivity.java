/*
 * Specializes WithdrawActivity by showing a progress dialog fragment whenever a task-ad dialog is
 * requested. startActivity gates entry on login and passes the amount as an extra.
 * showwithdrawTaskAdDialog then picks one of two dialog fragments by
 * EzParamUtils.isNewCoinDialog(). Both get listeners that refetch data on dismiss and act on
 * withdraw or coupon events according to the dialog type.
 */
package com.daltedex.module_idiomhero.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.personal.fragment.WithdrawProgressDialogFragmentExp;
import com.daltedex.module_idiomhero.personal.fragment.WithdrawProgressZTDialogFragment;
import com.daltedex.module_idiomhero.withdraw.WithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;

public class WithdrawAdActivity extends WithdrawActivity {

    public static final String EXTRA_AMOUNT = "extra_amount";

    public static void startActivity(Context context, int amount) {
        // A logged-out user gets a toast and the login flow instead of this screen; nothing is
        // started in that case.
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能提现", Toast.LENGTH_LONG);
            AccountUtil.login(context, "withdraw");
            return;
        }
        Intent intent = new Intent(context, WithdrawAdActivity.class);

        //如果  context 非Activity,则需要添加 Intent.FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_AMOUNT, amount);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showwithdrawTaskAdDialog(String title, int amount, float canWithdrawAmount, int type) {
        showApplicationWallDialog(title, amount, canWithdrawAmount, type);
    }

    private void showApplicationWallDialog(String title, int amount, float canWithdrawAmount, int type) {

        // Listener for the older dialog variant: a small-exchange type only refetches, a
        // big-exchange type starts the big-exchange withdraw, and any other type makes
        // gotoWithdraw do nothing.
        WithdrawProgressDialogFragmentExp.OnDialogClickListener onDialogClickListener = new WithdrawProgressDialogFragmentExp.OnDialogClickListener() {
            @Override
            public void onDismiss() {
                fetchData();
            }

            @Override
            public void gotoWithdraw() {
                if (type == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                    fetchData();
                } else if (type == WithdrawConstant.VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                    startWithdrawByBigExchange();
                }
            }

            @Override
            public void onCouponAdd(float amount, boolean toWithdraw) {
                // Coupon additions are acted on only for the big-exchange type; other types ignore
                // them.
                if (type == WithdrawConstant.VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                    onCouponAddByBigExchange(amount, toWithdraw);
                }
            }
        };
        // The new-coin-dialog switch selects the ZT fragment, whose inline listener repeats the
        // same type rules as the one above.
        if (EzParamUtils.isNewCoinDialog()) {
            WithdrawProgressZTDialogFragment withdrawProgressDialogFragmentZT = WithdrawProgressZTDialogFragment.newInstance(title, amount, canWithdrawAmount, type, new WithdrawProgressZTDialogFragment.OnDialogClickListener() {
                @Override
                public void onDismiss() {
                    fetchData();
                }

                @Override
                public void gotoWithdraw() {
                    if (type == WithdrawConstant.VALUE_SMALL_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                        fetchData();
                    } else if (type == WithdrawConstant.VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                        startWithdrawByBigExchange();
                    }
                }

                @Override
                public void onCouponAdd(float amount, boolean toWithdraw) {
                    if (type == WithdrawConstant.VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG) {
                        onCouponAddByBigExchange(amount, toWithdraw);
                    }
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, at the cost that the addition may be lost on restore; both variants share
            // this tag.
            getSupportFragmentManager().beginTransaction().add(withdrawProgressDialogFragmentZT, "withdraw_application_task").commitAllowingStateLoss();
        } else {
            WithdrawProgressDialogFragmentExp withdrawProgressDialogFragment = WithdrawProgressDialogFragmentExp.newInstance(title, amount, canWithdrawAmount, type, onDialogClickListener);
            getSupportFragmentManager().beginTransaction().add(withdrawProgressDialogFragment, "withdraw_application_task").commitAllowingStateLoss();
        }
    }
}
