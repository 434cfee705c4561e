/*
 * Builds an EHCacheImpl bound to the Ehcache cache of that name, creating it if absent.
 */
package com.melmevex.op.uf.cache.ehcache;

import com.melmevex.op.uf.cache.CacheFactory;
import com.melmevex.op.uf.cache.GeneralCache;

/**
 * EH缓存工厂类
 */

public class EHCacheFactory implements CacheFactory
{
    @Override
    public GeneralCache createCache(String cacheName)
    {
        return new EHCacheImpl(cacheName);
    }
}
