/*
 * Larger selectable tile that shows only a cash amount. It reads its index attribute from
 * AmountSelectView's styleable, inflates its own layout and converts amounts at a fixed rate of
 * 100.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

public class BigAmountSelectView extends SelectView {

    private TextView cashTv;
    private int index = 0;

    public BigAmountSelectView(Context context) {
        super(context);
        render(context, null);
    }

    public BigAmountSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context, attrs);
    }

    public BigAmountSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context, attrs);
    }

    private void render(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Uses the AmountSelectView styleable, so this tile and the smaller one share the
            // index attribute name.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AmountSelectView);
            try {
                if (array.hasValue(R.styleable.AmountSelectView_index)) {
                    index = array.getInt(R.styleable.AmountSelectView_index,0);
                }
            } finally {
                array.recycle();
            }
        }
        inflate(context, R.layout.withdraw_hero_big_amount_select_view, this);
        cashTv = findViewById(R.id.cash_tv);
    }

    public void bindCashAmount(int amount) {
        // Converts at a fixed rate of 100 with trailing zeros trimmed: 1000 shows "10元" and 1050
        // shows "10.5元".
        cashTv.setText(String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(amount, 100)));
    }
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public int getIndex(){
        return index;
    }
}
