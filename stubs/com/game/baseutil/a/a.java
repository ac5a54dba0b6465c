// Stand-in for the maker's game base library retry callback, under the obfuscated name the code uses: the host page reloads when its error page asks.
package com.game.baseutil.a;

public interface a {
    void retry();
}
