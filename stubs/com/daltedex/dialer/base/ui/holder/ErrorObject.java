// Stand-in for the maker's base library ErrorObject: marker item for a "load failed" row in a list.
package com.daltedex.dialer.base.ui.holder;

public class ErrorObject {
    public static ErrorObject newInstance() {
        return new ErrorObject();
    }
}
