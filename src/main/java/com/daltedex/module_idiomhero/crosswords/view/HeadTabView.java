package com.daltedex.module_idiomhero.crosswords.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import rx.subscriptions.CompositeSubscription;

/**
 * The header of the home and result screens: the cash balance of {@link GameHeadTabView} plus the
 * coin count. It shows the server's user info, follows the "msg_get_coin" events, and a tap opens
 * the personal center.
 */
public class HeadTabView extends GameHeadTabView {

    /**
     * Told the total coins whenever they are known, e.g. to lock the newbee boxes at the cap.
     */
    public interface IUserInfoUpdate {
        void update(int totalCoinsData);
    }

    // No initializers: getUserInfo() already runs inside GameHeadTabView's constructor.
    private TextView tvGoldCount;
    private CompositeSubscription mUserInfoSubscription;
    private IUserInfoUpdate mUserInfoUpdate;

    public HeadTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tvGoldCount = findViewById(R.id.tv_gold_count);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(getStatPath(), "head_tab_click");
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
        // GameHeadTabView follows the money of these events; the coin total is followed here.
        AppCompatActivity act = getActivityFromView(this);
        if (act != null) {
            LiveEventBus.get()
                    .with("msg_get_coin", GetCoinChangeModel.class)
                    .observeSticky(act, new Observer<GetCoinChangeModel>() {
                        @Override
                        public void onChanged(GetCoinChangeModel model) {
                            if (model != null) {
                                showCoins(model.coin);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.clear();
        }
    }

    /**
     * Fetches coins and money again, e.g. when the screen comes back.
     */
    @Override
    public void update() {
        getUserInfo();
    }

    /**
     * One user-info request fills both the money and the coin count.
     */
    @Override
    public void getUserInfo() {
        if (mUserInfoSubscription == null) {
            mUserInfoSubscription = new CompositeSubscription();
        }
        mUserInfoSubscription.add(ApiService.getInstance().getUserInfo(new ApiService.ObserverCallBack<UserData>() {
            @Override
            public void onNext(UserData userData) {
                updateCoin(userData.redPackageNum, userData.coins);
            }

            @Override
            public void onError(Throwable e) {
                // The shown values stay; the next update() asks again.
            }
        }));
    }

    /**
     * @param money      the cash balance in fen (100 = 1 元)
     * @param totalCoins the coin total
     */
    public void updateCoin(int money, int totalCoins) {
        TextView tvMoney = findViewById(R.id.tv_coin_count);
        if (tvMoney != null) {
            Spannable spannable = new SpannableString("￥" + PropertyExchangeUtil.getCashString(money));
            // Only the currency sign is sized to 13 sp, as in GameHeadTabView.
            spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMoney.setText(spannable);
        }
        showCoins(totalCoins);
    }

    private void showCoins(int totalCoins) {
        if (tvGoldCount != null) {
            tvGoldCount.setText(String.valueOf(totalCoins));
        }
        if (mUserInfoUpdate != null) {
            mUserInfoUpdate.update(totalCoins);
        }
    }

    private String getStatPath() {
        String path = (String) getTag(R.id.stat_path);
        return TextUtils.isEmpty(path) ? "path_chuangjianghu_homepage" : path;
    }
}
