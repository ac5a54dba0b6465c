// Stand-in for the maker's HTTP library (DaltedexHttp): the disk-cache converter TPApplication passes in.
package com.daltedex.android.http.cache.converter;

/**
 * Would turn cached responses into objects with Gson. The app runs with CacheType.NO_CACHE, so
 * DaltedexHttp does not keep it and never writes a cache.
 */
public class GsonDiskConverter {
}
