// Stand-in for the maker's base library LooopRequestConfig: the type IAdapter.getLooopConfig returns (the host returns null).
package com.daltedex.dialer.base.baseutil.net;

public class LooopRequestConfig {
}
