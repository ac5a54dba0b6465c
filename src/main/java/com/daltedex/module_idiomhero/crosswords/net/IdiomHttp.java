package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.GetRequest;
import com.daltedex.android.http.PostRequest;

/**
 * The idiom server through DaltedexHttp, which TPApplication.initDaltedexHttp configures (base URL,
 * gzip, timeouts). Paths are relative to that base URL, so they carry no leading "/".
 */
public final class IdiomHttp {

    private IdiomHttp() {
    }

    public static GetRequest get(String path) {
        return DaltedexHttp.get(path);
    }

    public static PostRequest post(String path) {
        return DaltedexHttp.post(path);
    }
}
