/*
 * Container that lays out six bubble slots at fixed positions and fills them from the server. bind
 * fetches the prize list asynchronously. doBind then hides every slot, shuffles the slot ids and
 * binds one prize to each of the first slots in that random order, picking at most one as a coupon
 * bubble when home bombs are enabled. The item views call back into setClickable to lock or unlock
 * all six slots together while an ad or claim is in progress.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.RandomUtils;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoombResult;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class BenefitNewBeeBoombView extends FrameLayout {

    private Subscription mSubscription;
    FrameLayout frameLayout;
    private View childView1, childView2, childView3, childView4, childView5, childView6;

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

        setClipChildren(false);
        inflate(context, R.layout.layout_benefit_newbee_boomb, this);

        // Left and top margins in dp for slots 0 to 5, in id order.
        List<Pair<Integer, Integer>> pairs = new ArrayList<>();
        pairs.add(new Pair(25, 0));
        pairs.add(new Pair(94, 21));
        pairs.add(new Pair(180, 3));

        pairs.add(new Pair(28, 87));
        pairs.add(new Pair(160, 91));
        pairs.add(new Pair(250, 62));

        frameLayout = findViewById(R.id.viewContainer);

        for (int i = 0; i < 6; i++) {
            BenefitNewBeeBoombItemView n = new BenefitNewBeeBoombItemView(getContext());
            // Plain ids 0 to 5 let findView and doBind look slots up by index. That is why
            // findView suppresses the ResourceType lint check.
            n.setId(i);
            FrameLayout.LayoutParams child1Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            child1Params.leftMargin = (DensityUtil.dp2px(pairs.get(i).first));
            child1Params.topMargin = (DensityUtil.dp2px(pairs.get(i).second));
            frameLayout.addView(n, child1Params);
        }

        // Must run after the loop, since it finds the slots the loop just added.
        findView();


    }

    @SuppressLint("ResourceType")
    private void findView() {
        childView1 = findViewById(0 );
        childView2 = findViewById(1);
        childView3 = findViewById(2);
        childView4 = findViewById(3);
        childView5 = findViewById(4);
        childView6 = findViewById(5);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (childView1 != null) {
            childView1.setClickable(clickable);
        }
        if (childView2 != null) {
            childView2.setClickable(clickable);
        }
        if (childView3 != null) {
            childView3.setClickable(clickable);
        }
        if (childView4 != null) {
            childView4.setClickable(clickable);
        }
        if (childView5 != null) {
            childView5.setClickable(clickable);
        }
        if (childView6 != null) {
            childView6.setClickable(clickable);
        }
    }

    public void refresh(boolean hasBomb) {
        bind(hasBomb);
    }

    public void bind(final boolean hasCoinBubble) {
        // The list is requested with the argument "11". A null response or result, or an error,
        // hides the whole container, while any non-null result shows it even when the list is
        // empty.
        ApiService.getInstance().availableAwardList("11",
                new ApiService.ObserverCallBack<BaseResponse<BenefitNewBeeBoombResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitNewBeeBoombResult> baseResponse) {

                if (baseResponse != null && baseResponse.result != null) {
                    setVisibility(VISIBLE);
                    doBind(baseResponse.result, hasCoinBubble);

                } else {
                    setVisibility(GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                setVisibility(GONE);
            }
        });
    }

    private void doBind(BenefitNewBeeBoombResult benefitNewBeeBoombResult, boolean hasCoinBubble) {

        // Every slot is hidden first, so bubbles left over from an earlier bind do not stay on
        // screen.
        childView1.setVisibility(GONE);
        childView2.setVisibility(GONE);
        childView3.setVisibility(GONE);
        childView4.setVisibility(GONE);
        childView5.setVisibility(GONE);
        childView6.setVisibility(GONE);
        // With nothing to show the slots stay hidden, not removed, so a later refresh with data can
        // still look them up.
        if (benefitNewBeeBoombResult.list == null || benefitNewBeeBoombResult.list.size() == 0 || !hasCoinBubble) {
            return;
        }

        List<BenefitNewBeeBoomb> infoList = benefitNewBeeBoombResult.list;

        List<Integer> viewIdList = new ArrayList<>();
        for (int i = 0;i<6;i++){
            viewIdList.add(i);
        }
        // Shuffling gives a random set of slots. For example, three prizes might land in slots 4,
        // 0 and 2.
        Collections.shuffle(viewIdList);
        int count = infoList.size();
        // The list must hold at most six prizes, or subList throws.
        List<Integer> bombViewIdList = viewIdList.subList(0,count);
        // 随机选择作为提现券的气泡
        int couponIndex = RandomUtils.getInt(0, 6);

        for (int i = 0; i < count; i++) {
            BenefitNewBeeBoomb info = infoList.get(i);
            // A null entry leaves its chosen slot hidden.
            if (info == null) {
                continue;
            }

            if (EzParamUtils.isHomeBomb()){
                if (couponIndex == i){
                    ((BenefitNewBeeBoombItemView) findViewById(bombViewIdList.get(i))).bind(this, info, BenefitNewBeeBoombItemView.TYPE_COUPON);
                }else{
                    ((BenefitNewBeeBoombItemView) findViewById(bombViewIdList.get(i))).bind(this, info, BenefitNewBeeBoombItemView.TYPE_COIN);
                }
            }else{
                ((BenefitNewBeeBoombItemView) findViewById(bombViewIdList.get(i))).bind(this, info, BenefitNewBeeBoombItemView.TYPE_COIN);
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the field subscription is released here; each item view releases its own on detach.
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

}
