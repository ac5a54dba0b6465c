// Stand-in for the maker's HTTP library (DaltedexHttp): the callback callers subclass anonymously.
package com.daltedex.android.http.callback;

/**
 * The callback callers write: only onSuccess and onError.
 */
public abstract class SimpleCallBack<T> extends BaseCallBack<T> {
}
