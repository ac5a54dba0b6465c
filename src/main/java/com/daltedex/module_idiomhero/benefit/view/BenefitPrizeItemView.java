/*
 * Fixed-size vertical card that shows one prize. render() sets the size and background from
 * resources, inflates the item layout and keeps references to its image, title and progress bar.
 * bind() then fills those three views from a BenefitPrizeInfo.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.permission.utils.DimentionUtil;

public class BenefitPrizeItemView extends LinearLayout{
    private ImageView imgIv;
    private TextView titleTv;
    private ExchangeProgressBar progressBar;

    public BenefitPrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitPrizeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitPrizeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context){
        setOrientation(VERTICAL);
        // Width and height come from dimension resources, so every card has the same size whatever
        // it shows.
        setLayoutParams(new ViewGroup.LayoutParams(DimentionUtil.getDimen(R.dimen.benefit_prize_item_width),
                DimentionUtil.getDimen(R.dimen.benefit_prize_item_height)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.benefit_prize_item_bg);
        inflate(context, R.layout.benefit_prize_item_view, this);

        imgIv = findViewById(R.id.img);
        titleTv = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void bind(BenefitPrizeInfo info){
        // The image appears without a fade, and the same default icon shows while it loads and if
        // it fails.
        Glide.with(getContext())
                .load(info.imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic)
                .into(imgIv);
        titleTv.setText(info.title);

        // The progress bar gets the whole info object and works out its own display from it.
        progressBar.bind(info);

    }
}
