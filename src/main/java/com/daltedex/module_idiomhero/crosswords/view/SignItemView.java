/*
 * Builds one daily sign-in tile by inflating item_sign into this LinearLayout and keeping
 * references to its title, coin icon, coin count, background container and bag icon. Callers first
 * use setPrize to show the day label and reward, then switch the tile to either the waiting or the
 * claimed look. Each of those state methods only rewrites the title and background and, for
 * claimed, the opacity of the images and count.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

public class SignItemView extends LinearLayout {

    private Context mContext;
    private TextView mDayTitle;
    private ImageView mDayImage;
    private TextView mCoinNum;
    private LinearLayout mllSign;
    private ImageView mDaySpec;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Passing this as the root attaches the inflated children directly to this view, so the
     * lookups below search that tree; all five fields stay null until the constructor has run
     * this.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_sign, this);
        mllSign = view.findViewById(R.id.ll_sign);
        mDayTitle = view.findViewById(R.id.tv_title);
        mDayImage = view.findViewById(R.id.iv_coin);
        mCoinNum = view.findViewById(R.id.tv_coin_num);
        mDaySpec = view.findViewById(R.id.iv_bag);
    }

    /**
     * Dims the coin icon, count and bag to 30% opacity; neither setPrize nor setWaitReceiveStatus
     * sets alpha, so a tile reused after this keeps the faded look.
     */
    public void setChecked() {
        mDayTitle.setText("已领取");
        mllSign.setBackgroundResource(R.drawable.bg_sign_item_3);
        mDayImage.setAlpha(0.3f);
        mCoinNum.setAlpha(0.3f);
        mDaySpec.setAlpha(0.3f);
    }

    public void setWaitReceiveStatus() {
        mllSign.setBackgroundResource(R.drawable.bg_sign_item_1);
        mDayTitle.setText("待领取");
    }

    /**
     * The title becomes 第N天 from position, e.g. 14 gives 第14天. Because 14 % 7 == 0 it takes the
     * first branch, while days 1, 3, 8 and 10 take the second; every branch shows 5000 with the
     * same coin image.
     */
    public void setPrize(int position) {
        mDayTitle.setText(String.format("第%d天", position));
        mllSign.setBackgroundResource(R.drawable.bg_sign_item_2);
        if(position % 7 == 0){
            mDayImage.setImageResource(R.drawable.ic_sign_coin_three);
            mCoinNum.setText(String.valueOf(5000));
        }else if(position == 1 || position == 3 || position == 8 || position == 10){
            mCoinNum.setText(String.valueOf(5000));
            mDayImage.setImageResource(R.drawable.ic_sign_coin_three);
        }else{
            mCoinNum.setText(String.valueOf(5000));
            mDayImage.setImageResource(R.drawable.ic_sign_coin_three);
        }
    }
}
