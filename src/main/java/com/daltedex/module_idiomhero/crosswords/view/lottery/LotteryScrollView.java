/*
 * A ScrollView that reports its new vertical scroll offset to a single listener each time the
 * scroll position changes.
 */
package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LotteryScrollView extends ScrollView {

    /**
     * Only one listener is kept; setting another replaces it, and null stops the reporting.
     */
    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public LotteryScrollView(Context context) {
        super(context);
    }

    public LotteryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LotteryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // The base handling runs before the listener, which receives only the new top offset t.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
