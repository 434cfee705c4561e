/*
 * Reports hit, miss, timing and size figures for one cache by reading the management interceptor
 * in its interceptor chain. The constructor casts the cache to CacheSPI, walks the whole chain,
 * and keeps the last CacheMgmtInterceptor it finds. Every getter reads that one interceptor, so
 * the cache's chain must contain one.
 */
package com.melmevex.op.uf.cache.jbosscache;

import com.melmevex.op.uf.cache.CacheStatistic;

import org.jboss.cache.Cache;
import org.jboss.cache.CacheSPI;
import org.jboss.cache.interceptors.CacheMgmtInterceptor;
import org.jboss.cache.interceptors.base.CommandInterceptor;

/**
 * Jboss缓存统计信息，读取缓存的CacheMgmtInterceptor计数
 */
public class JBossCacheStatistic implements CacheStatistic
{
    /**
     * 缓存统计拦截器
     */
    private CacheMgmtInterceptor interceptor;
    
    /**
     * 
     * Jboss缓存统计信息的构造方法
     * 
     * @param cache 被统计的缓存
     */
    public JBossCacheStatistic(Cache cache)
    {
        for (CommandInterceptor commandInterceptor : ((CacheSPI)cache).getInterceptorChain())
        {
            if (commandInterceptor instanceof CacheMgmtInterceptor)
            {
                interceptor = (CacheMgmtInterceptor)commandInterceptor;
            }
        }
    }
    
    @Override
    public Long getAvgGetTime()
    {
        return interceptor.getAverageReadTime();
    }
    
    @Override
    public Double getHitRatio()
    {
        return interceptor.getHitMissRatio();
    }
    
    @Override
    public Long getHits()
    {
        return interceptor.getHits();
    }
    
    @Override
    public Long getMisses()
    {
        return interceptor.getMisses();
    }
    
    @Override
    public Long getCacheSize()
    {
        // The int attribute count is widened to long to fit the interface's Long.
        return (long)interceptor.getNumberOfAttributes();
    }
}
