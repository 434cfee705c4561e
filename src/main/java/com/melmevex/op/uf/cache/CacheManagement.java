/*
 * JMX-facing adapter that pairs with CacheManagementMBean by the standard MBean naming rule. Each
 * operation is passed unchanged to the CacheManager singleton, so an unknown cache name reaches
 * the JMX caller as the manager's IllegalStateException. It can read, write and clear entries of
 * caches that already exist, but it has no operation to create or drop a cache.
 */
package com.melmevex.op.uf.cache;

import java.util.Set;

/**
 * 缓存管理类
 */
public final class CacheManagement implements CacheManagementMBean
{
    private CacheManager cacheManager;
    
    /**
     * Binds to the process-wide manager, so every instance sees the same caches.
     */
    public CacheManagement()
    {
        this.cacheManager = CacheManager.getInstance();
    }
    
    @Override
    public void clear(String cacheName)
    {
        this.cacheManager.clear(cacheName);
    }
    
    @Override
    public Object get(String cacheName, Object key)
    {
        return this.cacheManager.get(cacheName, key);
    }
    
    @Override
    public Object put(String cacheName, Object key, Object value)
    {
        return this.cacheManager.put(cacheName, key, value);
    }
    
    @Override
    public Set<String> getAllCacheNames()
    {
        return this.cacheManager.getAllCacheNames();
    }
    
    @Override
    public Long getAvgGetTime(String cacheName)
    {
        return this.cacheManager.getAvgGetTime(cacheName);
    }
    
    @Override
    public GeneralCache getCache(String cacheName)
    {
        return this.cacheManager.getCache(cacheName);
    }
    
    @Override
    public Double getHitRatio(String cacheName)
    {
        return this.cacheManager.getHitRatio(cacheName);
    }
    
    @Override
    public Long getHits(String cacheName)
    {
        return this.cacheManager.getHits(cacheName);
    }
    
    @Override
    public Long getMisses(String cacheName)
    {
        return this.cacheManager.getMisses(cacheName);
    }
    
    @Override
    public Object remove(String cacheName, Object key)
    {
        return this.cacheManager.remove(cacheName, key);
    }
    
}
