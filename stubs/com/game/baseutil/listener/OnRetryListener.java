// Stand-in for the maker's game base library OnRetryListener: what an error page calls when the user asks to load again.
package com.game.baseutil.listener;

public interface OnRetryListener {
    void onRetry();
}
