// Stand-in for the maker's base library NoDataObject: marker item for a "nothing yet" row in a list.
package com.daltedex.dialer.base.ui.holder;

public class NoDataObject {
    public static NoDataObject newInstance() {
        return new NoDataObject();
    }
}
