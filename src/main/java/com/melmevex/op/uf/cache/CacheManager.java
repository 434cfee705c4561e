/*
 * Process-wide registry of named caches. createCache builds a JBoss-backed cache once per name,
 * stores it and runs its loaders' preload; every other method looks the name up and passes the
 * call to that GeneralCache or its CacheStatistic. A null name is treated as the empty name, so
 * both reach the same cache. Calls on a name that has not been created throw
 * IllegalStateException, so createCache must come first. The map is the only shared state, and
 * removeCache only drops the entry.
 */
package com.melmevex.op.uf.cache;

import com.melmevex.op.uf.cache.jbosscache.JBossCacheFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * cache运行时服务管理类
 */
public final class CacheManager
{
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static CacheManager instance = new CacheManager();
    
    /**
     * Keyed by the name after fixCacheName, so no null key is ever stored.
     */
    private Map<String, GeneralCache> cacheMap = new HashMap<String, GeneralCache>();
    
    public static CacheManager getInstance()
    {
    
        return instance;
    }
    
    private CacheManager()
    {
    
    }
    
    /**
     * 清除cache
     * 
     * @param cacheName 缓存名
     */
    public void clear(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        GeneralCache cache = cacheMap.get(cacheName);
        if (cache == null)
        {
            throw new IllegalStateException("The cache is not created!");
        }
        cache.clear();
    }
    
    /**
     * 获取指定cache的值
     * 
     * @param cacheName  缓存名
     * @param key 键值
     * @return
     */
    public Object get(String cacheName, Object key)
    {
        cacheName = fixCacheName(cacheName);
        GeneralCache cache = cacheMap.get(cacheName);
        if (cache == null)
        {
            throw new IllegalStateException("The cache is not created!");
        }
        return cache.get(key);
    }
    
    /**
     * 添加或更新cache值
     * 
     * @param cacheName  缓存名
     * @param key       键值
     * @param value 对应对象值
     * @return
     */
    public Object put(String cacheName, Object key, Object value)
    {
        cacheName = fixCacheName(cacheName);
        GeneralCache cache = cacheMap.get(cacheName);
        if (cache == null)
        {
            throw new IllegalStateException("The cache is not created!");
        }
        return cache.put(key, value);
    }
    
    /**
     * JMX监控，获取该服务下所有的缓存名
     * 
     * @return
     */
    public Set<String> getAllCacheNames()
    {
        // Returns the map's live key view, not a copy, so names created or removed later show up
        // in it.
        return cacheMap.keySet();
    }
    
    /**
     * 获取平均的get执行时间
     * 
     * @param  cacheName       缓存名
     * @return
     */
    public Long getAvgGetTime(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        // getCache does the lookup, so an unknown name throws IllegalStateException here too.
        return getCache(cacheName).getStatistic().getAvgGetTime();
    }
    
    /**
     * 获取指定的GeneralCache对象
     * 
     * @return
     */
    public GeneralCache getCache(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        GeneralCache cache = cacheMap.get(cacheName);
        if (cache == null)
        {
            throw new IllegalStateException("The cache named " + cacheName + " is not exist!");
        }
        return cache;
    }
    
    /**
     * JMX监控，获取命中率
     * 
     * @param  cacheName       缓存名
     * @return                     命中率
     */
    public Double getHitRatio(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        return getCache(cacheName).getStatistic().getHitRatio();
    }
    
    /**
     * JMX监控，获取命中次数
     * 
     * @param  cacheName       缓存名
     * @return                     命中次数
     */
    public Long getHits(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        return getCache(cacheName).getStatistic().getHits();
    }
    
    /**
     * JMX监控，获取缓存未命中的次数
     * 
     * @param  cacheName       缓存名
     * @return                         缓存未命中的次数
     */
    public Long getMisses(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        return getCache(cacheName).getStatistic().getMisses();
    }
    
    /**
     * 取得缓存的大小
     * 
     * @param cacheName cache name
     * @return 当前cache的大小
     */
    public Long getCacheSize(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        return this.getCache(cacheName).getStatistic().getCacheSize();
    }
    
    /**
     * 删除指定cache的值
     * 
     * @param cacheName  缓存名
     * @param key 键值
     * @return
     */
    public Object remove(String cacheName, Object key)
    {
        cacheName = fixCacheName(cacheName);
        GeneralCache cache = this.getCache(cacheName);
        if (cache == null)
        {
            throw new IllegalStateException("The cache is not created!");
        }
        return cache.remove(key);
    }
    
    /**
     * 创建cache
     * 
     * @param cacheName
     * @return
     */
    public GeneralCache createCache(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        // For an existing name, the cache already built is returned, with no second factory call
        // and no second preload.
        GeneralCache cache = cacheMap.get(cacheName);
        if (cache == null)
        {
            // Always a JBoss-backed cache here; its constructor reads the loader classes from its
            // config and starts it.
            cache = (new JBossCacheFactory()).createCache(cacheName);
            // Registered before the preloads, so a loader or eviction algorithm that looks this
            // name up through getCache finds it.
            cacheMap.put(cacheName, cache);
            
            Properties properties = new Properties();
            // Each loader receives only the cache name, under CACHE_NAME_KEY; for example,
            // createCache(null) passes an empty name.
            properties.put(CustomerCacheLoader.CACHE_NAME_KEY, cacheName);
            
            // Loaders preload in list order; an exception from one stops the rest and leaves the
            // cache registered.
            for (CustomerCacheLoader loader : cache.getCacheLoads())
            {
                loader.preload(properties);
            }
        }
        return cache;
    }
    
    /**
     * 删除cache
     * 
     * @param cacheName
     */
    public void removeCache(String cacheName)
    {
        cacheName = fixCacheName(cacheName);
        // Only drops the map entry; the cache is not stopped or cleared, and a later createCache
        // builds a new one.
        cacheMap.remove(cacheName);
    }
    
    /**
     * Maps null to the empty name, so null and "" address the same cache; other names pass through
     * unchanged.
     */
    private String fixCacheName(String cacheName)
    {
        if (cacheName == null)
        {
            cacheName = "";
        }
        return cacheName;
    }
}
