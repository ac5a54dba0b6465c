/*
 * Declares an ad-hosting view type that adds no behaviour of its own: each of its three
 * constructors forwards its arguments unchanged to the parent view class, matching the usual
 * Android view constructor forms.
 */
package com.daltedex.module_idiomhero.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;

public class AdContainer extends BBaseMaterialViewCompat {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
