/*
 * Creates a named GeneralCache; EHCacheFactory and JBossCacheFactory implement it.
 */
package com.melmevex.op.uf.cache;

public interface CacheFactory
{
    GeneralCache createCache(String cacheName);
}
