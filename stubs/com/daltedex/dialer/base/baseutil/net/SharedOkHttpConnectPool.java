// Stand-in for the maker's base library SharedOkHttpConnectPool: one OkHttp connection pool for all clients of the app.
package com.daltedex.dialer.base.baseutil.net;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class SharedOkHttpConnectPool {
    private static final ConnectionPool POOL = new ConnectionPool(5, 5, TimeUnit.MINUTES);

    private SharedOkHttpConnectPool() {
    }

    public static ConnectionPool getInst() {
        return POOL;
    }
}
