/*
 * Binds one PropertyDetailCell history row, showing its title, time and signed amount.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.model.PropertyDetailCell;

public class HolderPropertyHisItem extends HolderBase {

    private static final int POSI_COLOR = Color.parseColor("#FF5858");
    private static final int NEGA_COLOR = Color.parseColor("#47DB19");

    private TextView titleTv;
    private TextView timeTv;
    private TextView amountTv;

    private PropertyDetailCell mData;

    public HolderPropertyHisItem(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.title);
        timeTv = itemView.findViewById(R.id.time);
        amountTv = itemView.findViewById(R.id.right);
    }

    @Override
    public void bindHolder(Object bean) {
        // The bean must be a PropertyDetailCell. The adapter creates this holder only for
        // TYPE_ITEM, which getItemViewType returns for that class.
        mData = (PropertyDetailCell) bean;

        titleTv.setText(mData.title);
        timeTv.setText(mData.time);

        // Positive amounts get an explicit plus sign, so 5 shows as +5. Zero and negative amounts
        // print unchanged, such as 0 or -3.
        if (mData.amount > 0){
            amountTv.setText(String.format("+%s", mData.amount));
        }else{
            amountTv.setText(String.format("%s", mData.amount));
        }
    }
}
