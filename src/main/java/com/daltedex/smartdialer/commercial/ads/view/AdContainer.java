/*
 * A view that adds nothing to BBaseMaterialViewCompat; its three constructors match the usual
 * Android view constructors (from code, from XML, from XML with a default style) and hand their
 * arguments straight to the parent.
 */
package com.daltedex.smartdialer.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;

public class AdContainer extends BBaseMaterialViewCompat {

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdContainer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
