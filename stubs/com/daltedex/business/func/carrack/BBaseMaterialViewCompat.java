// Stand-in for the maker's bbase ad manager (com.daltedex.business.func.carrack): the SDK is not in the repo; ads here are local, with no network.
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container an embedded ad's layout is placed into. */
public class BBaseMaterialViewCompat extends FrameLayout {

    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
