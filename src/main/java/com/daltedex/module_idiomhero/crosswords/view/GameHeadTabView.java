/*
 * Shows the player's cash balance in an inflated header. It fetches the balance from the server at
 * construction, and update() fetches it again only when a refresh is pending. While attached, it
 * also listens on the event bus for "msg_get_coin" changes and rewrites the text from them. The
 * isRefresh flag links these paths: saving instance state or a failed fetch sets it, a successful
 * fetch clears it, and update() acts only while it is set.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import rx.subscriptions.CompositeSubscription;

public class GameHeadTabView extends ConstraintLayout {
    private TextView tvCoinCount;
    /**
     * Holds every pending user-info request so onDetachedFromWindow can cancel them together.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * True when the shown balance may be stale; update() refetches only while it is set.
     */
    private boolean isRefresh=false;

    public GameHeadTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameHeadTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameHeadTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.include_game_user_head, this);
        tvCoinCount = findViewById(R.id.tv_coin_count);
        getUserInfo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view's context may wrap the activity, so the chain is walked to find a lifecycle
        // owner. With no activity, nothing is observed.
        AppCompatActivity act = getActivityFromView(this);

        if (act != null) {
            LiveEventBus.get()
                    .with("msg_get_coin", GetCoinChangeModel.class)
                    .observeSticky(act, new Observer<GetCoinChangeModel>() {
                        @Override
                        public void onChanged(GetCoinChangeModel model) {
                            // The amount is formatted with PropertyExchangeUtil and prefixed with
                            // the yuan sign. Unlike getUserInfo, this path applies no size span.
                            String money = "￥"+PropertyExchangeUtil.getCashString(model.money);
                            updateCoin(money);
                        }
                    });
        }

    }
    public void update(){
        if(isRefresh){
            getUserInfo();
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Marks the balance for refetch, so the first update() after state is saved calls
        // getUserInfo.
        isRefresh=true;
        return super.onSaveInstanceState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes pending requests but leaves the composite able to take new ones, so
        // later getUserInfo calls can still add to it.
        mSubscription.clear();
    }

    public void updateCoin(String count) {
        tvCoinCount.setText(count);
    }

    public static AppCompatActivity getActivityFromView(View view) {
        Context context = view.getContext();
        // Unwraps base contexts until an AppCompatActivity is found. Returns null once a context
        // that is not a wrapper is reached, such as an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity){
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private String getPath() {
        String path = (String) getTag(R.id.stat_path);
        // Falls back to a fixed default when the stat_path tag is missing or empty.
        if (TextUtils.isEmpty(path)) {
            path = "path_chuangjianghu_homepage";
        }
        return path;
    }

    /**
     * Empty hook for subclasses, called after a successful fetch has set the balance text.
     */
    protected void onUserInfo(UserData userData) {
    }

    public void getUserInfo() {
        mSubscription.add(ApiService.getInstance().getUserInfo(new ApiService.ObserverCallBack<UserData>() {
            @Override
            public void onNext(UserData userData) {
                isRefresh=false;
                String countValue = "￥"+PropertyExchangeUtil.getCashString(userData.redPackageNum);

                Spannable spannable = new SpannableString(countValue);
                // Shrinks only the first character, the yuan sign, to 13 dp (true means dip
                // units), leaving the digits at the layout's size.
                spannable.setSpan(new AbsoluteSizeSpan(13,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvCoinCount.setText(spannable);
                onUserInfo(userData);
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the flag set so a later update() retries the fetch.
                isRefresh=true;
            }
        }));
    }
}
