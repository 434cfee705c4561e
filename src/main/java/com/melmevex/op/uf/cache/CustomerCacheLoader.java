/*
 * Pluggable data source for a cache. preload gets the cache name under CACHE_NAME_KEY; EHCacheImpl
 * calls load and getChildrenNames on misses.
 */
package com.melmevex.op.uf.cache;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
* CacheLoaderHandler
*/

public interface CustomerCacheLoader
{
    String CACHE_NAME_KEY = "cacheName";
    
    String CACHELOADERS_KEY = "cacheloaders";
    
    void preload(Properties properties);
    
    Object load(Object key);
    
    Map<Object, Object> loadBatch(Object key);
    
    Set<?> getChildrenNames(Object parentKey);
}
