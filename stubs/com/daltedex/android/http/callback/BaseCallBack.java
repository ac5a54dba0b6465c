// Stand-in for the maker's HTTP library (DaltedexHttp): the callback type its requests report to.
package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

/**
 * Receives the outcome of one request on the main thread. T is read from the subclass's type
 * argument, and the server's "result" is parsed into it with Gson.
 */
public abstract class BaseCallBack<T> {

    public abstract void onError(CooHttpException e);

    public abstract void onSuccess(T t);
}
