/*
 * A process-wide holder for the cache strategy: callers set it on the one shared instance and read
 * it back later, and it stays null until someone sets it.
 */
package com.soltebex.txutils;

import com.soltebex.txutils.cache.CacheStrategy;

/**
 * Holds the cache strategy the SDK was configured with.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private CacheStrategy cacheStrategy;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }
}
