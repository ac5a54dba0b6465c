/*
 * Extends GameHeadTabView's header with a coin count and a click that opens the personal center.
 * Coin totals reach tv_gold_count through showCoins along three paths: user data delivered to
 * onUserInfo, an explicit updateCoin call, and "msg_get_coin" events on the LiveEventBus observed
 * once the view is attached. Each total shown is also passed to the optional IUserInfoUpdate
 * callback.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

/**
 * The header of the home and result screens: GameHeadTabView's money plus the coin count; a tap
 * opens the personal center.
 */
public class HeadTabView extends GameHeadTabView {

    /**
     * Receives each coin total this header displays.
     */
    public interface IUserInfoUpdate {
        void update(int totalCoinsData);
    }

    private IUserInfoUpdate mUserInfoUpdate;

    public HeadTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.start(getContext());
            }
        });
    }

    public void setUserInfoUpdate(IUserInfoUpdate userInfoUpdate) {
        mUserInfoUpdate = userInfoUpdate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only coin events sent from now on: an older one would cover the total this header
        // fetched or was given.
        AppCompatActivity act = getActivityFromView(this);
        // The observer is registered with the hosting activity as lifecycle owner, not with this
        // view. If no AppCompatActivity is found, coin events are not received.
        if (act != null) {
            LiveEventBus.get()
                    .with("msg_get_coin", GetCoinChangeModel.class)
                    .observe(act, new Observer<GetCoinChangeModel>() {
                        @Override
                        public void onChanged(GetCoinChangeModel model) {
                            showCoins(model.coin);
                        }
                    });
        }
    }

    @Override
    protected void onUserInfo(UserData userData) {
        showCoins(userData.coins);
    }

    /**
     * money is the cash balance in fen.
     */
    public void updateCoin(int money, int totalCoins) {
        // PropertyExchangeUtil turns the fen amount into a cash string, and the yuan sign is
        // prefixed before the superclass's updateCoin(String) shows it.
        updateCoin("￥" + PropertyExchangeUtil.getCashString(money));
        showCoins(totalCoins);
    }

    private void showCoins(int totalCoins) {
        ((TextView) findViewById(R.id.tv_gold_count)).setText(String.valueOf(totalCoins));
        // The listener is optional, so the header works without one.
        if (mUserInfoUpdate != null) {
            mUserInfoUpdate.update(totalCoins);
        }
    }
}
