/*
 * Reads the Ehcache cache's own statistics on each call and converts them to the CacheStatistic
 * types; nothing is stored here, so the values are live.
 */
package com.melmevex.op.uf.cache.ehcache;

import com.melmevex.op.uf.cache.CacheStatistic;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Statistics;

/**
 * EH缓存统计信息
 */

public class EHCacheStatistic implements CacheStatistic
{
    /**
     * 被统计的Ehcache缓存，需已开启统计
     */
    private Ehcache cache;
    
    public EHCacheStatistic(Ehcache cache)
    {
        this.cache = cache;
    }
    
    /**
     * The cast truncates: an average of 0.8 ms reports 0.
     */
    @Override
    public Long getAvgGetTime()
    {
        // Ehcache gives milliseconds as a float.
        return (long)cache.getStatistics().getAverageGetTime();
    }
    
    @Override
    public Double getHitRatio()
    {
        Statistics statistics = cache.getStatistics();
        long total = statistics.getCacheHits() + statistics.getCacheMisses();
        // Example: 3 hits and 1 miss give 3 / 4 = 0.75; with no reads the ratio is 0 instead of a
        // division by zero.
        return total == 0 ? 0 : (double)statistics.getCacheHits() / total;
    }
    
    @Override
    public Long getHits()
    {
        return cache.getStatistics().getCacheHits();
    }
    
    @Override
    public Long getMisses()
    {
        return cache.getStatistics().getCacheMisses();
    }
    
    @Override
    public Long getCacheSize()
    {
        // Ehcache's element count, widened to long.
        return (long)cache.getSize();
    }
    
}
