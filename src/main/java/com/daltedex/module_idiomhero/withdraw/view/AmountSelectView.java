/*
 * Selectable tile that shows a cash amount and its coin price, with a mask that covers it when the
 * tile is invalid. render reads an index attribute, inflates the layout and adds the mask.
 * bindCashAmount fills the texts and stores the values that getCoin uses, and setValid toggles the
 * mask and drops the selection.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

public class AmountSelectView extends SelectView {

    private View maskView;

    private TextView cashTv;
    private TextView coinTv;

    /**
     * Position taken from the index XML attribute, 0 when the attribute is absent.
     */
    private int index = 0;

    private boolean valid = true;


    private int amount = 0;
    private int exchangeRate = 0;

    public AmountSelectView(Context context) {
        super(context);
        render(context, null);
    }

    public AmountSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context, attrs);
    }

    public AmountSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context, attrs);
    }

    private void render(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AmountSelectView);
            try {
                if (array.hasValue(R.styleable.AmountSelectView_index)) {
                    index = array.getInt(R.styleable.AmountSelectView_index,0);
                }
            } finally {
                array.recycle();
            }
        }
        inflate(context, R.layout.amount_select_view, this);
        cashTv = findViewById(R.id.cash_tv);
        coinTv = findViewById(R.id.coin_tv);
        // amount and exchangeRate are still 0 here, so the coin line reads 0 coins until
        // bindCashAmount runs.
        coinTv.setText(String.format("兑换 %d金币",getCoin()));
        View mask = new View(getContext());
        mask.setVisibility(GONE);
        mask.setBackgroundResource(R.drawable.withdraw_coin_amount_view_mask_bg);
        // Added after the inflated content, so it is the last child; it stays hidden until
        // setValid(false).
        addView(mask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView = mask;
    }

    public void bindCashAmount(int amount,int exchange) {
        this.amount = amount;
        this.exchangeRate = exchange;
        // Cash is amount divided by exchange, and coins are amount times exchange in int
        // arithmetic. With amount 3 and exchange 100 the tile shows "0.03元" and 300 coins.
        cashTv.setText(String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(amount, exchange)));
        coinTv.setText(String.format("兑换 %d金币",amount * exchange));
    }
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Copies the selection onto the cash text so its selector state follows the tile.
        cashTv.setSelected(selected);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        // A selected tile is deselected before it becomes invalid, so an invalid tile is never
        // left selected. Making it valid again does not restore the selection.
        if (!valid && isSelected()) {
            setSelected(false);
        }

        maskView.setVisibility(valid ? GONE : VISIBLE);
    }

    public int getIndex(){
        return index;
    }

    public int getCoin(){
        return amount * exchangeRate;
    }

    /**
     * Returns the flag set by setValid, which is true by default.
     */
    public boolean getClickValid(){
        return valid;
    }
}
