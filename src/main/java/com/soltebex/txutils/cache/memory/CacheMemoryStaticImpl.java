package com.soltebex.txutils.cache.memory;

import com.soltebex.txutils.cache.CacheStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache in a static map: it lasts as long as the process.
 */
public class CacheMemoryStaticImpl implements CacheStrategy {
    /**
     * The map is static, so every instance shares the same entries. HashMap accepts a null key and
     * null values.
     */
    private static final Map<String, Object> CACHE = new HashMap<>();

    @Override
    public void put(String key, Object value) {
        CACHE.put(key, value);
    }

    @Override
    public Object get(String key) {
        return CACHE.get(key);
    }
}
