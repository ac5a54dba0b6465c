/*
 * A RelativeLayout that inflates the carousel item layout into itself and shows one notification
 * entry: a text line built from a nickname and a notice, and an avatar loaded by Glide. All four
 * constructors go through init, so the child views are looked up before anything else touches
 * them. Callers then fill the view through bindData, which needs init to have run first.
 */
package com.daltedex.module_idiomhero.envelope;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeNotiResponse;
import com.daltedex.module_idiomhero.envelope.view.GlideRoundTransform;

public class CarouselItemView extends RelativeLayout {
    private TextView txtCount;
    // 中奖信息
    private TextView textInfo;
    // 头像
    private ImageView imgHead;

    public CarouselItemView(Context context) {
        super(context);
        init(context);
    }

    public CarouselItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarouselItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarouselItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        // Inflating with a null root returns the layout unattached, so the layout attributes on
        // its root are not applied; addView below attaches it as this view's child with default
        // parameters.
        View view = inflate(context, R.layout.item_carousel_view, null);

        txtCount = view.findViewById(R.id.txt_count);
        textInfo = view.findViewById(R.id.text_info);
        imgHead = view.findViewById(R.id.img_head);
        addView(view);
    }


    /**
     * The text is the nickname, one space and the notice: nick_name "Li" and noti "won 5" give "Li
     * won 5", and a null field prints as "null". The avatar request is tied to the given context's
     * lifecycle and passes through GlideRoundTransform before it reaches imgHead.
     */
    public void bindData(Context context, UnLockEnvelopeNotiResponse.NotiInfo notiInfo) {
        textInfo.setText(notiInfo.nick_name + " " + notiInfo.noti);
        Glide.with(context).load(notiInfo.avatar).transform(new GlideRoundTransform(context)).into(imgHead);
    }
}
