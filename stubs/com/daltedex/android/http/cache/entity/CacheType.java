// Stand-in for the maker's HTTP library (DaltedexHttp): its cache modes; the app only uses NO_CACHE.
package com.daltedex.android.http.cache.entity;

public enum CacheType {
    /** Every request goes to the network and nothing is stored. */
    NO_CACHE
}
