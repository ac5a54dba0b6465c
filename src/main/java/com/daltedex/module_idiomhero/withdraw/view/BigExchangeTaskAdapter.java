/*
 * Shows a list of TaskItem rows for the big-exchange withdraw screen, each with its cash amount,
 * coupon cost and day, and forwards taps on unfinished tasks to the owning
 * WithdrawBigExchangeFragment. setData replaces the list and rebinds every row. Each
 * HolderTaskItem dims finished tasks and swaps their coupon badge for a done label. The
 * highlighted next task pulses with an endless scale animation. That pulse is tied to window
 * attachment through a listener kept in topContainer's tag, so it stops on detach and restarts on
 * reattach.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.RecyclerViewAdapter;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.model.TaskItem;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import java.util.List;

public class BigExchangeTaskAdapter extends RecyclerViewAdapter {

    /**
     * Backing list, held by reference. It is null until setData is called, and getItemCount
     * reports zero then.
     */
    private List<TaskItem> mData;
    /**
     * Receives row taps through onTaskItemClick; the holders reach it through getAdapter.
     */
    private WithdrawBigExchangeFragment mFragment;

    public BigExchangeTaskAdapter(WithdrawBigExchangeFragment fragment){
        mFragment = fragment;
    }

    public void setData(List<TaskItem> data){
        mData = data;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public HolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_hero_big_exchange_task_item,
                parent,
                false);
        HolderTaskItem holderTaskItem = new HolderTaskItem(view);
        // Non-recyclable holders are not put back into RecyclerView's pool for reuse at another
        // position, so each row's animator and attach listener stay with the row they were set up
        // for.
        holderTaskItem.setIsRecyclable(false);
        return holderTaskItem;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderBase holder, int position) {
        // Only HolderTaskItem is bound; any other HolderBase is left as created.
        if (holder instanceof HolderTaskItem){
            ((HolderTaskItem)holder).bindHolder(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class HolderTaskItem extends com.daltedex.dialer.base.ui.holder.HolderBase<TaskItem> {

        View topContainer;
        ImageView bgImg;
        TextView cashTv;
        View couponContainer;
        TextView couponTv;
        TextView withdrawDoneTv;

        TextView dayTv;

        /**
         * The click lambda reads this field at tap time, so it sends the item most recently bound.
         */
        TaskItem data;

        /**
         * The current pulse animator; runScaleAnimation cancels it and then replaces it.
         */
        private AnimatorSet mAnimatorSet;

        public HolderTaskItem(View itemView) {
            super(itemView);
            topContainer = itemView.findViewById(R.id.top_container);
            bgImg = itemView.findViewById(R.id.img);
            cashTv = itemView.findViewById(R.id.cash_tv);
            couponTv = itemView.findViewById(R.id.coupon_tv);
            couponContainer = itemView.findViewById(R.id.coupon_container);
            withdrawDoneTv = itemView.findViewById(R.id.withdraw_done_tv);
            dayTv = itemView.findViewById(R.id.day_tv);
        }

        @Override
        public void bindHolder(TaskItem item) {

            data = item;

            cashTv.setText(PropertyExchangeUtil.getCashStringNoSuffixZero(item.cash));
            couponTv.setText(String.format("x%s", item.needCouponCnt));
            // The format wraps the day number in a Chinese "day N" phrase; for example, day 3
            // becomes 第3天.
            dayTv.setText(String.format("第%s天", item.day));

            // Finished tasks are drawn at half opacity with the done label instead of the coupon
            // cost, and this branch sets no click listener for them.
            if (item.status == TaskItem.STATUS_DONE){
                topContainer.setAlpha(0.5f);
                dayTv.setAlpha(0.5f);

                couponContainer.setVisibility(View.GONE);
                withdrawDoneTv.setVisibility(View.VISIBLE);
            }else {
                couponContainer.setVisibility(View.VISIBLE);
                withdrawDoneTv.setVisibility(View.GONE);
                itemView.setOnClickListener(v -> getAdapter().mFragment.onTaskItemClick(data));
            }

            // The pulse starts right away because the view may already be attached, and the
            // listener added below only reacts to later attach changes.
            if (item.isNextHighlightTask){
                bgImg.setSelected(true);
                runScaleAnimation(topContainer);
            }


            // The tag holds the listener from the previous bind. Removing it first stops rebinds
            // from stacking listeners that would each restart or cancel the pulse.
            if (topContainer.getTag() != null){
                topContainer.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) topContainer.getTag());
            }

            // Reattaching restarts the pulse, and detaching cancels it and clears the selected
            // background, so no endless animator keeps running for a row that is off the window.
            View.OnAttachStateChangeListener stateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (item.isNextHighlightTask){
                        bgImg.setSelected(true);
                        runScaleAnimation(topContainer);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (item.isNextHighlightTask){
                        cancelAnimation();
                        bgImg.setSelected(false);
                        topContainer.clearAnimation();
                    }
                }
            };

            topContainer.addOnAttachStateChangeListener(stateChangeListener);
            topContainer.setTag(stateChangeListener);
        }


        /**
         * Pulses v from 1.0 to 1.09 and back on both axes, 900 ms per cycle, repeating forever
         * with PropertyExchangeUtil.BraetheInterpolator. Any running set is cancelled first, so
         * only one pulse drives the view.
         */
        private void runScaleAnimation(View v) {

            cancelAnimation();
            mAnimatorSet = new AnimatorSet();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.09f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.09f, 1.0f);

            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);

            mAnimatorSet.playTogether(animatorX, animatorY);
            mAnimatorSet.setDuration(900);
            mAnimatorSet.setInterpolator(new PropertyExchangeUtil.BraetheInterpolator());

            mAnimatorSet.start();

        }

        /**
         * Cancels only while the set is running; a null or stopped set is ignored, so callers need
         * no check of their own.
         */
        public void cancelAnimation() {
            if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                mAnimatorSet.cancel();
            }
        }


        /**
         * Returns the enclosing adapter, which lets the click lambda reach mFragment.
         */
        private BigExchangeTaskAdapter getAdapter(){
            return BigExchangeTaskAdapter.this;
        }

    }
}
