/*
 * Check-in day cell built in code as a vertical column of day title, 40dp prize icon and prize
 * text. The host clears it with initView, gives it a slot and reward type with setPrize, and may
 * call setTodayTitle and setChecked. Those two read each other's state (mChecked and the selected
 * flag), so "今日已签" appears whichever of them runs second. A checked cell is dimmed to half alpha.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * One day of the 7-day check-in strip: the day title, the reward icon and the reward text. A checked
 * day is dimmed and titled as checked; today's slot is titled "今天".
 */
public class CheckinItemView extends LinearLayout implements ICheckinItemView {

    private static final float CHECKED_ALPHA = 0.5f;
    private static final int ICON_SIZE_DP = 40;

    private TextView mTvDay;
    private ImageView mIvPrize;
    private TextView mTvPrize;

    /** 0 standard (coins), 1 common (one draw), 2 precious (two draws). */
    private int mRewardType;
    /** Zero-based slot of this item in the week. */
    private int mPosition;
    private boolean mChecked;

    public CheckinItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mTvDay = new TextView(context);
        mTvDay.setGravity(Gravity.CENTER);
        addView(mTvDay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIvPrize = new ImageView(context);
        int iconSize = Math.round(ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
        addView(mIvPrize, new LayoutParams(iconSize, iconSize));

        mTvPrize = new TextView(context);
        mTvPrize.setGravity(Gravity.CENTER);
        addView(mTvPrize, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // initView touches all three child views, so it must run after they are added.
        initView();
    }

    @Override
    public void setTodayTitle() {
        // If setChecked already ran, today's slot is titled as signed today.
        mTvDay.setText(mChecked ? "今日已签" : "今天");
        // The selected flag marks today's slot; setChecked reads it to choose its title.
        setSelected(true);
    }

    @Override
    public void setChecked() {
        mChecked = true;
        // A checked cell that was marked as today gets the today-signed title; any other checked
        // cell gets the plain checked one.
        mTvDay.setText(isSelected() ? "今日已签" : "已签到");
        setAlpha(CHECKED_ALPHA);
    }

    @Override
    public void setPrize(int type, int position) {
        mRewardType = type;
        mPosition = position;
        // The title comes from the zero-based position: slot 0 reads "第1天".
        mTvDay.setText("第" + getCheckinDay() + "天");
        // Type 0 shows coins and type 2 shows two draws; any other value, including 1, falls to
        // the one-draw reward.
        switch (type) {
            case 0:
                mIvPrize.setImageResource(R.drawable.ic_sign_coin_three);
                mTvPrize.setText("50元宝");
                break;
            case 2:
                mIvPrize.setImageResource(R.drawable.bg_sign_item_3);
                mTvPrize.setText("抽奖机会+2");
                break;
            default:
                mIvPrize.setImageResource(R.drawable.bg_sign_item_2);
                mTvPrize.setText("抽奖机会+1");
                break;
        }
    }

    /**
     * @return the 1-based day of the week this item stands for
     */
    @Override
    public int getCheckinDay() {
        return mPosition + 1;
    }

    @Override
    public void initView() {
        mChecked = false;
        // Clearing the selected flag undoes setTodayTitle, so a reused cell does not keep the
        // today-title logic.
        setSelected(false);
        setAlpha(1f);
        mTvDay.setText("");
        mTvPrize.setText("");
        mIvPrize.setImageDrawable(null);
    }

    @Override
    public int getRewardType() {
        return mRewardType;
    }
}
