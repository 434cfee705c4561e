/*
 * Management operations exposed over JMX: per-cache lookup and statistics, single-entry get, put
 * and remove, and clear. All of them except getAllCacheNames take the cache name first.
 */
package com.melmevex.op.uf.cache;

import java.util.Set;

/**
 * 缓存服务mbean
 */
public interface CacheManagementMBean
{
    GeneralCache getCache(String cacheName);
    
    Double getHitRatio(String cacheName);
    
    Long getHits(String cacheName);
    
    Long getMisses(String cacheName);
    
    Long getAvgGetTime(String cacheName);
    
    Set<String> getAllCacheNames();
    
    Object get(String cacheName, Object key);
    
    Object put(String cacheName, Object key, Object value);
    
    Object remove(String cacheName, Object key);
    
    void clear(String cacheName);
}
