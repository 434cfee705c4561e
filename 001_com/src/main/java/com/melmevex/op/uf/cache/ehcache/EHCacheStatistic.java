package com.melmevex.op.uf.cache.ehcache;

import com.melmevex.op.uf.cache.CacheStatistic;

/**
 * EH缓存统计信息
 */

public class EHCacheStatistic implements CacheStatistic
{
    @Override
    public Long getAvgGetTime()
    {
        // Every counter returns null rather than zero.
        return null;
    }
    
    @Override
    public Double getHitRatio()
    {
        return null;
    }
    
    @Override
    public Long getHits()
    {
        return null;
    }
    
    @Override
    public Long getMisses()
    {
        return null;
    }
    
    @Override
    public Long getCacheSize()
    {
        return null;
    }
    
}
