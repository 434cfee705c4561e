/*
 * Builds a JBossCacheImpl, which loads its config by cache name and comes back already started.
 */
package com.melmevex.op.uf.cache.jbosscache;

import com.melmevex.op.uf.cache.CacheFactory;
import com.melmevex.op.uf.cache.GeneralCache;

/**
 * Jboss缓存工厂类
 */

public class JBossCacheFactory implements CacheFactory
{
    @Override
    public GeneralCache createCache(String cacheName)
    {
        return new JBossCacheImpl(cacheName);
    }
}
