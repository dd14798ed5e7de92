package com.soltebex.txutils.cache;

/**
 * Where the SDK keeps cached values.
 */
public interface CacheStrategy {
    void put(String key, Object value);

    /**
     * Values come back as untyped Objects, so the reader must know the stored type.
     */
    Object get(String key);
}
