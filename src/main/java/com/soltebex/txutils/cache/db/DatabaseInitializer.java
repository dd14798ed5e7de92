package com.soltebex.txutils.cache.db;

import android.content.Context;

import com.soltebex.txutils.CacheManager;
import com.soltebex.txutils.cache.memory.CacheMemoryStaticImpl;

/**
 * The default cache when the configuration names none.
 */
public class DatabaseInitializer {

    public static void init(Context context) {
        // The context is not used, and the cache installed here lives only in memory.
        CacheManager.getInstance().setCacheStrategy(new CacheMemoryStaticImpl());
    }
}
