/*
 * Shows four award item views at fixed spots and fills them with an award list fetched through
 * ApiService. Construction inflates the layout, adds the items with ids 0..3, and subscribes to
 * piece-change events on RxBus. Each event calls refresh(), which calls bind(). bind() shows or
 * hides the whole view from the response and keeps a cached copy of the result in SPUtil under
 * "lastNewBeeTask" while no award times remain. doBind() then puts up to four entries onto the
 * items. Both the event listener and each request are added to one CompositeSubscription, and
 * onDestroy() clears it.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.StringUtils;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.permission.utils.callershow.RxBus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeBoombView extends FrameLayout {
    /**
     * Holds the RxBus listener and every bind request; only onDestroy clears it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mSubscription;
    /**
     * Number of item views; they get ids 0..boom_count-1, and offsetList must have at least this
     * many entries.
     */
    private int boom_count = 4;

    FrameLayout frameLayout;

    public BenefitNewBeeBoombView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitNewBeeBoombView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        // Turned off so the item views may draw past their own bounds.
        setClipChildren(false);


        inflate(context, R.layout.layout_benefit_newbee_boomb_new, this);
        frameLayout = findViewById(R.id.viewContainer);


        // Each pair is (left, top) in dp; for example item 2 goes 170dp from the left and 6dp from
        // the top, so the items sit 70dp apart in one row.
        List<Pair<Integer, Integer>> offsetList = new ArrayList<>();
        offsetList.add(new Pair<>(30, 6));
        offsetList.add(new Pair<>(100, 6));
        offsetList.add(new Pair<>(170, 6));
        offsetList.add(new Pair<>(240, 6));

        for (int i = 0; i < boom_count; i++) {
            BenefitNewBeeBoombItemView itemView = new BenefitNewBeeBoombItemView(getContext());
            // The id is the loop index, which is how setClickable and doBind find each item later.
            itemView.setId(i);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dp2px(offsetList.get(i).first);
            layoutParams.topMargin = DensityUtil.dp2px(offsetList.get(i).second);
            frameLayout.addView(itemView, layoutParams);
        }

        // The listener starts at construction, before the view is attached.
        listenPieceChangeEvent();
    }

    @SuppressLint("ResourceType")
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Runs findViewById on ids 0..3, the item views that doBind keeps.
        for (int i = 0; i < boom_count; i++) {
            findViewById(i).setClickable(clickable);
        }
    }

    public void refresh() {
        bind();
    }

    private void listenPieceChangeEvent() {
        // Events arrive on the main thread, and each one starts a new bind request. An error ends
        // the subscription, and after that no later event refreshes this view.
        Subscription subscription = RxBus.getIns().toObservable(PieceChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PieceChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PieceChangeEvent pieceChangeEvent) {
                TLog.i("boom_test", "receive piece change event");
                refresh();
            }
        });
        mCompositeSubscription.add(subscription);
    }

    public void bind() {
        Subscription subscription = ApiService.getInstance().availableAwardListReal("v0",
                new ApiService.ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitNewBeeBoombResult> response) {
                // The view shows only for a non-null result whose isRewardRealNone is false and
                // whose list is not empty; every other response hides it.
                if (response != null && response.result != null && !response.result.isRewardRealNone
                        && response.result.list != null && response.result.list.size() > 0) {
                    BenefitNewBeeBoombView.this.setVisibility(View.VISIBLE);

                    //没有剩余领取次数时，沿用上次缓存的结果
                    if(response.result.leftAwardTimes<=0){
                        Gson gson = new Gson();
                        // An empty cache stores the current result. Otherwise the current result
                        // is replaced by the cached one, so the items stay as they were when the
                        // times ran out. If the cached text fails to parse, the cache is emptied
                        // and the fresh result is kept.
                        if (StringUtils.isEmptyOrNullStr(SPUtil.getString(getContext(),"lastNewBeeTask"))) {
                            SPUtil.putString(getContext(), "lastNewBeeTask",gson.toJson(response.result));
                        } else {
                            try {
                                response.result = gson.fromJson(SPUtil.getString(getContext(),
                                        "lastNewBeeTask"), BenefitNewBeeBoombResult.class);
                            } catch (Exception e) {
                                SPUtil.putString(getContext(), "lastNewBeeTask","");
                            }
                        }
                    }else{
                        // While times remain the cache is emptied, so the next run with no times
                        // left stores fresh data.
                        SPUtil.putString(getContext(), "lastNewBeeTask","");
                    }


                    doBind(response.result);
                } else {
                    BenefitNewBeeBoombView.this.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // A failed request hides the view.
                BenefitNewBeeBoombView.this.setVisibility(View.GONE);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @SuppressLint("ResourceType")
    private void doBind(BenefitNewBeeBoombResult result) {
        // All items are hidden first, and only the ones bound below are expected to become visible
        // again. With nothing to bind they stay hidden, not removed, so later doBind calls still
        // find their ids.
        for (int i = 0; i < boom_count; i++) {
            findViewById(i).setVisibility(View.GONE);
        }
        if (result == null || result.list == null || result.list.size() == 0) {
            return;
        }

        List<BenefitNewBeeBoomb> data = result.list;

        // Slot order starts as 0,1,2,3 and is shuffled only while award times remain. For example,
        // two entries with no times left always go to items 0 and 1; with times left they could go
        // to items 3 and 0.
        List<Integer> modelIds = new ArrayList<>();
        for (int i = 0; i < boom_count; i++) {
            modelIds.add(i);
        }
        if (result.leftAwardTimes > 0) {
            Collections.shuffle(modelIds);
        }

        // Entries beyond the fourth are dropped.
        final int count = Math.min(data.size(), 4);
        List<Integer> shuffledModelIds = modelIds.subList(0, count);
        for (int i = 0; i < count; i++) {
            BenefitNewBeeBoomb boomb = data.get(i);
            // A null entry is skipped, so its item stays hidden.
            if (boomb == null) {
                continue;
            }
            ((BenefitNewBeeBoombItemView) findViewById(shuffledModelIds.get(i))).bind(this, boomb);
            ((BenefitNewBeeBoombItemView) findViewById(shuffledModelIds.get(i))).setCanGetPieces
                    (this, result.leftAwardTimes > 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This only releases mSubscription; the composite keeps its subscriptions until onDestroy.
        clearSubscription();
        super.onDetachedFromWindow();
    }

    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    public void onDestroy() {
        if (mCompositeSubscription != null) {
            // clear() unsubscribes everything it holds, and the composite can still take new
            // subscriptions afterwards.
            mCompositeSubscription.clear();
        }
    }
}
