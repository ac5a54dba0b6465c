// Stand-in for the maker's HTTP library (DaltedexHttp): its error type, handed to BaseCallBack.onError.
package com.daltedex.android.http.exception;

/**
 * A failed request: no connection, an HTTP error status, a body that is not JSON, or a server
 * envelope whose result_code is not 2000. The message says which.
 */
public class CooHttpException extends Exception {

    public CooHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
